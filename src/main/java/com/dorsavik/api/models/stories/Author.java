/*
 * An author with id, title and an optional photo; the photo URL is null without a photo, else
 * medium-first.
 */
package com.dorsavik.api.models.stories;

import java.io.Serializable;

public class Author implements Serializable {
    private static final long serialVersionUID = 6803518894172933007L;

    public String Id;
    public String Title;
    private FeaturedPhoto Photo;

    public String getFeaturedPhotoUrl() {
        return Photo != null ? Photo.getUrl() : null;
    }
}
