/*
 * Hero media: mobile photos and videos, where the first list entry wins and the single Video field
 * is the fallback.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import com.dorsavik.api.models.stories.FeaturedPhoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hero implements Serializable {
    private static final long serialVersionUID = 6275384403409884256L;

    public List<FeaturedPhoto> PhotosMobile = new ArrayList<>();
    public List<Video> Videos = new ArrayList<>();
    private Video Video;

    /**
     * Gives the first mobile photo's URL, or null when the list is null, empty or starts with a
     * null entry.
     */
    public String getFeaturedPhotoUrl() {
        if(PhotosMobile != null && PhotosMobile.size() > 0) {
            FeaturedPhoto featuredPhoto = PhotosMobile.get(0);
            if (featuredPhoto != null) {
                return featuredPhoto.getUrl();
            }
        }

        return null;
    }

    /**
     * Gives the first of Videos when that list has entries, otherwise the single Video field,
     * which may itself be null.
     */
    public com.dorsavik.api.models.stories.neighbourhoods.Video getVideo() {
        if(Videos.size() > 0) {
            return Videos.get(0);
        } else {
            return Video;
        }
    }

    public boolean hasVideo() {
        return getVideo() != null;
    }
}
