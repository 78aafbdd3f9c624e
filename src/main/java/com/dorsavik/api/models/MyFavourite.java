/*
 * Pairs a favourite with its ad details. Equality uses only the favourite's ad type, company,
 * listing and parent ids.
 */
package com.dorsavik.api.models;

import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.api.models.search.AdDetails;

public class MyFavourite {
    public Favourite favourite;
    public AdDetails adDetails;

    public MyFavourite(Favourite favourite, AdDetails adDetails) {
        this.favourite = favourite;
        this.adDetails = adDetails;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MyFavourite) {
            Favourite other = ((MyFavourite) obj).favourite;
            // adDetails is not compared, so two entries for the same favourite with different
            // details are equal.
            return (other.adtypeid == favourite.adtypeid &&
                    other.companyid == favourite.companyid &&
                    other.listingid == favourite.listingid &&
                    other.parentid == favourite.parentid);
        }
        return false;
    }
}
