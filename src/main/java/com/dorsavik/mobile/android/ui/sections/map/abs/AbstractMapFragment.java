/*
 * Hosts a MapView inside a fragment, forwards the fragment lifecycle to it, and gathers every
 * camera move into one animated path. A subclass assigns mapView and then calls initMap, which
 * creates the view, reads the last known location, obtains the GoogleMap and registers this
 * fragment for map and marker clicks. The camera helpers accept a Location, a LatLng or a d,
 * convert between them, and all end in updateCameraToPosition. currentPosition is written by
 * onCameraChange and read by subclasses, which also override the empty click and camera hooks.
 */
package com.dorsavik.mobile.android.ui.sections.map.abs;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.a.c;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.core.Container;
import com.dorsavik.mobile.android.ui.base.BaseFragment;

/**
 * The click handlers here do nothing and return false, so the map's default handling runs unless a
 * subclass overrides them.
 */
public abstract class AbstractMapFragment extends BaseFragment implements GoogleMap.OnCameraChangeListener,
                                                                          GoogleMap.OnMapClickListener,
                                                                          GoogleMap.OnMarkerClickListener,
                                                                          c.d<RenterMarker>
{
    protected static final int MAP_DEFAULT_BEARING = 0;
    protected static final int MAP_DEFAULT_TILT = 30;
    /**
     * Used by every updateCameraToLocation overload that takes no zoom argument.
     */
    protected static final int MAP_DEFAULT_ZOOM_LEVEL = 12;

    protected MapView mapView;
    protected GoogleMap map;
    protected Location currentLocation;
    /**
     * Stays null until the first camera change is reported, so subclasses test it before restoring
     * a position.
     */
    protected CameraPosition currentPosition;

    protected void initMap(Bundle savedInstanceState)
    {
        // A MapView needs its host's onCreate forwarded before its map is used, so this runs
        // first.
        mapView.onCreate(savedInstanceState);

        // Can be null when no fix is known; callers check it before moving the camera.
        currentLocation = Container.get().getLocationLocator().getLastKnownLocation();
        map = mapView.getMap();
        // getMap can return null, for example when Play services are unavailable; listeners are
        // then not set and map stays null.
        if (map != null)
        {
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.setOnMapClickListener(this);
            map.setOnMarkerClickListener(this);
        }

        try
        {
            // Initializes the Maps API so the camera and bitmap factories can be used; a failure
            // is only printed and initialization continues.
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraChange(CameraPosition position)
    {
        currentPosition = position;
    }

    public void onCameraUpdateStarted()
    {

    }

    public void onCameraUpdateFinished()
    {

    }

    @Override
    public void onMapClick(LatLng latLng)
    {

    }

    @Override
    public boolean onClusterItemClick(RenterMarker renterMarker)
    {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Returning false lets the map apply its default marker behaviour, centring the camera and
        // opening the info window.
        return false;
    }

    @Override
    public void onResume()
    {
        // mapView is only assigned by subclasses, so each lifecycle forward is guarded; the view
        // resumes before super and pauses before super.
        if(mapView != null)
        {
            mapView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause()
    {
        if(mapView != null)
        {
            mapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Destruction calls super first and then the view, the reverse of the resume and pause
        // order.
        super.onDestroy();

        if(mapView != null)
        {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        if(mapView != null)
        {
            mapView.onLowMemory();
        }
    }

    protected LatLng toLatLng(Location location)
    {
        // location must be non-null.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    protected d toPosition(LatLng latLng)
    {
        return new d(latLng.latitude, latLng.longitude);
    }

    protected void updateCameraToLocation(Location location)
    {
        updateCameraToLocation(toLatLng(location), null);
    }

    protected void updateCameraToLocation(LatLng latLng)
    {
        updateCameraToLocation(latLng, null);
    }

    protected LatLng toLatLng(d position)
    {
        return new LatLng(position.a(), position.b());
    }

    protected void updateCameraToLocation(d position, GoogleMap.CancelableCallback callback)
    {
        updateCameraToLocation(toLatLng(position), callback);
    }

    protected void updateCameraToLocation(LatLng latLng, GoogleMap.CancelableCallback callback)
    {
        // fromLatLngZoom gives bearing and tilt of zero, so the move lands flat at zoom 12 on the
        // given point.
        updateCameraToPosition(CameraPosition.fromLatLngZoom(latLng, MAP_DEFAULT_ZOOM_LEVEL), callback);
    }

    /**
     * Takes an int zoom after the callback; the next overload takes a float zoom before it, and
     * both build the same position.
     */
    protected void updateCameraToLocation(LatLng latLng, GoogleMap.CancelableCallback callback, int zoom)
    {
        updateCameraToPosition(CameraPosition.fromLatLngZoom(latLng, zoom), callback);
    }

    protected void updateCameraToLocation(LatLng latLng, float zoom, GoogleMap.CancelableCallback callback)
    {
        updateCameraToPosition(CameraPosition.fromLatLngZoom(latLng, zoom), callback);
    }

    protected void updateCameraToPosition(CameraPosition position, GoogleMap.CancelableCallback callback)
    {
        // A null position is ignored; a non-null one requires map to be set.
        if(position != null)
        {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
            // The callback overload is used only when a callback is given, so callers can be
            // notified when the animation finishes or is cancelled.
            if (callback == null)
            {
                map.animateCamera(update);
            }
            else
            {
                map.animateCamera(update, callback);
            }
        }
    }
}
