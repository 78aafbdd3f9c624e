/*
 * Builds the quotes section of a neighbourhood details screen: the constructor inflates the
 * section layout into this view and keeps its list container and header, and populateUI later
 * fills them from the details held by the base class. Each quote gets its own inflated row showing
 * its byline, its text and one of three icons taken in turn.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.models.stories.neighbourhoods.Quote;
import com.wall2wallmedia.rentersguide.app.android.R;

public class QuotesSectionView extends BaseSectionView {

    /**
     * Icons are picked by quote position modulo this array's length, so adding or removing a
     * drawable here changes the cycle with no other edits.
     */
    private static final int[] ICONS = {
            R.drawable.neigbourhood_street_corners_say1,
            R.drawable.neigbourhood_street_corners_say2,
            R.drawable.neigbourhood_street_corners_say3,
    };

    private LinearLayout contentLayout;
    private TextView title;

    public QuotesSectionView(Context context, NeighbourhoodDetails details) {
        super(context, details);
        // Inflates with this view as parent, so the two lookups below find children inside it;
        // they must run after this call.
        inflate(getContext(), R.layout.neighbourhood_details_quotes_section_content, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        title = (TextView) findViewById(R.id.header_title);

    }

    @Override
    public void populateUI () {
        super.populateUI();

        title.setText(getContext().getString(R.string.neightbourhoods_quotes_header_title));

        int pos = 0;
        // Rows follow the list order; an empty list adds no rows.
        for (Quote quote : details.getQuotes().List) {
            // Inflated with no parent, so the row layout's own root layout parameters are not
            // applied; the params set below give full width and content height instead.
            View quoteView = inflate(getContext(), R.layout.item_neighbourhood_quote, null);
            ((TextView) quoteView.findViewById(R.id.name)).setText(quote.ByLine);
            ((TextView) quoteView.findViewById(R.id.content)).setText(quote.Text);
            ((ImageView) quoteView.findViewById(R.id.icon)).setImageResource(ICONS[pos % ICONS.length]);
            quoteView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(quoteView);
            pos++;
        }
    }

}
