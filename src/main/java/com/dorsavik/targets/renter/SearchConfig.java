/*
 * Tells the search filter which controls the renter target shows and with what limits. The pets,
 * furnished, photos-only and washer/dryer switches are on, while square footage, project,
 * construction, plan and extra parameters are off. It also sets a 4000 price ceiling, an 80 range
 * bar top and the offered home types. Results are limited and split by location, and system
 * messages are shown.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.enums.Category;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.targets.abs.ISearchConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchConfig implements ISearchConfig {

    @Override
    public boolean hasSquareFootageRange() {
        return false;
    }

    @Override
    public boolean hasCompletionDate() {
        return false;
    }

    @Override
    public boolean hasProjectStage() {
        return false;
    }

    @Override
    public boolean hasConstructionStage() {
        return false;
    }

    @Override
    public boolean hasProjectAmenities() {
        return false;
    }

    @Override
    public boolean hasPlanFeatures() {
        return false;
    }

    @Override
    public boolean hasPetsAllowed() {
        return true;
    }

    @Override
    public boolean hasFurnishedSwitch() {
        return true;
    }

    @Override
    public boolean hasWithPhotosSwitch() {
        return true;
    }

    @Override
    public boolean hasAdditionalParams() {
        return false;
    }

    /**
     * Price ceiling for the filter, kept apart from the range bar top value of 80 below.
     */
    @Override
    public int getMaxPriceValue() {
        return 4000;
    }

    @Override
    public ArrayList<HomeType> getHomeTypes() {

        // A new list is built on each call with Any first, followed by the other types in the
        // order they are added. The list a caller sees follows that order.
        ArrayList<HomeType> homeTypesList = new ArrayList<>();
        homeTypesList.add(HomeType.Any);
        homeTypesList.add(HomeType.Apartment);
        homeTypesList.add(HomeType.BaselineSuite);
        homeTypesList.add(HomeType.Commercial);
        homeTypesList.add(HomeType.Couch);
        homeTypesList.add(HomeType.Detached);
        homeTypesList.add(HomeType.Loft);
        homeTypesList.add(HomeType.MultiFamily);
        homeTypesList.add(HomeType.Other);
        homeTypesList.add(HomeType.Room);
        homeTypesList.add(HomeType.SemiDetached);
        homeTypesList.add(HomeType.TownHouse);
        homeTypesList.add(HomeType.Vacation);
        return homeTypesList;
    }

    @Override
    public boolean needLimitForSearch() {
        return true;
    }

    @Override
    public boolean hasListFooterButton() {
        return false;
    }

    @Override
    public boolean hasListHeaderLabel() {
        return false;
    }

    /**
     * Results are split by location for this target.
     */
    @Override
    public boolean splitByLocation() {
        return true;
    }

    @Override
    public boolean needToShowSystemMessages() {
        return true;
    }

    /**
     * The range bar's own top value. It is separate from getMaxPriceValue, so the two can be
     * changed independently.
     */
    @Override
    public int getMaxRangeBarValue() {
        return 80;
    }

    /**
     * Property type ids are not appended for this target.
     */
    @Override
    public boolean appendPropertyTypeId() {
        return false;
    }

    @Override
    public boolean hasWasherDryerSwitch() {
        return true;
    }

    /**
     * Returns a new empty list, so this target offers no search categories and a caller may add to
     * the result.
     */
    @Override
    public List<Category> getSearchCategories() {
        return new ArrayList<>();
    }
}
