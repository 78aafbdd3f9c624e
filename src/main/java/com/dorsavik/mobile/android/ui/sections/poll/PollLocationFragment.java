/*
 * Confirms the user's location. The model gets the default city at once; then an asynchronous
 * reverse lookup of the last known position replaces it with the resolved city and shows its name
 * underlined. Yes continues (or, for test users, may end the poll), and No goes to the alternative
 * screen.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.search.City;
import com.dorsavik.api.requests.location.LocationToAddressRequest;
import com.dorsavik.core.controller.LocationLocator;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollLocationFragment extends PollBaseFragment {

	private TextView locationTextView;
	private View yesButton;
	private View noButton;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_location, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		yesButton = view.findViewById(R.id.button_yes);
		noButton = view.findViewById(R.id.button_no);
		
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		
		locationTextView = (TextView) view.findViewById(R.id.field_location);
		// Set before the lookup so the model holds a city even if the request never succeeds. This
		// runs on every view creation, so returning to the screen resets the city until the lookup
		// answers.
		getPollModel().setCity(City.getDefault());
		getCurrentAddress(LocationLocator.get().getLastKnownLatLng());
	}

	private void getCurrentAddress(final LatLng lastKnownLatLng) {
		new LocationToAddressRequest(lastKnownLatLng, new Callback<PostListingAddress>() {

			@Override
			public void onSuccess(PostListingAddress postListingAddress) {
				super.onSuccess(postListingAddress);
				// The reply can arrive after the fragment was removed, when the activity reference
				// is gone, so isAdded guards access to the model and views.
				if (isAdded()) {
					// Before the City is built, the address's location is set from the same
					// latitude and longitude that were queried.
					postListingAddress.setLocation(new d(lastKnownLatLng.latitude, lastKnownLatLng.longitude));
					getPollModel().setCity(new City(postListingAddress));
					updateLocationLabel(postListingAddress.getCityFullName());
				}
			}
		}).execute();
	}

	private void updateLocationLabel(String text) {
		// The name is wrapped in u tags and parsed as HTML so it shows underlined.
		locationTextView.setText(Html.fromHtml("<u>" + text + "</u>"));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == yesButton) {
			//just for testing users
			if (!isFinishPollScreens())
				showNextScreen();
		} else if (view == noButton) {
			showAlternativeNextScreen();
		}
	}
}
