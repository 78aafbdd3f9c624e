/*
 * Fixed ad-details switches for the condo target. The company link, floor plans and local info by
 * default are on, while home details, price on photo, unit description, floor-plan amenities,
 * gallery floor-plan photos, the managers' link and gallery shuffling are off.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.targets.abs.IAdDetailsConfig;

public class AdDetailsConfig implements IAdDetailsConfig {

    @Override
    public boolean isHomeDetailsAvailable() {
        return false;
    }

    @Override
    public boolean isPriceOnPhotoAvailable() {
        return false;
    }

    @Override
    public TopInfoType getTopInfoType() {
        // Selects the condo style of top information from the two TopInfoType values.
        return TopInfoType.CONDO;
    }

    @Override
    public boolean isUnitDescriptionAvailable() {
        return false;
    }

    @Override
    public boolean isCompanyLinkAvailable() {
        return true;
    }

    @Override
    public boolean shouldIncludeFloorPlansAmenitiesForAd() {
        return false;
    }

    @Override
    public boolean isFloorPlansAvailable() {
        return true;
    }

    @Override
    public boolean shouldIncludeFloorPlansPhotosInGallery() {
        return false;
    }

    @Override
    public boolean isLocalInfosEnabledByDefault() {
        return true;
    }

    @Override
    public boolean hasManagersSiteLink() {
        return false;
    }

    @Override
    public boolean shouldRandomizeGallery() {
        return false;
    }

}
