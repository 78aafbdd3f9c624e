/*
 * Business listing parsed from JSON; its location comes from geoCode. getLocation gives the
 * location as a LatLng, and getPosition gives it as a d for b_2.
 */
package com.dorsavik.api.models.business;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.b_2;
import com.google.maps.android.a.d;

public class Listing implements b_2 {
    private ListingGeoCode geoCode;
    private String merchantUrl;
    private String id;
    private String type;
    public String name;
    private String distance;
    private String parentId;
    private boolean isParent;
    private String numReviews;
    private String avgRating;
    private String thumbUrl;

    public LatLng getLocation() {
        // When there is no geoCode, getLocation returns null instead of a LatLng, so callers need
        // to check for null.
        if (geoCode == null) {
            return null;
        } else {
            double latitude = geoCode.getLatitude();
            double longitude = geoCode.getLongitude();
            return new LatLng(latitude, longitude);
        }
    }

    @Override
    public d getPosition() {
        // geoCode is read directly here with no null branch, unlike getLocation.
        return new d(geoCode.getLatitude(), geoCode.getLongitude());
    }
}
