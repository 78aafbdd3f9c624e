// Stand-in for the map-utilities library's item position (obfuscated name): latitude and longitude
// of a cluster item. Serializable, as it travels in Intents and saved search settings.
package com.google.maps.android.a;

import java.io.Serializable;

public class d implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    public d(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Latitude. */
    public double a() {
        return latitude;
    }

    /** Longitude. */
    public double b() {
        return longitude;
    }

    public void a(double latitude) {
        this.latitude = latitude;
    }

    public void b(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
