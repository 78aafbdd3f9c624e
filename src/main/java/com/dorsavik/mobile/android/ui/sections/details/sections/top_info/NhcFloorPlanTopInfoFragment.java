/*
 * Shows the top block for one floor plan: the project and builder names come from the ad, and the
 * plan's name, description and price range come from the inherited plan field. onCreateView caches
 * the views, and populateUI fills them, underlines the two names and makes the project area a link
 * back to the ad. Because populateUI reads plan, this fragment needs a non-null floor plan at
 * creation.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.top_info;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.mobile.android.ui.sections.details.sections.AdDetailsBaseFragment;
import com.dorsavik.mobile.android.ui.views.NhcPricesRangeView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NhcFloorPlanTopInfoFragment extends AdDetailsBaseFragment {

    private TextView projectNameView;
    private TextView builderNameView;
    private TextView planNameView;
    private ViewGroup projectLayout;

    private TextView descriptionView;
    private NhcPricesRangeView pricesRange;

    public static AdDetailsBaseFragment newInstance(AdDetails details, FloorPlan floorPlan, boolean preview) {
        return AdDetailsBaseFragment.initializeInstance(details, new NhcFloorPlanTopInfoFragment(), floorPlan, preview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nhc_fragment_floor_plan_top_info, container, false);

        projectNameView = (TextView) root.findViewById(R.id.company_name);
        planNameView = (TextView) root.findViewById(R.id.plan_name);
        builderNameView = (TextView) root.findViewById(R.id.builder);
        descriptionView = (TextView) root.findViewById(R.id.description);
        projectLayout = (ViewGroup) root.findViewById(R.id.project_layout);
        pricesRange = (NhcPricesRangeView) root.findViewById(R.id.prices_range);

        return root;
    }

    @Override
    protected void populateUI(View parentView) {
        super.populateUI(parentView);
        projectNameView.setText(details.getPropertyName());
        // This adds underline to the existing paint-flag set, keeping the other flags.
        projectNameView.setPaintFlags(projectNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        builderNameView.setText(details.getCompanyName());
        // ORing the flag changes nothing if it is already set, so running populateUI again keeps
        // the underline instead of toggling it.
        builderNameView.setPaintFlags(builderNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        planNameView.setText(plan.getName());
        descriptionView.setText(AdHelper.getFloorPlanTopInfoValue(plan));
        // Unlike the ad variant, the range comes from the plan's prices, not the ad's.
        pricesRange.updatePrices(plan.getMinPrice(), plan.getMaxPrice());

        // Setting the listener here replaces any earlier one, so repeated population never stacks
        // handlers.
        projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a null floor plan and preview false opens the ad-level details rather
                // than this plan again.
                getAdsDetailsActivity().showAdDetailsFragment(getBaseActivity(), details, null, false);
            }
        });
    }
}
