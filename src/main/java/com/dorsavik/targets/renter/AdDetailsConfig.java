/*
 * Answers each ad-details question for the renter target with a fixed boolean or enum, so every
 * ad's details screen is set up the same way. No state is kept, and every call returns the same
 * value.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.targets.abs.IAdDetailsConfig;

public class AdDetailsConfig implements IAdDetailsConfig {
    @Override
    public boolean isHomeDetailsAvailable() {
        return true;
    }

    @Override
    public boolean isPriceOnPhotoAvailable() {
        return true;
    }

    @Override
    public TopInfoType getTopInfoType() {
        return TopInfoType.RENTER;
    }

    @Override
    public boolean isUnitDescriptionAvailable() {
        return true;
    }

    @Override
    public boolean isCompanyLinkAvailable() {
        return false;
    }

    @Override
    public boolean shouldIncludeFloorPlansAmenitiesForAd() {
        return true;
    }

    /**
     * The floor plans section is off, but floor plan amenities and photos are still included for
     * the ad and its gallery. Changing this flag alone does not remove that content.
     */
    @Override
    public boolean isFloorPlansAvailable() {
        return false;
    }

    @Override
    public boolean shouldIncludeFloorPlansPhotosInGallery() {
        return true;
    }

    @Override
    public boolean isLocalInfosEnabledByDefault() {
        return false;
    }

    @Override
    public boolean hasManagersSiteLink() {
        return true;
    }

    @Override
    public boolean shouldRandomizeGallery() {
        return true;
    }

}
