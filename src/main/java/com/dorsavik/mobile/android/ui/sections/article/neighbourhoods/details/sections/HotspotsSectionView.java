/*
 * Builds a titled list of hotspot rows from the details' hotspot list. Each row shows an image
 * loaded from the hotspot's featured photo URL, its upper-cased name, its about text and a more
 * button that opens its URL. Rows are inflated and appended to the content layout in list order
 * during populateUI.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.HotSpot;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

public class HotspotsSectionView extends BaseSectionView {

	private LinearLayout contentLayout;
	private TextView title;

	public HotspotsSectionView(Context context, NeighbourhoodDetails details) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_hotspots_section_content, this);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void populateUI() {
		super.populateUI();

		title.setText(getContext().getString(R.string.neightbourhoods_hotspots_header_title));

		// Expects getHotSpots() and its list to be non-null. An empty list leaves only the title,
		// and because createUI runs this once, rows are not added twice.
		for (final HotSpot hotSpot : details.getHotSpots().getList()) {
			View hotSpotView = View.inflate(getContext(), R.layout.item_neighbourhood_hotspot, null);

			((RenterImageViewWithSpinner) hotSpotView.findViewById(R.id.icon)).setImageUrl(hotSpot.getFeaturedPhotoUrl());
			((TextView) hotSpotView.findViewById(R.id.title)).setText(hotSpot.Name.toUpperCase());
			((TextView) hotSpotView.findViewById(R.id.content)).setText(hotSpot.About);

			ViewGroup moreButton = (ViewGroup) hotSpotView.findViewById(R.id.more_button);
			// A hotspot with no URL hides its button. The listener is still attached but cannot be
			// tapped while the button is gone.
			if (hotSpot.Url == null) {
				moreButton.setVisibility(GONE);
			}
			moreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.debug(getClass(), "Clicked hotspot: " + hotSpot);
					IntentsHelper.openLink(getContext(), hotSpot.Url);
				}
			});

			// A row inflated with a null parent has no layout params, so full width and
			// wrap-content height are set before it is added.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hotSpotView.setLayoutParams(layoutParams);

			contentLayout.addView(hotSpotView);
		}
	}

}
