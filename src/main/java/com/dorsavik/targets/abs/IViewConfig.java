/*
 * Per-target Android resource ids for map pins, ad-details screens, list items and the share
 * dialog, letting shared screens inflate or draw the target's own layouts and drawables.
 */
package com.dorsavik.targets.abs;

public interface IViewConfig {

    int getMapPinLayId();

    int getIconPinHeartSelected();
    int getIconPinApartmentSelected();
    int getIconPinHouseSelected();
    int getIconPinCallSelected();

    int getPinBase();
    int getPinCluster();
    int getPinSelected();
    int getPinViewed();
    int getActivityAdDetailsPhoto();
    int getFragmentAdDetails();
    int getFragmentAdDetailsAmenities();
    int getFragmentAdDetailsDescription();
    int getFragmentAdDetailsMap();

    int getFragmentSearchFilter();
    int getItemCardsList();
    int getItemMyFavourites();
    int getSubViewCardsList();
    int getSubViewMapHolder();

    int getShareDialogLayId();
}
