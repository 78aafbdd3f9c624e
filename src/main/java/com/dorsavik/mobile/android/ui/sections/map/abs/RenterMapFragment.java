/*
 * Shows the renter map, combining business pins with RenterMarker items that are fetched for the
 * visible bounds and grouped by clusterManager. Camera changes drive it: onCameraChange reloads
 * businesses and starts a first-page ads request and a count request, both built from the saved
 * search filter and the visible region. onSuccess hands the items to clusterManager, rebuilds the
 * clusters and reverse-geocodes the camera target to update currentCity and the saved filter.
 * Code-driven camera moves detach the camera listener, and mapCameraCallback or
 * setCurrentCameraChangeListener attach it again after a 200 ms delay, so those animations start
 * no requests. clusterManager is used without null checks in onResume and onPause, so
 * initClusterManager must have run after initMap before the fragment resumes.
 */
package com.dorsavik.mobile.android.ui.sections.map.abs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.a.a_2;
import com.google.maps.android.a.c;
import com.google.maps.android.a.d;
import com.dorsavik.api.builder.RequestBuilder;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.City;
import com.dorsavik.api.requests.ads.AdsCountRequest;
import com.dorsavik.api.requests.ads.AdsRequest;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.MarkerState;
import com.dorsavik.enums.Match;
import com.dorsavik.enums.SortBy;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.map.ClusterRenderer;
import com.dorsavik.models.postlisting.PostListingAddress;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class RenterMapFragment extends BusinessesMapFragment implements c.b_2<RenterMarker>, WorkerCallback<List<RenterMarker>>
{
    /**
     * Delay before re-attaching the camera listener, and before post-animation processing in
     * mapCameraCallback.
     */
    private final static int CAMERA_UPDATE_DELAY = 200;

    private Dialog progressDialog;
    protected Match match;
    protected SortBy sortBy;
    protected int adsCount;
    protected c<RenterMarker> clusterManager;
    protected City currentCity;

    /**
     * The item most recently set to its viewing state by a tap.
     */
    private RenterMarker currentMarker;

    /**
     * The latest ads and count requests, kept so their callbacks can be removed when a newer
     * request starts.
     */
    private AdsRequest adsRequest;
    private AdsCountRequest adsCountRequest;

    /**
     * Gates reclusterItems: clusters are rebuilt only when no ads request is pending.
     */
    protected boolean isAdsRequestComplete = true;
    protected boolean isCountRequestComplete = true;
    /**
     * Set for pages above 1; onSuccess then leaves the existing cluster items untouched.
     */
    protected boolean isAditionalRequest = false;
    protected boolean isSearchRequested = false;
    /**
     * When true, getNewRequest reads match, which must then be non-null.
     */
    protected boolean isMatchFilter = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // currentCity must be non-null; initMap reads its location.
        currentCity = getFilterParams().getCity();
        progressDialog = DialogHelper.getProgressDialog(getBaseActivity());
        AnalyticsTracker.sendScreenName("Home Map");
    }

    //========================================Map related=======================================================//
    @Override
    protected void initMap(Bundle savedInstanceState)
    {
        super.initMap(savedInstanceState);

        // Replaces the last known location from super with the saved city's location, so the first
        // camera move goes to that city.
        currentLocation = new Location("");
        currentLocation.setLatitude(currentCity.getLocation().latitude);
        currentLocation.setLongitude(currentCity.getLocation().longitude);
    }

    @Override
    public void onPause()
    {
        // Detaches both cluster listeners so no cluster events reach a paused fragment; the casts
        // pick the right overload of a.
        clusterManager.a((c.d) null);
        clusterManager.a((c.b_2) null);

        super.onPause();
    }

    @Override
    public void onResume()
    {
        clusterManager.a((c.d) this);
        clusterManager.a((c.b_2) this);
        // The camera listener is attached after a delay, so the position restore below runs before
        // it is registered.
        setCurrentCameraChangeListener();

        buildClusters();

        // onActivityResult, which Android delivers before onResume, sets this flag; it is cleared
        // here.
        if (isSearchRequested)
        {
            isSearchRequested = false;
        }

        // With no camera history the camera goes to currentLocation at zoom 12; otherwise the
        // saved position is restored with the listener detached, and mapCameraCallback re-attaches
        // it.
        if(currentPosition == null)
        {
            if(currentLocation != null)
            {
                updateCameraToLocation(currentLocation);
            }
        }
        else
        {
            map.setOnCameraChangeListener(null);
            updateCameraToPosition(currentPosition, mapCameraCallback);
        }

        super.onResume();
    }

    protected void buildClusters()
    {
        // getBaseActivity needs an attached fragment; each call installs a new ClusterRenderer
        // built with the current map and view.
        if(isAdded())
        {
            clusterManager.a(new ClusterRenderer(getBaseActivity(), map, clusterManager, mapView));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        isSearchRequested = true;
        // Request code 14 with RESULT_OK clears the saved filter and moves to the d given as the
        // "location_position" extra at zoom 16, or else back to currentPosition.
        if (resultCode == Activity.RESULT_OK && requestCode == 14)
        {
            PreferencesController.clearSearchFilter();

            Serializable location = data.getSerializableExtra("location_position");

            if (location != null && location instanceof d)
            {
                d position = (d) location;
                updateCameraToLocation(toLatLng(position), null, 16);
            }
            else
            {
                updateCameraToPosition(currentPosition, null);
            }
        }
        else
        {
            // The coordinates are compared exactly: if the camera already sits on the city, page 1
            // is requested at once; otherwise the camera animates to the city at zoom 12 and the
            // camera change starts the request.
            if (currentPosition != null && currentPosition.target.latitude == currentCity.getLocation().latitude
                    && currentPosition.target.longitude == currentCity.getLocation().longitude)
            {
                executeNewRequest(1);
            }
            else
            {
                currentPosition = CameraPosition.fromLatLngZoom(currentCity.getLocation(), MAP_DEFAULT_ZOOM_LEVEL);
                updateCameraToLocation(currentCity.getLocation());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initClusterManager()
    {
        // map must be non-null here, so this runs after initMap.
        clusterManager = new c<RenterMarker>(getBaseActivity(), map);
        clusterManager.a((c.b_2) this);
        clusterManager.a((c.d) this);
        setCurrentCameraChangeListener();

        // Info-window taps are routed to clusterManager.
        map.setOnInfoWindowClickListener(clusterManager);
    }

    //========================================Network=======================================================//
    @Override
    public void onSuccess(List<RenterMarker> markerList)
    {
        // Marking the ads request complete before reclusterItems lets that call rebuild the
        // clusters.
        isAdsRequestComplete = true;
        if(isAdded())
        {
            // Only a first-page response calls d() and a(markerList) on clusterManager; for later
            // pages neither runs.
            if (!isAditionalRequest)
            {
                clusterManager.d();
                clusterManager.a(markerList);
            }

            reclusterItems();

            isAditionalRequest = false;

            progressDialog.dismiss();

            // After each successful load the city follows the camera target, and its name and
            // province are then refreshed by reverse geocoding.
            currentCity.setLocation(map.getCameraPosition().target);
            Logger.debug(getClass(), "---updated location: " + map.getCameraPosition().target);
            updateCityName(map.getCameraPosition());
        }
    }

    private void reclusterItems()
    {
        // Called both after ads responses and from the business-marker hook, so clusters are
        // rebuilt at most once per finished ads request.
        if (isAdsRequestComplete)
        {
            buildClusters();
        }
    }

    @Override
    protected void onBussinessMarkersAdded()
    {
        super.onBussinessMarkersAdded();
        reclusterItems();
    }

    @Override
    public void onError(Exception e)
    {
        // Errors reset the page flag and dismiss the dialog; isAdsRequestComplete stays false
        // until a later request succeeds.
        isAditionalRequest = false;
        progressDialog.dismiss();
        e.printStackTrace();
    }

    @Override
    public void onError(com.dorsavik.api.models.Error error)
    {
        isAditionalRequest = false;
        progressDialog.dismiss();
    }

    //========================================Cluster Events=======================================================//
    @Override
    public boolean onClusterClick(a_2<RenterMarker> cluster)
    {
        // The listener is detached so zooming onto the cluster starts no requests;
        // mapCameraCallback attaches it again.
        map.setOnCameraChangeListener(null);
        updateCameraToCurrentCluster(cluster, mapCameraCallback);
        onCameraUpdateStarted();
        // Returning true consumes the tap.
        return true;
    }

    @Override
    public boolean onClusterItemClick(RenterMarker marker)
    {
        if(marker == null)
        {
            // A null item is consumed with no action.
            return true;
        }
        else
        {
            map.setOnCameraChangeListener(null);
            // The camera recentres on the item at the current zoom; the previous item moves to its
            // next state and the tapped one becomes viewing.
            updateCameraToLocation(getNewCenterForMarker(marker), map.getCameraPosition().zoom, mapCameraCallback);
            if(currentMarker != null)
            {
                currentMarker.setNextState();
            }
            marker.setViewingState();
            currentMarker = marker;
            buildClusters();
            clusterManager.e();

            // Returning false lets default marker handling run after the state change.
            return false;
        }
    }

    /**
     * Hook for subclasses to pick another centre; by default it is the item's own position.
     */
    protected LatLng getNewCenterForMarker(RenterMarker marker)
    {
        return toLatLng(marker.getPosition());
    }

    @Override
    public void onCameraChange(CameraPosition position)
    {
        super.onCameraChange(position);

        // Any camera move ends the viewing state of the current item.
        updateCurrentMarker();

        // Below zoom 3 nothing is requested: at zoom 2.5 only clusterManager.onCameraChange runs;
        // at 12 businesses and page 1 are reloaded first.
        if (position.zoom >= 3)
        {
            clusterManager.d();
            updateBusinesses(position);
            executeNewRequest(1);
        }
        clusterManager.onCameraChange(position);
        Logger.debug(getClass(), position.tilt + "  " + position.bearing);
    }

    protected RenterActivity getRenterActivity()
    {
        return (RenterActivity) getActivity();
    }

    @Override
    public void onCameraUpdateStarted()
    {
        super.onCameraUpdateStarted();
        // Uses the position at the start of the animation, not its target.
        updateBusinesses(map.getCameraPosition());
    }

    //===========================================Network================================================//
    public void executeNewRequest()
    {
        executeNewRequest(1);
    }

    public void executeNewRequest(int pageNum)
    {
        // A page above 1 marks the request as additional, e.g. executeNewRequest(2) appends
        // instead of replacing.
        if (pageNum > 1)
        {
            isAditionalRequest = true;
        }

        // Callbacks of any in-flight requests are removed, so an older response can't overwrite a
        // newer one.
        if (adsRequest != null)
        {
            adsRequest.removeCallback();
        }

        if (adsCountRequest != null)
        {
            adsCountRequest.removeCallback();
        }

        executeSearchRequest(pageNum);
    }

    private void executeSearchRequest(int pageNum)
    {
        isAdsRequestComplete = false;
        isCountRequestComplete = false;

        // One builder feeds both the ads and the count request, so both use the same filter, area
        // and page.
        RequestBuilder request = getNewRequest(pageNum);
        adsRequest = new AdsRequest(this, request);
        adsRequest.execute();
        adsCountRequest = new AdsCountRequest(new CountCallback(), request);
        adsCountRequest.execute();
        onNewRequestStarted();
    }

    // ==================================================Request builder=====================================//
    private RequestBuilder getNewRequest(int pageNum)
    {
        RequestBuilder request = new RequestBuilder().build(PreferencesController.loadSearchFilterParams());
        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        // Sends the north-west and south-east corners: northeast (10,20) and southwest (0,5) give
        // points (10,5) and (0,20).
        request.appendPoints(new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude),
                             new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude));

        request.appendStart(pageNum);

        if (sortBy != null)
        {
            request.appendOrderBy(sortBy.getName());
        }

        if (isMatchFilter)
        {
            request.appendMatch(String.valueOf(match.getTypeNum()));
        }
        return request;
    }

    public SearchFilterParams getFilterParams()
    {
        // Loaded fresh on each call, so it includes city updates saved by CityNameCallback.
        return PreferencesController.loadSearchFilterParams();
    }

    //========================================Callbacks=======================================================//
    @Override
    public void onCameraUpdateFinished()
    {
        super.onCameraUpdateFinished();
        // Re-attaching the camera listener ends the pause started before each code-driven
        // animation.
        setCurrentCameraChangeListener();
    }

    protected void setCurrentCameraChangeListener()
    {
        // Posted to the main looper, so it works from any thread; until it runs, camera changes
        // reach no listener.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                map.setOnCameraChangeListener(RenterMapFragment.this);
            }
        }, CAMERA_UPDATE_DELAY);
    }

    protected void setNewAdsCount(String adsCount)
    {
        try
        {
            // A numeric string such as "15" gives 15; any string that fails to parse, null
            // included, gives 0.
            this.adsCount = Integer.valueOf(adsCount);
        }
        catch (NumberFormatException ex)
        {
            this.adsCount = 0;
        }
    }

    protected void onNewRequestStarted()
    {
        isAdsRequestComplete = false;
        isCountRequestComplete = false;
    }

    //========================================Map Updates=======================================================//
    private void updateCameraToCurrentCluster(a_2<RenterMarker> cluster, GoogleMap.CancelableCallback callback)
    {
        // The bounds include every item returned by cluster.b(), and the camera fits them with 60
        // dp of padding.
        Collection<RenterMarker> items = cluster.b();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (RenterMarker item : items)
        {
            builder.include(toLatLng(item.getPosition()));
        }

        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), ViewHelper.dpToPx(60));
        map.animateCamera(update, callback);
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        super.onMapClick(latLng);

        // Tapping empty map ends the viewing state of the current item.
        updateCurrentMarker();
    }

    private void updateCurrentMarker()
    {
        // Only an item in the Viewing state is advanced; the clusters are rebuilt in either case.
        if (currentMarker != null && currentMarker.state == MarkerState.Viewing)
        {
            currentMarker.setNextState();
        }
        buildClusters();
        clusterManager.e();
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // clusterManager sees the tap first; super then shows the info window and consumes the
        // event.
        clusterManager.onMarkerClick(marker);
        return super.onMarkerClick(marker);
    }

    //========================================Callbacks=======================================================//

    private class CountCallback extends Callback<String>
    {
        @Override
        public void onSuccess(String adsCount)
        {
            // Counts that arrive after the fragment is detached are ignored.
            if(isAdded())
            {
                setNewAdsCount(adsCount);
            }
        }
    }

    private void updateCityName(CameraPosition position)
    {
        Logger.debug(getClass(), "---updateCityName: " + position);
        // The camera target is reverse-geocoded; CityNameCallback receives the result.
        new LocationToAddressRequest(position.target, new CityNameCallback()).execute();
    }

    /**
     * On finish, after 200 ms, clusterManager gets the final position and onCameraUpdateFinished
     * re-attaches the listener after another 200 ms; on cancel the listener is re-attached
     * directly.
     */
    private GoogleMap.CancelableCallback mapCameraCallback = new GoogleMap.CancelableCallback()
    {
        @Override
        public void onFinish()
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    clusterManager.onCameraChange(map.getCameraPosition());
                    onCameraUpdateFinished();
                }
            }, CAMERA_UPDATE_DELAY);
        }

        @Override
        public void onCancel()
        {
            setCurrentCameraChangeListener();
        }
    };

    private class CityNameCallback extends Callback<PostListingAddress>
    {
        @Override
        public void onSuccess(PostListingAddress address)
        {
            Logger.debug(getClass(), "---address city: " + address.getCity());
            Logger.debug(getClass(), "---address province: " + address.getProvince());
            Logger.debug(getClass(), "---address location: " + map.getCameraPosition().target);
            // The city is taken from the address, the location from the camera at response time,
            // and both are saved in the search filter for later requests.
            currentCity.setCity(address.getCity());
            currentCity.setProvince(address.getProvince());
            currentCity.setLocation(map.getCameraPosition().target);

            SearchFilterParams params = PreferencesController.loadSearchFilterParams();
            params.setCity(currentCity);
            PreferencesController.saveSearchFilterParams(params);
        }

        /**
         * A reverse-geocoding failure leaves currentCity and the saved filter unchanged.
         */
        @Override
        public void onError(Exception ex)
        {
        }
    }
}
