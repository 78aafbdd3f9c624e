/*
 * Tracks the device location through the platform LocationManager, registering itself for updates
 * when the singleton is built and storing each reported fix. Readers get the latest fix, or fixed
 * fallback coordinates when no usable fix exists, so they never receive null.
 */
package com.dorsavik.core.controller;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;

public class LocationLocator implements LocationListener {
    private static final double TORONTO_LATITUDE = 43.7;
    private static final double TORONTO_LONGITUDE = -79.4;
    private Location lastKnownLocation;
    private LocationManager locationManager;
    /**
     * Updates are requested at most every 10 seconds (10,000 ms) and only after moving at least
     * 100 meters.
     */
    private final int minTime = 1000 * 10;
    private final int minDistance = 100;
    private static LocationLocator locationLocator;
    
    private LocationLocator() {
        locationManager = (LocationManager) RenterApplication.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        initLocation();
    }

    public static synchronized LocationLocator get() {
        if (locationLocator == null) {
            locationLocator = new LocationLocator();
        }
        return locationLocator;
    }

    public Location getLastKnownLocation() {
    	Location result;
    	// A null fix, or one at exactly 0,0 such as the empty Location set in initLocation, counts
    	// as unknown; before any fix arrives, for example, callers get latitude 43.7, longitude
    	// -79.4.
    	if (lastKnownLocation != null && (lastKnownLocation.getLatitude() != 0 || lastKnownLocation.getLongitude() != 0)) {
    		result = lastKnownLocation;
    	} else {
            result = new Location("gps");
            result.setLatitude(TORONTO_LATITUDE);
            result.setLongitude(TORONTO_LONGITUDE);
    	}
        return result;
    }

    public LatLng getLastKnownLatLng() {
        return getLastKnownLocation() != null
                ? toLatLng(getLastKnownLocation()) : null;
    }

    private void initLocation() {
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        String locationProvider;
        // Starting from an empty Location keeps the field non-null when no provider is enabled;
        // getLastKnownLocation treats its zero coordinates as unknown.
        lastKnownLocation = new Location("");
        // The network provider is preferred, then GPS. Only when neither is enabled is the best
        // enabled provider looked up, and in that case the check below requests no updates.
        if (isNetworkEnabled) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            if (isGPSEnabled) {
                locationProvider = LocationManager.GPS_PROVIDER;
            } else {
                locationProvider = locationManager.getBestProvider(new Criteria(), true);
            }
        }
        if (locationProvider != null) {
            if (isGPSEnabled || isNetworkEnabled) {
                locationManager.requestLocationUpdates(locationProvider, minTime, minDistance, this);
                // The provider's cached fix may be null, which getLastKnownLocation also handles
                // with the fallback.
                lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored fix, so readers see the most recent one delivered.
        lastKnownLocation = location;
        Logger.debug(getClass(), "current location: lat=" + lastKnownLocation.getLatitude() + " lon=" + lastKnownLocation.getLongitude());
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.debug(getClass(), provider + "is disabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.debug(getClass(), provider + "is enabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.debug(getClass(), provider + "ionStatusChanged " + status);
    }

    private static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
