/*
 * A serializable wrapper for one block of lifestyle content text, with a getter and a setter.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class Lifestyle implements Serializable {
    private static final long serialVersionUID = 904121522450727363L;

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
