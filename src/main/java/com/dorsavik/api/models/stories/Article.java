/*
 * Shared story model with id, title, excerpt, location, hero and featured photo; its helpers give
 * null or false when a part is absent.
 */
package com.dorsavik.api.models.stories;

import com.dorsavik.api.models.stories.neighbourhoods.Hero;

import java.io.Serializable;

public class Article implements Serializable {
    private static final long serialVersionUID = -3682569788232116154L;

    public long Id;
    public String Excerpt;
    public String Title;
    public com.dorsavik.api.models.stories.Location Location;

    public String HeroType = "";
    public Hero Hero;
    private FeaturedPhoto FeaturedPhoto;

    /**
     * Null when no featured photo is set, otherwise FeaturedPhoto.getUrl, which prefers the medium
     * size.
     */
    public String getFeaturedPhotoUrl() {
        return FeaturedPhoto != null ? FeaturedPhoto.getUrl() : null;
    }

    public boolean hasVideo() {
        return Hero != null && Hero.hasVideo();
    }
}
