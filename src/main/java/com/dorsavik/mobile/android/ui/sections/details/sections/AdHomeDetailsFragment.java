/*
 * Fills a listing's home-details section with its property type, pets policy, furnished state and
 * number of storeys, turning each value into a localized label.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.helpers.AdHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdHomeDetailsFragment extends AdDetailsBaseFragment {

	private TextView homeTypeTextView;
	private TextView furnishedTextView;
	private TextView petsAllowedTextView;
	private TextView storiesTextView;
	
	public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan plan, boolean isEditMode) {
		return initializeInstance(details, new AdHomeDetailsFragment(), plan, isEditMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_ad_home_details, container, false);
		
		homeTypeTextView = (TextView) rootView.findViewById(R.id.home_type);
		furnishedTextView = (TextView) rootView.findViewById(R.id.furnished);
		petsAllowedTextView = (TextView) rootView.findViewById(R.id.pets_allowed);
		storiesTextView = (TextView) rootView.findViewById(R.id.stories);

		return rootView;
	}

	@Override
	protected void populateUI(View parentView) {
		super.populateUI(parentView);
		
		// The type is looked up from the listing's property type id, and the inherited edit-mode
		// flag is passed along to the lookup.
		HomeType homeType = HomeType.getHomeTypeById(details.getPropertyTypeID(), isEditMode);
		homeTypeTextView.setText(getString(homeType.getTitleResId()));
		
		PetsAllowed petsAllowed = details.getPetsAllowed();
		petsAllowedTextView.setText(getString(petsAllowed.getTitleResId()));
		
		// The furnished flag reuses the PetsAllowed YES and NO values only for their titles.
		PetsAllowed furnished = AdHelper.isFurnished(details)?PetsAllowed.YES:PetsAllowed.NO;
		// A positive storey count is shown as a number, for example 2 shows "2"; zero or less
		// shows the not-available label.
		storiesTextView.setText(details.NumberOfStoreys > 0 ? details.NumberOfStoreys +"" : getString(R.string.label_n_a));
		furnishedTextView.setText(getString(furnished.getTitleResId()));
	}
}
