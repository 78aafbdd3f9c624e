/*
 * Shows an info item's copy text and, when the item has a featured photo URL, reveals the image
 * view and loads that photo into it. It reuses the lifestyle section layout.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodInfoItem;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

public class InfoSectionView extends BaseSectionView {

	private TextView content;
	private RenterImageViewWithSpinner image;

	private NeighbourhoodInfoItem item;

    public InfoSectionView(Context context, NeighbourhoodDetails details, NeighbourhoodInfoItem item) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_lifestyle_section_content, this);

		content = (TextView) findViewById(R.id.content);
		image = (RenterImageViewWithSpinner) findViewById(R.id.image);

		this.item = item;
	}

	@Override
	protected void populateUI() {
		super.populateUI();

		content.setText(item.Copy);
		// The image is only ever made visible here. With no URL it keeps whatever visibility the
		// layout gives it.
		if (item.getFeaturedPhotoUrl() != null) {
			image.setVisibility(VISIBLE);
			image.setImageUrl(item.getFeaturedPhotoUrl());
		}
	}

}
