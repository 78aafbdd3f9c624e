/*
 * One image size, holding only its URL, which FeaturedPhoto reads.
 */
package com.dorsavik.api.models.stories;

import java.io.Serializable;

public class Photo implements Serializable {
    private static final long serialVersionUID = 8425703723508879247L;

    public String Url;
}
