/*
 * Maps each view slot that the shared screens ask for to the condo target's own layout or drawable
 * resource, all from the app's R class. Each getter returns a constant id with no logic, so
 * swapping a resource means editing one return. The ids must match resources that exist in the
 * app, or compilation fails.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.targets.abs.IViewConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ViewConfig implements IViewConfig {

    @Override
    public int getMapPinLayId() {
        // A layout id, inflated as a map pin view, unlike the drawable ids that follow.
        return R.layout.nhc_map_pin;
    }

    @Override
    public int getIconPinHeartSelected() {
        return R.drawable.icon_pin_heart_selected_nhc;
    }

    @Override
    public int getIconPinApartmentSelected() {
        return R.drawable.icon_apartment_selected_nhc;
    }

    @Override
    public int getIconPinHouseSelected() {
        return R.drawable.icon_house_selected_nhc;
    }

    @Override
    public int getIconPinCallSelected() {
        return R.drawable.icon_pin_call_sel_nhc;
    }

    @Override
    public int getPinBase() {
        // Drawables for the pin's states: base, cluster, selected and viewed.
        return R.drawable.pin_base_nhc;
    }

    @Override
    public int getPinCluster() {
        return R.drawable.pin_cluster_nhc;
    }

    @Override
    public int getPinSelected() {
        return R.drawable.pin_selected_nhc;
    }

    @Override
    public int getPinViewed() {
        return R.drawable.pin_viewed_nhc;
    }

    @Override
    public int getActivityAdDetailsPhoto() {
        // From here on, layout ids for the ad-details screens and their parts.
        return R.layout.nhc_activity_ad_details_photo_gallery;
    }

    @Override
    public int getFragmentAdDetails() {
        return R.layout.nhc_fragment_ad_details;
    }

    @Override
    public int getFragmentAdDetailsAmenities() {
        return R.layout.nhc_fragment_ad_details_amenities;
    }

    @Override
    public int getFragmentAdDetailsDescription() {
        return R.layout.nhc_fragment_ad_details_description;
    }

    @Override
    public int getFragmentAdDetailsMap() {
        return R.layout.nhc_fragment_ad_details_map;
    }

    @Override
    public int getFragmentSearchFilter() {
        // Layout ids for the filter, the list items, and the map and cards sub-views.
        return R.layout.nhc_fragment_search_filter;
    }

    @Override
    public int getItemCardsList() {
        return R.layout.nhc_item_cards_list;
    }

    @Override
    public int getItemMyFavourites() {
        return R.layout.nhc_item_my_favourites;
    }

    @Override
    public int getSubViewCardsList() {
        return R.layout.nhc_sub_view_cards_list;
    }

    @Override
    public int getSubViewMapHolder() {
        return R.layout.nhc_sub_view_map_holder;
    }

    @Override
    public int getShareDialogLayId() {
        // The share dialog uses a fragment layout.
        return R.layout.nhc_fragment_share;
    }
}
