/*
 * Holds a neighbourhood's quotes as a public list.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;
import java.util.List;

public class Quotes implements Serializable {
    private static final long serialVersionUID = 4460635806956766310L;

    public List<Quote> List;
}
