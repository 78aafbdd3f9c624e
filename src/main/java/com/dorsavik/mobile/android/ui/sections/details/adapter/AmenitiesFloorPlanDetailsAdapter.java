/*
 * Builds the amenity list for one floor plan: a single section titled as floor-plan amenities,
 * filled from the plan's feature names that resolve to known amenities. The plan must be non-null,
 * since its features are read directly. When the plan has no feature list, no section is created
 * and the original count is not updated.
 */
package com.dorsavik.mobile.android.ui.sections.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;

public class AmenitiesFloorPlanDetailsAdapter extends AmenitiesAdapter {

    public AmenitiesFloorPlanDetailsAdapter(Activity activity, AdDetails details, FloorPlan plan,
                                            boolean editMode, LayoutInflater inflater, int rowLayoutId, int headerId,
                                            int itemHolderId, int itemLayoutId) {
        super(activity, details, plan, editMode, inflater, rowLayoutId, headerId, itemHolderId, itemLayoutId);
    }

    @Override
    protected void createSectionsInfo() {
        sections = new ArrayList<>();
        // Unlike the whole-ad adapter, this adds the section even when no name resolves, as long
        // as the list is non-null.
        if (plan.getFeatures() != null) {
            Section section = new Section();
            section.items = new ArrayList<>();
            addAllFeatures(section, plan.getFeatures());
            sections.add(section);

            section.title = activity.getString(R.string.detail_page_floor_plan_amenities_title);
            updateOriginalSections();
        }
    }
}
