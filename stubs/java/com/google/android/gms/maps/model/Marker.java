// Stand-in for Google Maps' Marker: a pin on the stand-in GoogleMap. The map registers a remover
// so that remove() takes the marker off it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Runnable remover;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable remover) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        infoWindowShown = false;
        remover.run();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
