/*
 * Adds business pins to the map fragment. The fragment observes the shared BusinessController,
 * asks it for businesses around a camera position within a radius derived from the visible region,
 * and, when results arrive in onObserved, draws one marker per listing that has a location. Drawn
 * markers are kept in businessMarkers so each new request first removes the old set. After
 * drawing, or when the controller reports nothing, the onBussinessMarkersAdded hook runs for
 * subclasses. Observer registration in onCreate is paired with removal in onDestroy.
 */
package com.dorsavik.mobile.android.ui.sections.map.abs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.business.Business;
import com.dorsavik.api.models.business.Listing;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.BusinessController;
import com.dorsavik.core.mock.IObserver;
import com.dorsavik.enums.LocalInfo;
import com.dorsavik.helpers.MapHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessesMapFragment extends AbstractMapFragment implements IObserver<List<Business>>
{
    private final BusinessController businessController = Container.get().getBusinessController();

    /**
     * Every business marker currently on the map, removed and cleared before each new request.
     */
    private List<Marker> businessMarkers = new ArrayList<>();

    /**
     * The marker whose info window is open, kept so that window can be closed when another marker
     * is tapped.
     */
    private Marker currentBusinessMarker = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        businessController.addObserver(this);
    }

    /**
     * When a subclass returns true, requests also pass LocalInfo.getList().
     */
    protected boolean shouldLocalInfosEnabledByDefault()
    {
        return false;
    }

    protected void updateBusinesses(CameraPosition cameraPosition)
    {
        // Old pins are removed before the request, so an area the camera left never keeps stale
        // markers.
        deleteAllBusinessMarkers();

        int radius;
        // Requires map to be non-null.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();

        // The radius comes from the far-left and near-right corners, spanning the visible area
        // diagonally.
        radius = MapHelper.calculateRadiusOfVisibleArea(visibleRegion.farLeft, visibleRegion.nearRight);

        if (shouldLocalInfosEnabledByDefault())
        {
            businessController.getBusinesses(cameraPosition, radius, LocalInfo.getList());
        }
        else
        {
            businessController.getBusinesses(cameraPosition, radius);
        }
    }

    @Override
    public void onResume()
    {

        // On the first resume no camera position has been reported yet, so no request is sent;
        // this runs before super resumes the MapView.
        if(currentPosition != null)
        {
            updateBusinesses(currentPosition);
        }

        super.onResume();
    }

    private void deleteAllBusinessMarkers()
    {
        for(Marker marker : businessMarkers)
        {
            marker.remove();
        }
        businessMarkers.clear();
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
    public void onObserved(List<Business> businesses)
    {
        // Results that arrive while map is null are dropped without drawing anything.
        if (map != null)
        {
            for (Business business : businesses)
            {
                for (Listing listing : business.listings)
                {
                    // Listings with no location get no marker.
                    if (listing.getLocation() != null)
                    {
                        // The pin icon comes from the business summary's local info, so every
                        // listing of one business shares one icon.
                        Marker marker = map.addMarker(new MarkerOptions().
                                position(listing.getLocation()).
                                title(listing.name).
                                icon(BitmapDescriptorFactory.fromResource(business.summary.getLocalInfo().getPinResId())));
                        businessMarkers.add(marker);
                    }
                }
            }

            // A Handler created here runs on the calling thread's looper; the hook fires 1000 ms
            // after the markers are added.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    onBussinessMarkersAdded();
                }
            }, 1000);
        }
    }

    protected void onBussinessMarkersAdded()
    {

    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Only one info window is open at a time: the previous one is hidden before the tapped
        // marker's window is shown.
        if(currentBusinessMarker != null)
        {
            currentBusinessMarker.hideInfoWindow();
        }

        marker.showInfoWindow();
        currentBusinessMarker = marker;

        // Returning true consumes the tap, so the map neither moves the camera nor runs its own
        // info-window handling.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // A successful result with request code 10 reloads businesses for currentPosition;
            // other codes do nothing here.
            switch (requestCode)
            {
                case 10:
                    updateBusinesses(currentPosition);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        // The observer is removed before super so no results reach a destroyed fragment.
        businessController.removeObserver(this);

        super.onDestroy();
    }

    @Override
    public void onNothing(com.dorsavik.api.models.Error error)
    {
        // An empty or failed result still runs the hook, so subclasses follow the same path as
        // after drawing.
        onBussinessMarkersAdded();
    }
}
