/*
 * The market section of a neighbourhood: content text with a getter and setter, and QuickFacts,
 * which has a getter but no setter here.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class Market implements Serializable {
    private static final long serialVersionUID = 8985705050949984393L;

    private String Content;
    private QuickFacts QuickFacts;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public QuickFacts getQuickFacts() {
        return QuickFacts;
    }
}
