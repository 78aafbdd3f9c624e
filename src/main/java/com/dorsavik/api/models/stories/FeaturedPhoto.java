/*
 * A photo offered in original and medium sizes; getUrl takes medium, then original, then an empty
 * string.
 */
package com.dorsavik.api.models.stories;

import java.io.Serializable;

public class FeaturedPhoto implements Serializable {
    private static final long serialVersionUID = 1656297489794448992L;

    public Photo Original;
    private Photo Medium;

    public String getUrl() {
        String url = "";

        if (Medium != null) {
            url = Medium.Url;
        } else if (Original != null) {
            url = Original.Url;
        }

        return url;
    }

    /**
     * Gives an empty string rather than null when there is no original.
     */
    public String getOriginal() {
        return Original != null ? Original.Url : "";
    }
}
