/*
 * Maps each view the shared code asks for to a layout or drawable resource id from the renter
 * app's R class. This covers the map pin layout, icon and pin-state drawables, the ad details
 * activity and fragment layouts, the search filter, list and favourites items, the card list and
 * map holder sub-views, and the share dialog. Every method returns a constant int and keeps no
 * state, so callers can pass the id straight to an inflater or image view.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.targets.abs.IViewConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ViewConfig implements IViewConfig {

    /**
     * A layout id to inflate for each pin. The icon and pin getters below return drawable ids
     * instead, and these cannot be inflated as layouts.
     */
    @Override
    public int getMapPinLayId() {
        return R.layout.map_pin;
    }

    /**
     * Icon drawables for the selected state of the heart, apartment, house and call pins.
     */
    @Override
    public int getIconPinHeartSelected() {
        return R.drawable.icon_pin_heart_selected;
    }

    @Override
    public int getIconPinApartmentSelected() {
        return R.drawable.icon_apartment_selected;
    }

    @Override
    public int getIconPinHouseSelected() {
        return R.drawable.icon_house_selected;
    }

    @Override
    public int getIconPinCallSelected() {
        return R.drawable.icon_pin_call_sel;
    }

    /**
     * Pin background drawables, one for each state: base, cluster, selected and viewed.
     */
    @Override
    public int getPinBase() {
        return R.drawable.pin_base;
    }

    @Override
    public int getPinCluster() {
        return R.drawable.pin_cluster;
    }

    @Override
    public int getPinSelected() {
        return R.drawable.pin_selected;
    }

    @Override
    public int getPinViewed() {
        return R.drawable.pin_viewed;
    }

    /**
     * Layout for the photo gallery activity, unlike the fragment layouts that follow it.
     */
    @Override
    public int getActivityAdDetailsPhoto() {
        return R.layout.activity_ad_details_photo_gallery;
    }

    @Override
    public int getFragmentAdDetails() {
        return R.layout.fragment_ad_details;
    }

    @Override
    public int getFragmentAdDetailsAmenities() {
        return R.layout.fragment_ad_details_amenities;
    }

    @Override
    public int getFragmentAdDetailsDescription() {
        return R.layout.fragment_ad_details_description;
    }

    @Override
    public int getFragmentAdDetailsMap() {
        return R.layout.fragment_ad_details_map;
    }

    @Override
    public int getFragmentSearchFilter() {
        return R.layout.fragment_search_filter;
    }

    /**
     * Row layouts for the card list and the favourites list.
     */
    @Override
    public int getItemCardsList() {
        return R.layout.item_cards_list;
    }

    @Override
    public int getItemMyFavourites() {
        return R.layout.item_my_favourites;
    }

    @Override
    public int getSubViewCardsList() {
        return R.layout.sub_view_cards_list;
    }

    @Override
    public int getSubViewMapHolder() {
        return R.layout.sub_view_map_holder;
    }

    /**
     * The share dialog uses a fragment layout.
     */
    @Override
    public int getShareDialogLayId() {
        return R.layout.fragment_share;
    }

}
