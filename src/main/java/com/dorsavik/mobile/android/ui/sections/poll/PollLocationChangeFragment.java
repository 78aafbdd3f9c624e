/*
 * Lets the user pick a city from an auto-complete field. Choosing one stores it in the PollModel
 * and advances, unless the test-user shortcut ends the poll first.
 */
package com.dorsavik.mobile.android.ui.sections.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.search.City;
import com.dorsavik.mobile.android.ui.widgets.CityAutoCompleteTV;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PollLocationChangeFragment extends PollBaseFragment 
		implements CityAutoCompleteTV.OnCitySelectionListener {
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_poll_location_change, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((CityAutoCompleteTV) view.findViewById(R.id.actv_city))
			.setOnCitySelectionListener(this);
	}

	@Override
	public void onCitySelected(City city) {
		getPollModel().setCity(city);
		
		// When isFinishPollScreens returns true it has already saved and finished, so advancing
		// must then be skipped.
		if (!isFinishPollScreens())
			showNextScreen();
	}
	
}
