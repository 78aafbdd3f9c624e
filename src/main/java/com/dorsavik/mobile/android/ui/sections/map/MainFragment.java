/*
 * Drives a rental-ad search screen in which a ViewFlipper switches between a map holder and a list
 * of ad cards, a header shows the city and ad count, and a sliding pop-up pages through the ads of
 * a tapped marker. The whole view tree is built once in onCreate and handed back by every
 * onCreateView. Results reach the screen through onSuccess (ads) and setNewAdsCount (total count),
 * and two completion flags kept by the superclass make updateHeader wait for both before it looks
 * up the city name for the camera target. Ad taps either reuse details already on the Ad or fetch
 * them through the remote engine, then navigate. The map holder's click listener is attached in
 * onResume and removed in onStop.
 */
package com.dorsavik.mobile.android.ui.sections.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.City;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.RemoteEngine;
import com.dorsavik.core.services.model.RemoteResult;
import com.dorsavik.enums.FavouritesResponseType;
import com.dorsavik.enums.Match;
import com.dorsavik.enums.SortBy;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.MapHelper;
import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.mobile.android.ui.adapters.LocationPopUpPagerAdapter;
import com.dorsavik.mobile.android.ui.animation.flip.AnimationFactory;
import com.dorsavik.mobile.android.ui.sections.map.abs.RenterMapFragment;
import com.dorsavik.mobile.android.ui.views.headers.MainHeader;
import com.dorsavik.mobile.android.ui.views.sub.AdView;
import com.dorsavik.mobile.android.ui.views.sub.CardsHolderView;
import com.dorsavik.mobile.android.ui.views.sub.MapHolderView;
import com.dorsavik.mobile.android.ui.views.sub.RenterEndlessListView;
import com.dorsavik.mobile.android.ui.views.sub.SortByPickerView;
import com.dorsavik.mobile.android.ui.views.sub.TwoButtonsFooterView;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends RenterMapFragment
        implements MainHeader.MainHeaderListener, AdView.AdClickListener, MapHolderView.MapHolderClickListener, RenterEndlessListView.EndlessListener {

    /**
     * Zoom level used by onCameraChange: at or above it the cards are cleared on every camera
     * move, below it the too-many-results message is offered instead (zoom 2 sends 501, which is
     * above 500).
     */
    private static final int ZOOM_THRESHOLD = 3;

    private final RemoteEngine remoteEngine = Container.get().getRemoteEngine();
    private MainHeader mainHeader;
    private ViewFlipper flipper;
    private Dialog progressDialog;
    private MapHolderView mapHolder;
    private CardsHolderView cardsHolder;
    private View view;
    private Animation animSlideIn;
    private Animation animSlideOut;
    private FrameLayout locationLayout;
    private ViewPager locationPinViewPager;
    private LocationPopUpPagerAdapter locationPinAdapter;
    /**
     * Set by onChangeViewsRequested; while false the list is on screen, so an empty result also
     * shows the no-listings system message.
     */
    private boolean isMapViewVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated here with no parent rather than in onCreateView, so the same
        // view, map and holders outlive the view lifecycle. mapView, an inherited field, is
        // assigned from the holder before initMap and initClusterManager run.
        progressDialog = DialogHelper.getProgressDialog(getRenterActivity());
        animSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_to_top_in);
        animSlideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_bottom_out);
        view = View.inflate(getActivity(), R.layout.fragment_main, null);
        mainHeader = (MainHeader) view.findViewById(R.id.header_main);
        mainHeader.setMainHeaderListener(this);

        flipper = (ViewFlipper) view.findViewById(R.id.content_holder);

        mapHolder = (MapHolderView) view.findViewById(R.id.sub_view_map_holder);
        mapView = mapHolder.getMapView();
        mapHolder.setButtonsFooterViewListener(createMapBottomPannelClickListener());

        cardsHolder = (CardsHolderView) view.findViewById(R.id.sub_view_cards_holder);
        cardsHolder.setButtonsFooterViewListener(createListBottomPannelClickListener());
        cardsHolder.setSortByFooterViewListener(createSortByFooterViewListener());
        cardsHolder.getAdsListView().setEndlessListener(this);

        initMap(savedInstanceState);
        initClusterManager();
        initLocationPopUp(view);
        if (cardsHolder.isCountStatusVisible()) {
            mainHeader.hideProgressAndAdsCount();
        }
        // Restores the sort order saved by the sort picker listener below.
        cardsHolder.setSortOrder(preferencesController.getSortOrder());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused view may still be attached to the container of an earlier onCreateView;
        // Android refuses to add a view that already has a parent, so that parent is emptied
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the removal in onDestroy, matching the once-per-instance view built in
        // onCreate.
        cardsHolder.setAdClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the marker pop-up before the superclass handles the tap.
        showLocationPopUp(false);
        mainHeader.clearFocus();
        super.onMapClick(latLng);
    }

    @Override
    public void onStop() {
        // Dropped while stopped and set again in onResume, so map holder clicks only reach a
        // started fragment.
        mapHolder.setMapHolderClickListener(null);
        super.onStop();
    }

    @Override
    public void onResume() {
        mapHolder.setMapHolderClickListener(this);
        // Assumes currentCity is already set when the fragment resumes.
        mainHeader.setCityName(currentCity.getCityFullName());
        mainHeader.clearFocus();
        mapHolder.updateFooterButtons();
        cardsHolder.updateFooterButtons();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        cardsHolder.setAdClickListener(null);
        DialogHelper.safeClose(progressDialog);
        super.onDestroy();
    }

    @Override
    public void onSuccess(List<RenterMarker> markers) {
        // Closes the dialog opened by onListEnded for paging. When isAditionalRequest is false the
        // old cards are cleared, otherwise the new markers are appended to the page already shown.
        progressDialog.cancel();
        if (!isAditionalRequest) {
            cardsHolder.clearMarkers();
        }
        cardsHolder.setMarkers(markers);
        cardsHolder.invalidate();
        // Set before updateHeader so that, if the count request has already finished, the city
        // name lookup starts now.
        isAdsRequestComplete = true;
        updateHeader(adsCount);
        super.onSuccess(markers);
    }

    /**
     * With ads present the camera target is turned into an address asynchronously and
     * CityNameCallback finishes the update with the given count; otherwise the city name is
     * cleared and both holders are updated at once. The branch tests the adsCount field, not the
     * count argument.
     */
    private void updateCityName(CameraPosition position, final int count) {
        if (adsCount > 0) {
            new LocationToAddressRequest(position.target, new CityNameCallback(count)).execute();
        } else {
            mainHeader.setCityName("");
            mapHolder.setCountAndCity(count, currentCity);
            cardsHolder.setCountAndCity(count, currentCity);
            if (!cardsHolder.isCountStatusVisible()) {
                mainHeader.hideProgress();
            }
            if (!isMapViewVisible) {
                getBaseActivity().showSystemMessage(getString(R.string.message_no_listings));
            }
        }
    }

    /**
     * Only when both the count and ads requests are complete is the city name refreshed. Until
     * then a progress indicator is shown in the header, or in both holders when the cards holder
     * shows its own count status.
     */
    private void updateHeader(int count) {
        if (isCountRequestComplete && isAdsRequestComplete) {
            updateCityName(currentPosition, count);
        } else if (!cardsHolder.isCountStatusVisible()) {
            mainHeader.showProgress();
        } else {
            mapHolder.showProgress();
            cardsHolder.showProgress();
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        showLocationPopUp(false);
        if (position.zoom >= ZOOM_THRESHOLD) {
            cardsHolder.clearMarkers();
        } else {
            showMessageIfNeed(501);
        }
        mainHeader.clearFocus();
        super.onCameraChange(position);
    }

    @Override
    public void onListEnded(int position) {
        // Requests the next page only while ads remain: adsCount 120 at position 75 fetches from
        // offset 75, while adsCount 75 at position 75 does nothing.
        if (adsCount - position > 0) {
            progressDialog.show();
            executeNewRequest(position);
        }
    }

    @Override
    protected void setNewAdsCount(String count) {
        super.setNewAdsCount(count);
        mainHeader.setAdsCount(count);
        int adCount = 0;
        try {
            // A null count also throws here and so ends up as 0, which shows the no-listings
            // message.
            adCount = Integer.valueOf(count);
        } catch (Exception ex) {
            // a count that is not a number is treated as zero
        }
        showMessageIfNeed(adCount);
        // Marks the count half of the pair tested by updateHeader.
        isCountRequestComplete = true;
        updateHeader(adsCount);
    }

    /**
     * Shows at most one message, chosen in order: count 0 gives no listings; count 600 gives too
     * many results; otherwise, when adsCount is 75 or more, count 120 with adsCount 120 shows 75
     * of 120. Below 75 ads nothing is shown. The first two tests use the argument and the third
     * uses the adsCount field.
     */
    private void showMessageIfNeed(int count) {
        if (getSearchConfig().needToShowSystemMessages()) {
            String message = null;
            if (count == 0) {
                message = getString(R.string.message_no_listings);
            } else if (count > 500) {
                message = getString(R.string.message_too_much_results);
            } else if (adsCount >= 75) {
                message = String.format(getString(R.string.message_displaying_results), (count > 75 ? 75 : count), adsCount);
            } else {
                return;
            }
            getBaseActivity().showSystemMessage(message);
        }
    }

    @Override
    protected void onNewRequestStarted() {
        super.onNewRequestStarted();
        updateHeader(adsCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Takes the city from the filter parameters, moves the camera there and calls
                // onCameraChange directly at zoom 12, which is above ZOOM_THRESHOLD, so the cards
                // are cleared without waiting for the map's own callback.
                case 9:
                    mainHeader.rotateToFirstView();
                    showLocationPopUp(false);
                    currentCity = getFilterParams().getCity();
                    updateCameraToLocation(currentCity.getLocation(), null);
                    onCameraChange(CameraPosition.fromLatLngZoom(currentCity.getLocation(), 12.0F));
                    break;
                case 11:
                    mainHeader.rotateToFirstView();
                    showLocationPopUp(false);
                    // The match panel is shown only when the result carries a match_type extra.
                    // Without it the current match state is kept.
                    if (data != null && data.hasExtra("match_type")) {
                        isMatchFilter = true;
                        match = (Match) data.getSerializableExtra("match_type");
                        mapHolder.showMatchPanel(match);
                    }
                    break;
            }
        }
        // The superclass sees every result, including cancelled ones and codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void executeNewRequest(int offset) {
        // A later page is appended in onSuccess, so only a first-page request clears the cards.
        if (offset <= 1) {
            cardsHolder.clearMarkers();
        }
        super.executeNewRequest(offset);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The camera position is stored before any navigation away from the map.
        currentPosition = map.getCameraPosition();
        if (ad.getAdDetails() == null) {
            progressDialog.show();
            // request AdDetails
            remoteEngine.requestAdDetails(ad, new RemoteEngine.RemoteCallback() {
                @Override
                public void onResult(RemoteResult result) {
                    progressDialog.cancel();
                    // The response can arrive after the fragment has been detached, so navigation
                    // and the error dialog are skipped unless isAdded() is true. The dialog is
                    // cancelled in either case.
                    if (result.isSuccess() && isAdded()) {
                        currentPosition = map.getCameraPosition();
                        navigateToDetails(result.getDetails());
                    } else if (isAdded()) {
                        showErrorDialog(R.string.error_no_details);
                    }
                }
            });
        } else {
            // we already had requested AdDetails
            onAdClicked(ad.getAdDetails());
        }

    }

    @Override
    public void onAdClicked(AdDetails details) {
        currentPosition = map.getCameraPosition();
        navigateToDetails(details);
    }

    @Override
    public void onVideoClicked(String videoId) {
        // The video id is turned into an embeddable video URL before the video activity is opened.
        IntentsHelper.openVideoActivity(getActivity(), VideoHelper.createEmbedYoutubeUrl(videoId));
    }

    @Override
    public boolean onClusterClick(Cluster<RenterMarker> cluster) {
        // A null cluster is reported as handled so nothing further runs.
        if (cluster == null) {
            return true;
        }

        showLocationPopUp(false);
        List<RenterMarker> markers = new ArrayList<>(cluster.getItems());
        // The cards show only this cluster's ads, and adsCount becomes their sum: markers with 2,
        // 1 and 4 ads give 7 in the header. This replaces the search total that onListEnded uses
        // for paging.
        adsCount = 0;
        for (RenterMarker marker : markers) {
            adsCount += marker.ads.size();
        }
        cardsHolder.clearMarkers();
        cardsHolder.setMarkers(markers);
        mainHeader.setAdsCount("" + adsCount);
        mainHeader.clearFocus();
        return super.onClusterClick(cluster);
    }

    @Override
    public boolean onClusterItemClick(RenterMarker item) {
        // Marker taps open the pop-up for that marker's ads rather than changing the list.
        openLocationPopUp(item);
        mainHeader.clearFocus();
        return super.onClusterItemClick(item);
    }

    @Override
    protected LatLng getNewCenterForMarker(RenterMarker marker) {
        return MapHelper.getNewCenterPosition(mapView, locationLayout, marker);
    }

    private void initLocationPopUp(View view) {
        locationLayout = (FrameLayout) view.findViewById(R.id.location_popup);
        locationPinViewPager = (ViewPager) view.findViewById(R.id.vp_location_popup);
        // The pager's own saved state is turned off because its pages are rebuilt from the tapped
        // marker each time.
        locationPinViewPager.setSaveEnabled(false);
        // Starts with an empty adapter so the pager has one before the first marker tap.
        locationPinAdapter = new LocationPopUpPagerAdapter(new ArrayList<AdView>());
        locationPinViewPager.setAdapter(locationPinAdapter);
    }

    /**
     * A null marker is ignored. Otherwise a new adapter is built with one AdView per ad, each
     * reporting clicks back to this fragment.
     */
    private void openLocationPopUp(RenterMarker marker) {
        if (marker != null) {
            List<AdView> views = new ArrayList<>();
            AdView v;
            for (Ad ad : marker.ads) {
                v = new AdView(getActivity(), ad, false);
                v.setAdClickListener(this);
                views.add(v);
            }
            locationPinAdapter = new LocationPopUpPagerAdapter(views);
            locationPinViewPager.setAdapter(locationPinAdapter);
            showLocationPopUp(true);
        }
    }

    /**
     * Animates only on a real change of visibility, so the many close calls from camera moves and
     * map taps do not replay the slide-out. The map footer buttons are hidden while the pop-up
     * covers them.
     */
    private void showLocationPopUp(boolean value) {
        if (value) {
            if (!isLocationPopUpShowing()) {
                AnalyticsTracker.sendScreenName("Home Map Listing Preview");
                locationLayout.startAnimation(animSlideIn);
                locationLayout.setVisibility(View.VISIBLE);
                mapHolder.showFooterButtons(false);
            }
        } else {
            if (isLocationPopUpShowing()) {
                locationLayout.startAnimation(animSlideOut);
                locationLayout.setVisibility(View.INVISIBLE);
                mapHolder.showFooterButtons(true);
            }
        }

    }

    private boolean isLocationPopUpShowing() {
        return locationLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMenuButtonClicked() {
        AnalyticsTracker.sendScreenName("Options Menu");
        getRenterActivity().toggle();
    }

    @Override
    public void onCitySelected(City city) {
        // Only the camera is moved here; the header follows later through onCameraUpdateFinished.
        currentCity = city;
        updateCameraToLocation(currentCity.getLocation(), null);
    }

    @Override
    public void onCameraUpdateFinished() {
        super.onCameraUpdateFinished();
        updateCityName(map.getCameraPosition(), adsCount);
    }

    @Override
    public void onChangeViewsRequested(boolean isMapViewVisible) {
        // Stored first so later callbacks know which child is shown. An empty result shows the
        // no-listings message when the list is chosen.
        this.isMapViewVisible = isMapViewVisible;

        if (cardsHolder.isCountStatusVisible()) {
            mainHeader.hideProgressAndAdsCount();
        }
        if (isMapViewVisible) {
            AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
        } else {
            if (adsCount <= 0) {
                getBaseActivity().showSystemMessage(getString(R.string.message_no_listings));
            }
            AnalyticsTracker.sendScreenName("Home Map List");
            AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
        }
    }

    /**
     * Map footer: the left button opens local info and the right one opens the search filter.
     */
    private TwoButtonsFooterView.TwoButtonsFooterViewListener createMapBottomPannelClickListener() {
        return new TwoButtonsFooterView.TwoButtonsFooterViewListener() {
            @Override
            public void onButtonClicked(TwoButtonsFooterView.FooterButton button) {
                switch (button) {
                    case LEFT:
                        openLocalInfo();
                        break;
                    case RIGHT:
                        openFilter();
                        break;
                }
            }
        };
    }

    private void openFilter() {
        // Does nothing until currentPosition is known; the filter is opened for the camera target.
        if (currentPosition != null) {
            getRenterActivity().openSearchFilterActivity(false, toPosition(currentPosition.target));
            AnalyticsTracker.sendScreenName("Home Map Filters");
            AnalyticsTracker.sendEvent("Button-Map-Filters");
        }
    }

    private void openLocalInfo() {
        // Stores the camera position before leaving for local info.
        currentPosition = map.getCameraPosition();
        IntentsHelper.openLocalInfoActivity(getActivity());
        AnalyticsTracker.sendScreenName("Home Map Local Info");
        AnalyticsTracker.sendEvent("Button-Map-Local-Info");
    }

    /**
     * List footer: the left button opens the sort picker and the right one opens the search filter
     * like the map footer, without sending analytics.
     */
    private TwoButtonsFooterView.TwoButtonsFooterViewListener createListBottomPannelClickListener() {
        return new TwoButtonsFooterView.TwoButtonsFooterViewListener() {
            @Override
            public void onButtonClicked(TwoButtonsFooterView.FooterButton button) {
                switch (button) {
                    case LEFT:
                        cardsHolder.showSortOrderPicker();
                        break;
                    case RIGHT:
                        if (currentPosition != null) {
                            getRenterActivity().openSearchFilterActivity(false, toPosition(currentPosition.target));
                        }
                        break;
                }
            }
        };
    }

    private SortByPickerView.SortByFooterViewListener createSortByFooterViewListener() {
        return new SortByPickerView.SortByFooterViewListener() {

            @Override
            public void onSelected(SortBy sortBy, boolean newRequestNeed) {
                // The chosen order is written to the shared sortBy field, the cards and the
                // preferences read back in onCreate. A new request runs only when the picker asks
                // for one.
                cardsHolder.hideSortOrderPicker();
                MainFragment.this.sortBy = sortBy;
                cardsHolder.setSortOrder(MainFragment.this.sortBy);
                preferencesController.setSortOrder(sortBy);
                if (newRequestNeed) {
                    executeNewRequest();
                }
            }

            @Override
            public void onCanceled() {
                cardsHolder.hideSortOrderPicker();
            }
        };
    }

    @Override
    public void onResetMatchButtonClick() {
        // Clears the match flag and reloads from offset 1, which executeNewRequest treats as a
        // first page and so clears the cards.
        isMatchFilter = false;
        executeNewRequest(1);
    }

    @Override
    protected void processFavouriteResult(FavouriteResult result) {
        // Clusters are rebuilt only for a successful favourite change, before the superclass
        // handles the result.
        if (result.getResponseType() == FavouritesResponseType.SUCCESS) {
            buildClusters();
        }
        super.processFavouriteResult(result);
    }

    /**
     * Keeps the count passed to updateCityName, so the holders show the count from when the lookup
     * began even if adsCount changes before the address arrives.
     */
    private class CityNameCallback extends Callback<PostListingAddress> {

        private final int count;

        public CityNameCallback(int count) {
            this.count = count;
        }

        @Override
        public void onSuccess(PostListingAddress result) {
            mainHeader.setCityName(result.getCityFullName());
            // Changes currentCity in place, so every holder sharing that object sees the new city.
            // Its location is replaced only when the address includes one.
            currentCity.setCity(result.getCity());
            currentCity.setProvince(result.getProvince());
            if (result.getLocation() != null) {
                currentCity.setLocation(new LatLng(result.getLocation().getLatitude(), result.getLocation().getLongitude()));
                Logger.debug(getClass(), " ----Updated city location: " + currentCity.getLocation());
            }
            mapHolder.setCountAndCity(count, currentCity);
            cardsHolder.setCountAndCity(count, currentCity);
            if (!cardsHolder.isCountStatusVisible()) {
                mainHeader.hideProgress();
            }
            // The no-listings message appears only while the list, not the map, is shown.
            if (count == 0 && !isMapViewVisible) {
                getBaseActivity().showSystemMessage(getString(R.string.message_no_listings));
            }
        }

        @Override
        public void onError(Exception ex) {
            // On failure only the progress indicator is cleared, and the previous city name and
            // counts stay on screen.
            if (!cardsHolder.isCountStatusVisible()) {
                mainHeader.hideProgress();
            }
        }
    }
}
