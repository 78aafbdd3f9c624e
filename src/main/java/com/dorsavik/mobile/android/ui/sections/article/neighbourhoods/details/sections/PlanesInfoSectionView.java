/*
 * Shows an info item's copy text plus a distance-to-city line built from the market's quick facts
 * and string resources. populateUI sets the copy first and then the distance labels.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodInfoItem;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PlanesInfoSectionView extends BaseSectionView {

	private TextView content;
	private TextView distance;
	private TextView cityTitle;

	private NeighbourhoodInfoItem item;

    public PlanesInfoSectionView(Context context, NeighbourhoodDetails details, NeighbourhoodInfoItem item) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_planets_section_content, this);

		this.item = item;

		content = (TextView) findViewById(R.id.content);
		distance = (TextView) findViewById(R.id.distance);
		cityTitle = (TextView) findViewById(R.id.city_title);
	}

	public void populateUI() {
		super.populateUI();

		content.setText(item.Copy);

		updateDistance();
	}

	/**
	 * Both labels are written only when the market and its quick facts exist; otherwise they keep
	 * their layout text. For a Distance of 12, the first label reads 12, a space and the kilometre
	 * string. The second joins the distance-from string and DistanceFromText with a space.
	 */
	private void updateDistance() {
		if (details.getMarket() != null && details.getMarket().getQuickFacts() != null) {
			distance.setText(details.getMarket().getQuickFacts().Distance + " " + getResources().getString(R.string.neightbourhoods_km));
			cityTitle.setText(getResources().getString(R.string.neightbourhoods_distance_from) + " " + details.getMarket().getQuickFacts().DistanceFromText);
		}
	}
}
