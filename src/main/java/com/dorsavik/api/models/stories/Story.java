/*
 * An Article that also carries a Type string.
 */
package com.dorsavik.api.models.stories;

public class Story extends Article {
    private static final long serialVersionUID = -3086841524989509087L;

    public String Type;
}
