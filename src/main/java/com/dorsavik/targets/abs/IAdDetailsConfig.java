/*
 * Switches that decide which sections and behaviours the ad-details screen uses for a target;
 * TopInfoType picks one of two styles of top information.
 */
package com.dorsavik.targets.abs;

public interface IAdDetailsConfig {
    public enum TopInfoType {RENTER, CONDO};

    boolean isHomeDetailsAvailable();
    boolean isPriceOnPhotoAvailable();
    TopInfoType getTopInfoType();
    boolean isUnitDescriptionAvailable();
    boolean isCompanyLinkAvailable();
    boolean shouldIncludeFloorPlansAmenitiesForAd();
    boolean isFloorPlansAvailable();
    boolean shouldIncludeFloorPlansPhotosInGallery();

    boolean isLocalInfosEnabledByDefault();
    boolean hasManagersSiteLink();
    boolean shouldRandomizeGallery();
}
