/*
 * Groups one or more ads at a single LatLng and tracks a MarkerState. It implements b_2 by turning
 * latLng into a d in getPosition.
 */
package com.dorsavik.api.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.b_2;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.enums.MarkerState;

import java.util.ArrayList;
import java.util.List;

public class RenterMarker implements b_2 {
    public MarkerState state;
    public LatLng latLng;
    public List<Ad> ads;

    public RenterMarker() {
        // The no-arg constructor leaves latLng null, so latLng must be set before getPosition is
        // called.
        state = MarkerState.Base;
        ads = new ArrayList<>();
    }

    public RenterMarker(Ad ad) {
        this();
        ads.add(ad);
        // The position is taken from the first ad's address. Ads added later do not move it.
        latLng = new LatLng(ad.getAddress().getLatitude(), ad.getAddress().getLongitude());
    }

    public boolean isFeatured() {
        // Returns true if any ad is a featured listing, and false when the list is empty.
        for (Ad ad : ads) {
            if (ad.isFeaturedListing()) {
                return true;
            }
        }
        return false;
    }

    public void setNextState() {
        // Moves Base to Viewing and Viewing to Viewed. Viewed has no case, so repeated calls leave
        // it at Viewed.
        switch (state) {
            case Base:
                state = MarkerState.Viewing;
                break;
            case Viewing:
                state = MarkerState.Viewed;
                break;
        }
    }

    public void setViewingState() {
        state = MarkerState.Viewing;
    }

    @Override
    public d getPosition() {
        return new d(latLng.latitude, latLng.longitude);
    }
}
