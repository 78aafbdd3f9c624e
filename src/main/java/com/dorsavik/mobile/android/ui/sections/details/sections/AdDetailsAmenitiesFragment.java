/*
 * Shows an ad's amenities in an expanded sectioned list, with a button that toggles between a
 * short and a full list. Without a floor plan it uses the whole-ad adapter; with one it uses the
 * single-plan adapter. The view is inflated first and the button captured, and then the base class
 * loads the arguments and calls populateUI, which builds the adapter and wires the button.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.mobile.android.ui.sections.details.adapter.AmenitiesAdDetailsAdapter;
import com.dorsavik.mobile.android.ui.sections.details.adapter.AmenitiesAdapter;
import com.dorsavik.mobile.android.ui.sections.details.adapter.AmenitiesFloorPlanDetailsAdapter;
import com.dorsavik.mobile.android.ui.widgets.ExpandableListView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdDetailsAmenitiesFragment extends AdDetailsBaseFragment {

    private AmenitiesAdapter adapter;
    private Button collapseButton;

    public static AdDetailsBaseFragment newInstance(AdDetails addetails, FloorPlan floorPlan, boolean editMode) {
        return initializeInstance(addetails, new AdDetailsAmenitiesFragment(), floorPlan, editMode);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(viewConfig.getFragmentAdDetailsAmenities(), container, false);
        collapseButton = (Button) view.findViewById(R.id.collapse);
        return view;
    }

    @Override protected void populateUI(View root) {
        super.populateUI(root);

        ExpandableListView expandableListView = (ExpandableListView) root.findViewById(R.id.sectionedGrid_list);
        // The choice depends only on whether a floor plan arrived in the arguments.
        if (plan == null) {
            adapter = new AmenitiesAdDetailsAdapter(getActivity(), details, plan, isEditMode,
                    getActivity().getLayoutInflater(),
                    R.layout.amenities_row, R.id.amenitiesRow_header, R.id.amenitiesRow_itemHolder, 0);
        } else {
            adapter = new AmenitiesFloorPlanDetailsAdapter(getActivity(), details, plan, isEditMode,
                    getActivity().getLayoutInflater(),
                    R.layout.amenities_row, R.id.amenitiesRow_header, R.id.amenitiesRow_itemHolder, 0);
        }

        expandableListView.setAdapter(adapter);
        expandableListView.setDividerHeight(0);
        expandableListView.setExpanded(true);

        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The analytics event is sent only when going from collapsed to expanded. collapse
                // rebuilds the adapter's sections, so notifyDataSetChanged has to follow for the
                // list to redraw.
                if (adapter.isCollapsed()) {
                    AnalyticsTracker.sendScreenName("Listing Details Expanded");
                }
                adapter.collapse(!adapter.isCollapsed());
                adapter.notifyDataSetChanged();
                updateCollapseButton();
            }
        });
        updateCollapseButton();
    }

    /**
     * The button is hidden unless the uncollapsed total is more than three. Its label shows the
     * expand text while collapsed and the collapse text while expanded.
     */
    private void updateCollapseButton() {
        boolean buttonShouldBeVisible = adapter.hasCollapseButton();
        collapseButton.setVisibility(buttonShouldBeVisible ? View.VISIBLE : View.GONE);

        if (adapter.isCollapsed()) {
            collapseButton.setText(getString(R.string.detail_page_amenities_expand_title));
        } else {
            collapseButton.setText(getString(R.string.detail_page_amenities_collapse_title));
        }
    }
}
