/*
 * Builds the amenity sections for a whole ad rather than for one floor plan. The first section
 * comes from the ad's feature and price-included entries resolved by ID, or, when both are empty,
 * from its plain feature names resolved by name. A second section gathers the features of every
 * floor plan when the ad-details configuration allows it. The total item count is recorded at the
 * end, before any collapsing, so the base adapter can decide whether to offer a collapse button.
 */
package com.dorsavik.mobile.android.ui.sections.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.AdFeatures;
import com.dorsavik.api.models.search.FloorPlan;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class AmenitiesAdDetailsAdapter extends AmenitiesAdapter {

    public AmenitiesAdDetailsAdapter(Activity activity, AdDetails details, FloorPlan plan,
                                     boolean editMode, LayoutInflater inflater, int rowLayoutId, int headerId,
                                     int itemHolderId, int itemLayoutId) {
        super(activity, details, plan, editMode, inflater, rowLayoutId, headerId, itemHolderId, itemLayoutId);
    }

    /**
     * The base class calls this on every prepareSections, so the list is rebuilt from scratch each
     * time the collapse state changes.
     */
    @Override
    protected void createSectionsInfo() {
        sections = new ArrayList<>();
        List<AdFeatures> priceList = new ArrayList<>();
        // Feature entries come first and price-included entries after, and the section keeps that
        // order.
        priceList.addAll(details.getAdFeatures());
        priceList.addAll(details.getPriceIncludesList());
        if (priceList.size() > 0) {
            Section section = new Section();
            section.items = new ArrayList<>();
            for (AdFeatures adFeatures : priceList) {
                Item item = new Item();
                // Entries whose ID matches no known amenity are dropped. The entry's name is kept
                // as imageName, which bindView uses only when the ID is not positive.
                Amenity amenity = amenitiesProvider.getAmenityByID(adFeatures.getID());
                if (amenity != null) {
                    item.title = amenity.getLocalizedName();
                    item.imageName = adFeatures.getName();
                    item.id = adFeatures.getID();
                    section.items.add(item);
                }
            }
            // The title defaults to building amenities and switches to the floor-plan title when a
            // plan was supplied. The section is added only if at least one entry resolved.
            section.title = activity.getString(R.string.detail_page_building_amenities_title);
            if (plan != null) {
                section.title = activity.getString(R.string.detail_page_floor_plan_amenities_title);
            }
            if (section.items.size() > 0) {
                sections.add(section);
            }
        } else if (details.getFeatures() != null && details.getFeatures().size() > 0) {
            Section section = new Section();
            section.items = new ArrayList<>();
            addAllFeatures(section, details.getFeatures());
            section.title = activity.getString(R.string.detail_page_building_amenities_title);
            sections.add(section);
        }

        // Features of all floor plans merge into one unit-amenities section, created on the first
        // plan that has features, so no empty section is added. Example: plans with features [a,
        // b], none, [c] give one section of up to three items. The loop variable shadows the plan
        // field.
        if (details.getFloorPlans() != null && config.shouldIncludeFloorPlansAmenitiesForAd()) {
            Section planSection = null;
            for (FloorPlan plan : details.getFloorPlans()) {
                if (plan.getFeatures() != null && plan.getFeatures().size() > 0) {
                    if (planSection == null) {
                        planSection = new Section();
                        planSection.items = new ArrayList<>();
                    }
                    addAllFeatures(planSection, plan.getFeatures());
                }
            }
            if (planSection != null) {
                sections.add(planSection);
            }
            if (planSection != null) {
                planSection.title = activity.getString(R.string.detail_page_unit_amenities_title);
            }
        }

        // Records the pre-collapse total that hasCollapseButton compares against.
        updateOriginalSections();
    }
}
