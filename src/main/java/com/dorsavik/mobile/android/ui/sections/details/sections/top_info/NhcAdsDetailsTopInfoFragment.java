/*
 * Shows the top block for this ad variant: a price range, the address, the project name and the
 * company name. newInstance hands the new fragment to AdDetailsBaseFragment.initializeInstance,
 * and onCreateView inflates the layout and caches the views. populateUI fills them from the
 * inherited details field, so it needs onCreateView to have run first.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.top_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.dorsavik.mobile.android.ui.views.NhcPricesRangeView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NhcAdsDetailsTopInfoFragment extends AdDetailsBaseFragment {

    private TextView adressTextView;
    private TextView builderNameView;
    private TextView projectNameView;
    private NhcPricesRangeView pricesRange;

    public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan floorPlan, boolean preview) {
        return AdDetailsBaseFragment.initializeInstance(details, new NhcAdsDetailsTopInfoFragment(), floorPlan, preview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nhc_fragment_ad_details_top_info, container, false);

        adressTextView = (TextView) root.findViewById(R.id.address);
        // The project name goes into the view whose id is company_name, while the company name
        // goes into the builder view; keep this pairing when editing the layout.
        projectNameView = (TextView) root.findViewById(R.id.company_name);
        builderNameView = (TextView) root.findViewById(R.id.builder);
        pricesRange = (NhcPricesRangeView) root.findViewById(R.id.prices_range);

        return root;
    }

    @Override
    protected void populateUI(View parentView) {
        super.populateUI(parentView);
        // The range takes the ad's own minimum and maximum price.
        pricesRange.updatePrices(details.getPriceMin(), details.getPriceMax());
        adressTextView.setText(details.getAddressString());
        projectNameView.setText(details.getPropertyName());
        builderNameView.setText(details.getCompanyName());
    }
}
