/*
 * A named place with about text, a URL and a list of photos.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import com.dorsavik.api.models.stories.FeaturedPhoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotSpot implements Serializable {
    private static final long serialVersionUID = -6861193530122946825L;

    public String Name;
    public String About;
    public String Url;
    private List<FeaturedPhoto> Photos = new ArrayList<>();

    /**
     * Only the first photo counts: its medium-first URL, or null when Photos is null, empty or
     * begins with a null entry.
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
