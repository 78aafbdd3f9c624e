/*
 * Shows an info item's copy text above a row of dollar marker images, filling as many markers as
 * the market's average price. The constructor inflates the layout and finds the views, and
 * populateUI, reached through createUI, sets the text and then fills the markers.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.Market;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodInfoItem;
import com.dorsavik.api.models.stories.neighbourhoods.QuickFacts;
import com.wall2wallmedia.rentersguide.app.android.R;

@SuppressWarnings("deprecation")
public class DollarInfoSectionView extends BaseSectionView {

	private TextView content;
	private ViewGroup markersLayout;

	private NeighbourhoodInfoItem item;

    public DollarInfoSectionView(Context context, NeighbourhoodDetails details, NeighbourhoodInfoItem item) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_dollar_section_content, this);

		this.item = item;

		content = (TextView) findViewById(R.id.content);
		markersLayout = (ViewGroup) findViewById(R.id.markers_layout);
	}

	public void populateUI() {
		super.populateUI();

		content.setText(item.Copy);

		updateMarkers();
	}

	/**
	 * Fills the first AveragePrice children in order and leaves the rest with their layout image.
	 * For example, AveragePrice 3 with five markers fills children 0 to 2. Zero or a negative
	 * value fills none, a value above the child count fills all, and a missing market or quick
	 * facts changes nothing. Every child is cast to ImageView.
	 */
	private void updateMarkers() {
		Market market = details.getMarket();
		if (market != null) {
			QuickFacts quickFacts = market.getQuickFacts();
			if (quickFacts != null) {
				int dollars = quickFacts.AveragePrice;
				for (int i = 0; i < markersLayout.getChildCount(); i++) {
					if (i >= dollars) {
						break;
					}
					ImageView dollarMarker = (ImageView) markersLayout.getChildAt(i);
					dollarMarker.setImageResource(R.drawable.neigbourhood_dollars_filled);
				}
			}
		}
	}

}
