/*
 * Gson target for a business response: a list of listings plus a summary.
 */
package com.dorsavik.api.models.business;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Business {

    public List<Listing> listings;

    public Business() {
        // The listings list starts empty, so it is not null when the JSON has no listings field.
        this.listings = new ArrayList<>();
    }

    public BusinessSummary summary;

}
