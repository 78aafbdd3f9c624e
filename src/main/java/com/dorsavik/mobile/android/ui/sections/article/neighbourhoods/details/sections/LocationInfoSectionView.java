/*
 * Inflates the location section layout and hands its MapView to callers through getMapView.
 * Nothing here configures the map.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;

import com.google.android.gms.maps.MapView;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.wall2wallmedia.rentersguide.app.android.R;

public class LocationInfoSectionView extends BaseSectionView {

	private final MapView mapView;

	public LocationInfoSectionView(Context context, NeighbourhoodDetails details) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_location_section_content, this);

		// Found once in the constructor and held final, so getMapView returns this same instance
		// every time.
		mapView = (MapView) findViewById(R.id.map);

		if (details.Location != null) {
		}
	}

	public MapView getMapView() {
		return mapView;
	}

}
