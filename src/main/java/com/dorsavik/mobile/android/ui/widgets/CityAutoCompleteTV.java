/*
 * An autocomplete text field that suggests cities through CityAutoCompleteAdapter and reports the
 * chosen one as a City to an OnCitySelectionListener. When the field gains focus, it clears its
 * text and sends an analytics screen name. Picking a suggestion hides the keyboard, drops focus
 * and fills in the formatted address. The adapter and listeners are not wired when the view is
 * shown in the layout editor preview.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.dorsavik.api.models.search.City;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.adapters.CityAutoCompleteAdapter;
import com.dorsavik.models.location.LocationAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

public class CityAutoCompleteTV extends RenterAutoCompleteTV implements View.OnFocusChangeListener, AdapterView.OnItemClickListener{

	private CityAutoCompleteAdapter adapter;
    private OnCitySelectionListener onCitySelectionListener;
    /**
     * When this is null or empty, getAnaliticsEvent substitutes its fallback name.
     */
    private String analiticsEvent;

	public OnCitySelectionListener getOnCitySelectionListener() {
		return onCitySelectionListener;
	}

	public void setOnCitySelectionListener(OnCitySelectionListener onCitySelectionListener) {
		this.onCitySelectionListener = onCitySelectionListener;
	}

	public CityAutoCompleteTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()) initView();
	}

	public CityAutoCompleteTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) initView();
	}

	public CityAutoCompleteTV(Context context) {
		super(context);
		if(!isInEditMode()) initView();
	}

	private void initView() {
		adapter = new CityAutoCompleteAdapter(getContext(), R.layout.item_cities_autocomplete);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnFocusChangeListener(this);
	}

	/**
	 * The adapter is removed while the text is set, so the change does not start filtering or open
	 * the suggestion list; it is then reattached. The literal "current" shows the localized
	 * current-location string. A null name throws on equals.
	 */
	public void setCityName(String cityName) {
		setAdapter(null);
		if (cityName.equals("current")) {
			setText(R.string.current_location);
		} else {
			setText(cityName);
		}
		setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewHelper.hideKeyboard(this);
		clearFocus();
		// Adapter items are LocationAddress objects. The field text becomes the item's formatted
		// address, and the item is wrapped in a City for the listener.
		LocationAddress city = (LocationAddress) parent.getItemAtPosition(position);
		setText(city.formatted_address);
		if (getOnCitySelectionListener() != null) {
            getOnCitySelectionListener().onCitySelected(new City(city));
        }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
            AnalyticsTracker.sendScreenName(getAnaliticsEvent());
			// Clearing the text on focus lets the user type a new search at once, but it also
			// discards any city name set earlier.
			setText("");
		}
	}

    public interface OnCitySelectionListener {
        public void onCitySelected(City city);
    }

    /**
     * Fills in the default name on first use and keeps it for later calls.
     */
    public String getAnaliticsEvent() {
        if (TextUtils.isEmpty(analiticsEvent)) {
            analiticsEvent = "Home Map Search";
        }
        return analiticsEvent;
    }
}
