/*
 * Shows the real estate market section of a neighbourhood details screen as one text block: the
 * constructor inflates the layout and keeps its text view, and populateUI fills it from the market
 * content of the details.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.wall2wallmedia.rentersguide.app.android.R;

public class RealEstateSectionView extends BaseSectionView {

    private TextView content;

    public RealEstateSectionView(Context context, NeighbourhoodDetails details) {
        super(context, details);
        inflate(getContext(), R.layout.neighbourhood_details_real_estate_section_content, this);
        content = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void populateUI () {
        super.populateUI();
        content.setText(details.getMarket().getContent());
    }
}
