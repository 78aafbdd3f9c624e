// Stand-in for Google Maps' VisibleRegion: corners and bounds of the area the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /** Top-left and bottom-right screen corners. */
    public final LatLng farLeft;
    public final LatLng nearRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLng nearRight, LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }
}
