/*
 * Lets the user set a listing's address through a map marker and an editable address panel,
 * keeping the two in step by geocoding in both directions. A long press moves the marker and
 * reverse-geocodes the point into the panel. Editing the panel or picking a province geocodes the
 * typed address and moves the marker and camera. Next validates the panel, then geocodes it behind
 * a progress dialog; only a result stores the address, with its location and province, and opens
 * PostFeaturedFragment. The root view, map and dialog are built once in onCreate and reused each
 * time the view is recreated.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorsavik.api.requests.location.AddressToLocationRequest;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.controller.DeviceController;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.Province;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.mobile.android.ui.dialogs.WheelPickerDialog;
import com.dorsavik.mobile.android.ui.views.sub.PostListingAddressView;
import com.dorsavik.models.location.LocationAddress;
import com.dorsavik.models.location.Response;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;
import java.util.Locale;

public class PostAddressFragment extends PostListingBaseFragment
        implements View.OnClickListener, GoogleMap.OnMapLongClickListener,
        WheelPickerDialog.OnItemChangedDialogListener,
        PostListingAddressView.AddressChangedListener {

    private View rootView;

    private PostListingAddressView addressView;

    private Dialog progressDialog;
    private Marker marker;

    private PostListingAddress postListingAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated here with no parent, not in onCreateView, so the same view and map
        // survive view recreation.
        rootView = View.inflate(getActivity(), R.layout.fragment_post_listing_address, null);
        mapView = (MapView) rootView.findViewById(R.id.map_view);
        addressView = (PostListingAddressView) rootView.findViewById(R.id.post_listing_address_panel);
        addressView.setAddressChangedListener(this);
        progressDialog = DialogHelper.getProgressDialog(getActivity());

        // initMap must run before the map is used below; the camera listener is this fragment,
        // whose onCameraChange records currentPosition.
        initMap(savedInstanceState);
        map.setMyLocationEnabled(false);
        map.setOnMapLongClickListener(this);
        map.setOnCameraChangeListener(this);
        AnalyticsTracker.sendScreenName("Post Listing Address");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, and the retained rootView may still be attached to an
        // earlier container; adding it again without detaching it would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The address is re-read on every view creation so that the panel shows what the listing
        // currently stores.
        postListingAddress = getPostListing().getPostListingAddress();
        updateAddressFields(postListingAddress);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // currentPosition is null until the camera first moves. On the first resume the marker
        // goes at the stored location, or at currentLocation if there is none, and the camera
        // centres there. The reverse lookup is skipped when isEditing() is true, so panel fields
        // loaded from the listing are not overwritten. Later resumes only restore the saved
        // camera.
        if (currentPosition == null) {
            LatLng latLng;
            if (postListingAddress.getLocation() == null)
                latLng = toLatLng(currentLocation);
            else
                latLng = toLatLng(postListingAddress.getLocation());

            addMarker(latLng);
            if (!isEditing())
                executeAddressRequest(latLng);
            updateCameraToLocation(latLng, animationCallback);
        } else {
            updateCameraToPosition(currentPosition, null);
        }
    }

    private void executeAddressRequest(LatLng latLng) {
        new LocationToAddressRequest(latLng, new AddressCallback()).execute();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Only one marker is kept: the old one is removed before the new one is added, so a marker
        // must already exist.
        marker.remove();
        addMarker(latLng);
        executeAddressRequest(latLng);
    }

    private void addMarker(LatLng latLng) {
        marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_marker_pink)));
    }

    private GoogleMap.CancelableCallback animationCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            // centers the camera within the area not covered by the address panel
            centerMapInVisibleRect();
        }

        @Override
        public void onCancel() {

        }
    };

    private void centerMapInVisibleRect() {
        DeviceController deviceController = Container.get().getDeviceController();
        Point screenLocation = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        // Worked example: a display width of 1080, a map height of 1600 and a panel height of 600
        // give the screen point (540, 500). Moving the camera to the spot drawn there shifts
        // whatever sat at the map's centre (y 800) down by 300 px.
        screenLocation.x = deviceController.getDisplayWidth() / 2;
        screenLocation.y = (mapView.getHeight() - addressView.getHeight()) / 2;
        updateCameraToLocation(map.getProjection().fromScreenLocation(screenLocation));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Used after the final geocode. It stops at the first validation error; otherwise it stores
     * the address and swaps in the featured screen.
     */
    private void navigateToNextScreen(PostListingAddress address) {
        if (isValid(address)) {
            getPostListing().setPostListingAddress(address);
            getPostListingActivity().replaceIn(new PostFeaturedFragment());
        }
    }

    @Override
    protected void navigateToNextScreen() {
        super.navigateToNextScreen();
        // Validation runs first so that an incomplete address sends no request. The geocode result
        // is then validated again through the private overload.
        if (isValid(addressView.getAddress())) {
            executeLocationRequest(addressView.getAddress().getFullAddress(), true);
        }
    }

    private boolean isValid(PostListingAddress address) {
        // Checks run in a fixed order and only the first failing field's error is shown. The
        // postal code is uppercased in the default locale before FieldHelper checks it.
        boolean isValid = false;
        if (address.isEmpty()) {
            showErrorDialog(R.string.error_post_listing_invalid_address);
        } else if (TextUtils.isEmpty(address.getCity())) {
            showErrorDialog(R.string.error_post_listing_invalid_sity);
        } else if (!FieldHelper.isValidPostalCode(address.getPostalCode().toUpperCase(Locale.getDefault()))) {
            showErrorDialog(R.string.error_post_listing_invalid_postal_code);
        } else if (TextUtils.isEmpty(address.getStreetName())) {
            showErrorDialog(R.string.error_post_listing_invalid_street_name);
        } else if (TextUtils.isEmpty(address.getStreetNumber())) {
            showErrorDialog(R.string.error_post_listing_invalid_street_number);
        } else if (TextUtils.isEmpty(address.getProvince())) {
            showErrorDialog(R.string.error_post_listing_invalid_province);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void saveAndExit() {
        // Stores the panel contents as they stand, without validation, before the base class
        // exits.
        getPostListing().setPostListingAddress(addressView.getAddress());
        super.saveAndExit();
    }

    private void updateAddressFields(PostListingAddress address) {
        addressView.setAddress(address);
    }

    @Override
    public void onAddressChanged(PostListingAddress address) {
        // Every edit starts a non-final lookup: no progress dialog and no error dialogs, but the
        // marker and camera follow the result.
        executeLocationRequest(address.getFullAddress(), false);
    }

    private void executeLocationRequest(String address, boolean isFinalObtaining) {
        // Only a final lookup shows progress. The marker is removed at once, so if the lookup
        // finds nothing or fails, the map has no marker until a later result or long press adds
        // one.
        if (isFinalObtaining)
            progressDialog.show();
        marker.remove();
        new AddressToLocationRequest(address, new LocationCallback(isFinalObtaining)).execute();
    }

    @Override
    public void onProvinceSelected() {
        // The picked index is applied to Province.values() in onPeriodChanged, so the picker list
        // has to follow that order.
        openPeriodPickerDialog(Province.toStringArray(), "province", R.string.select_province, this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The position is saved before delegating so that onResume can restore the camera when the
        // fragment comes back.
        currentPosition = cameraPosition;
        super.onCameraChange(cameraPosition);
    }

    @Override
    public void onPeriodChanged(int index, String period) {
        addressView.setProvince(Province.values()[index].getProvince());
        executeLocationRequest(addressView.getAddress().getFullAddress(), false);
    }

    @Override
    protected PostListingActivity getPostListingActivity() {
        return (PostListingActivity) getActivity();
    }

    /**
     * Handles forward geocoding. isFinalObtaining separates the Next path (progress dialog, error
     * dialogs, navigation) from live edits, which stay silent and move the camera.
     */
    private class LocationCallback extends Callback<Response> {

        private boolean isFinalObtaining = false;

        public LocationCallback(boolean isFinalObtaining) {
            this.isFinalObtaining = isFinalObtaining;
        }

        @Override
        public void onSuccess(Response response) {
            List<LocationAddress> locations = response.getResults();
            // With no results, the error is shown only on the final path, and the marker removed
            // earlier stays off the map.
            if (locations.size() == 0) {
                if (isFinalObtaining)
                    showErrorDialog(R.string.error_post_listing_invalid_address);
                super.onSuccess(response);
            } else {
                // The first result is taken as the match.
                LocationAddress address = locations.get(0);
                marker.remove();
                addMarker(toLatLng(address.getPosition()));
                if (isFinalObtaining) {
                    PostListingAddress addressModel = addressView.getAddress();
                    // The geocoder's location and province overwrite the panel's, and the
                    // filled-in model then passes through validation again before navigation.
                    addressModel.setLocation(address.getPosition());
                    addressModel.setProvince(address.getProvince());
                    navigateToNextScreen(addressModel);
                } else
                    updateCameraToLocation(address.getPosition(), animationCallback);

                super.onSuccess(response);
            }
        }

        @Override
        public void onAnyResponse() {
            // Closes the progress dialog that executeLocationRequest opened for a final lookup.
            closeDialog(progressDialog);
            super.onAnyResponse();
        }

        @Override
        public void onError(com.dorsavik.api.models.Error error) {
            showErrorMessage();
            super.onError(error);
        }

        @Override
        public void onError(Exception e) {
            showErrorMessage();
            super.onError(e);
        }

        private void showErrorMessage() {
            if (isFinalObtaining)
                showErrorDialog(R.string.error_post_listing_invalid_location);
        }
    }

    /**
     * Handles reverse geocoding. It copies the unit from the stored listing address onto the
     * result before showing it, so the user's unit survives a marker move.
     */
    private class AddressCallback extends Callback<PostListingAddress> {

        @Override
        public void onSuccess(PostListingAddress resultAddress) {
            if (postListingAddress != null) {
                resultAddress.setUnit(postListingAddress.getUnit());
            }
            updateAddressFields(resultAddress);
            super.onSuccess(resultAddress);
        }
    }
}
