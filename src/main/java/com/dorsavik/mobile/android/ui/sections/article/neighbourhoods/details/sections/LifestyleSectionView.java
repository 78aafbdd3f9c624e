/*
 * Shows the details' lifestyle content text in the lifestyle layout and always hides that layout's
 * image view.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

public class LifestyleSectionView extends BaseSectionView {

	private TextView content;
	private RenterImageViewWithSpinner image;

	public LifestyleSectionView(Context context, NeighbourhoodDetails details) {
		super(context, details);

		inflate(getContext(), R.layout.neighbourhood_details_lifestyle_section_content, this);

		content = (TextView) findViewById(R.id.content);
		image = (RenterImageViewWithSpinner) findViewById(R.id.image);

	}

	@Override
	protected void populateUI() {
		super.populateUI();

		// Expects getLifestyle() to be non-null by the time createUI runs populateUI.
		content.setText(details.getLifestyle().getContent());
		image.setVisibility(GONE);
	}

}
