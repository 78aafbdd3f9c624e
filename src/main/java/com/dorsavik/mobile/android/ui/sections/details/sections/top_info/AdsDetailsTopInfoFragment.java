/*
 * Shows the summary block at the top of an ad's details: beds, baths, square footage, brokerage
 * and availability. onCreateView inflates the layout and caches the child views in fields.
 * populateUI then fills those fields from the inherited details field, mostly through AdHelper.
 * Because populateUI dereferences the cached views, onCreateView must have run before it.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.top_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.dorsavik.mobile.android.ui.views.sub.BrokerageView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdsDetailsTopInfoFragment extends AdDetailsBaseFragment {

    private TextView bedsTextView;
    private TextView bathsTextView;
    private TextView squareTextView;
    private TextView availabilityTextView;

    private BrokerageView brokerageView;

    /**
     * Construction goes through the base class helper, which receives the new instance along with
     * the ad, the floor plan and the preview flag.
     */
    public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan floorPlan, boolean preview) {
        return AdDetailsBaseFragment.initializeInstance(details, new AdsDetailsTopInfoFragment(), floorPlan, preview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad_details_top_info, container, false);

        bedsTextView = (TextView) root.findViewById(R.id.beds_value);
        bathsTextView = (TextView) root.findViewById(R.id.baths_value);
        squareTextView = (TextView) root.findViewById(R.id.square_value);
        brokerageView = (BrokerageView) root.findViewById(R.id.view_brokerage);
        availabilityTextView = (TextView) root.findViewById(R.id.availability_value);

        return root;
    }

    @Override
    protected void populateUI(View parentView) {
        super.populateUI(parentView);
        bedsTextView.setText(AdHelper.getBedsString(details));
        bathsTextView.setText(AdHelper.getBathsString(details));
        squareTextView.setText(AdHelper.getSquareFitString(details));
        brokerageView.setAdDetais(details);
        availabilityTextView.setText(AdHelper.getAvailabilityValue(details));

    }
}
