/*
 * Shows one listing's location on a map inside a listing's detail screen, with a marker, a
 * directions button and a local-info button. newInstance packs the arguments, onCreateView binds
 * the views and sets up the map, and onViewCreated reads the arguments back before it places the
 * marker and wires the listeners. onResume moves the camera to the stored position, or to a
 * default view centred on the listing, and then refreshes nearby businesses. Every later camera
 * change refreshes them again through the inherited updateBusinesses. A transparent image over the
 * map takes touches so that drags can reach the map instead of the enclosing scroll container.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.map.abs.BusinessesMapFragment;
import com.dorsavik.mobile.android.ui.widgets.RenterMapView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdDetailsMapFragment extends BusinessesMapFragment {

	private AdDetails details;
	private Button getDirectionButton;
	private Button  LocalInfoButton;
	private ImageView touchedIV;
	private boolean isEditMode;

	/**
	 * The arguments are read back by key in populateModel, so these key strings must match the
	 * ones used there.
	 */
	public static AdDetailsMapFragment newInstance(AdDetails details, FloorPlan plan, boolean isEditMode) {
		AdDetailsMapFragment fragment = new AdDetailsMapFragment();
		Bundle args = new Bundle();
		args.putSerializable("ad_details", details);
		args.putSerializable("floor_plan", plan);
		args.putBoolean("edit_mode", isEditMode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout id comes from the current target's view configuration rather than a fixed
		// resource, so each target can supply its own map layout, as long as it holds every id
		// looked up below.
		View rootView = inflater.inflate(RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getFragmentAdDetailsMap(),container, false);
		
		getDirectionButton = (Button) rootView.findViewById(R.id.get_direction);
		touchedIV = (ImageView) rootView.findViewById(R.id.iv_touch);
        LocalInfoButton = (Button) rootView.findViewById(R.id.local_info);

		mapView = (RenterMapView) rootView.findViewById(R.id.map_view);
		// mapView must be assigned before initMap, and the two map calls below rely on map being
		// ready once initMap returns.
		initMap(savedInstanceState);
    
        map.setOnCameraChangeListener(this);
        // With panning off, the camera stays anchored on the listing; other gestures can still
        // move it and fire onCameraChange.
        map.getUiSettings().setScrollGesturesEnabled(false);

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// populateModel must run first: getAdLocation, the marker title and both click handlers
		// all read details or isEditMode.
		populateModel();
		populateUI();

		LatLng latLng = getAdLocation();

		map.addMarker(new MarkerOptions().position(latLng)
				.title(details.getAdTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_pink)));
		
		// The overlay asks its ancestors not to intercept on down and move and returns false, so
		// those events are not consumed here and can reach the map beneath. Up restores
		// interception and returns true, and every other action also returns true.
		touchedIV.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	
	        	boolean flag = false;
	        	
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                // Disallow ScrollView to intercept touch events.
	                v.getParent().requestDisallowInterceptTouchEvent(true);
	                break;

	            case MotionEvent.ACTION_UP:
	                // Allow ScrollView to intercept touch events.
	                v.getParent().requestDisallowInterceptTouchEvent(false);
	                flag = true;
	                break;

	            case MotionEvent.ACTION_MOVE:
	                v.getParent().requestDisallowInterceptTouchEvent(true);
	                break;

	            default:
	                flag = true;
	                break;
	            }

	            return flag;
	        }
	    });
	}

	/**
	 * The listing's address supplies the coordinates used both for the marker and for the default
	 * camera target in onResume.
	 */
	private LatLng getAdLocation() {
		LatLng latLng = new LatLng(details.getAddress().getLatitude(), details.getAddress().getLongitude());
		return latLng;
	}

	protected void populateModel() {
		Bundle args = getArguments();
		this.details = (AdDetails) args.getSerializable("ad_details");
		this.isEditMode = args.getBoolean("edit_mode");
	}

	protected void populateUI() {
		getDirectionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMapWithDirection();
			}
		});
        
        LocalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the button does nothing: no screen is reported and no activity
                // opens.
                if(!isEditMode){
                    AnalyticsTracker.sendScreenName("Listing Local Info");
                    IntentsHelper.openLocalInfoActivity(getActivity());
                }
            }
        });
	}

	private void openMapWithDirection(){
        Location location = Container.get().getLocationLocator().getLastKnownLocation();
   
        // Without a last known device location or a listing address, the tap silently does
        // nothing.
        if (location == null || details.getAddress() == null){
        	return;
        }
        // The origin is the device and the destination is the listing. For example, origin
        // 45.5,-73.6 and destination 45.6,-73.5 give "...maps?saddr=45.5,-73.6&daddr=45.6,-73.5".
        String passingUrl = "http://maps.google.com/maps?saddr=" + location.getLatitude() + "," + location.getLongitude() + "&" + "daddr=" + details.getAddress().getLatitude() + "," + details.getAddress().getLongitude();
		try {
		    // Any failure to start the viewer, such as no app handling the link, is printed and
		    // swallowed.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(passingUrl)));
		} catch (Exception e) { e.printStackTrace(); }
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// On the first resume there is no stored position, so the default is the listing at zoom
		// 17, bearing 0 and tilt 30; later resumes reuse whatever position is already held.
		if (currentPosition  == null){
			currentPosition = new CameraPosition.Builder().target(getAdLocation()).zoom(17.0F).bearing(0.0F).tilt(30.0F).build();
		}
		
		map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPosition));
		// Businesses are requested for the target position right away, rather than waiting for the
		// animation to report a camera change.
		updateBusinesses(currentPosition);
	}

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        // The base class handles the change first, then businesses are reloaded for the new
        // position.
        updateBusinesses(cameraPosition);
    }

    @Override
    protected boolean shouldLocalInfosEnabledByDefault() {
        // Whether local infos start enabled comes from the ad-details section of the
        // configuration.
        return getConfiguration().getAdDetailsConfig().isLocalInfosEnabledByDefault();
    }

}
