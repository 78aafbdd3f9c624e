/*
 * One video, identified only by its URL.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class Video implements Serializable {
    private static final long serialVersionUID = 2020091673560988101L;

    public String Url;
}
