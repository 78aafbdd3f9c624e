/*
 * One info entry: a heading, copy text, a numeric Type and a list of photos.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import com.dorsavik.api.models.stories.FeaturedPhoto;
import com.dorsavik.enums.NeighbourhoodInfoType;

import java.io.Serializable;
import java.util.List;

public class NeighbourhoodInfoItem implements Serializable {
    private static final long serialVersionUID = 8715860398543563626L;

    public String Heading;
    public String Copy;
    public int Type;
    private List<FeaturedPhoto> Photos;

    /**
     * Maps the numeric Type to a NeighbourhoodInfoType through NeighbourhoodInfoType.getById.
     */
    public NeighbourhoodInfoType getInfoType() {
        return NeighbourhoodInfoType.getById(Type);
    }

    /**
     * Gives the first photo's medium-first URL, or null when Photos is null, empty or starts with
     * a null entry.
     */
    public String getFeaturedPhotoUrl() {
        if(Photos != null && Photos.size() > 0) {
            FeaturedPhoto featuredPhoto = Photos.get(0);
            if (featuredPhoto != null) {
                return featuredPhoto.getUrl();
            }
        }

        return null;
    }
}
