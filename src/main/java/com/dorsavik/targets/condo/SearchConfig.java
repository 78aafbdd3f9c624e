/*
 * Condo search-filter setup. Project, construction, completion-date, square-footage, plan-feature
 * and amenity filters are on, while the pets, furnished, with-photos and washer-dryer switches are
 * off. Home types and categories are rebuilt on each call in a fixed order, and the numeric limits
 * are plain literals with no checks.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.enums.Category;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.targets.abs.ISearchConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchConfig implements ISearchConfig {
    @Override
    public boolean hasSquareFootageRange() {
        return true;
    }

    @Override
    public boolean hasCompletionDate() {
        return true;
    }

    @Override
    public boolean hasProjectStage() {
        return true;
    }

    @Override
    public boolean hasConstructionStage() {
        return true;
    }

    @Override
    public boolean hasProjectAmenities() {
        return true;
    }

    @Override
    public boolean hasPlanFeatures() {
        return true;
    }

    @Override
    public boolean hasPetsAllowed() {
        return false;
    }

    @Override
    public boolean hasFurnishedSwitch() {
        return false;
    }

    @Override
    public boolean hasWithPhotosSwitch() {
        return false;
    }

    @Override
    public boolean hasAdditionalParams() {
        return true;
    }

    @Override
    public int getMaxPriceValue() {
        // Returned as a literal; nothing here ties it to getMaxRangeBarValue, so changing one
        // leaves the other as it is.
        return 10000000;
    }

    @Override
    public ArrayList<HomeType> getHomeTypes() {
        // Any comes first. This differs from Target's post-listing list, which lacks Apartment and
        // PentHouse and adds post and other types instead.
        ArrayList<HomeType> homeTypes = new ArrayList<>();

        homeTypes.add(HomeType.Any);
        homeTypes.add(HomeType.Apartment);
        homeTypes.add(HomeType.Loft);
        homeTypes.add(HomeType.PentHouse);
        homeTypes.add(HomeType.Detached);
        homeTypes.add(HomeType.TownHouse);
        homeTypes.add(HomeType.SemiDetached);
        homeTypes.add(HomeType.MultiFamily);
        homeTypes.add(HomeType.Vacation);

        return homeTypes;
    }

    @Override
    public boolean needLimitForSearch() {
        return false;
    }

    @Override
    public boolean hasListFooterButton() {
        return true;
    }

    @Override
    public boolean hasListHeaderLabel() {
        return true;
    }

    @Override
    public boolean splitByLocation() {
        return false;
    }

    @Override
    public boolean needToShowSystemMessages() {
        return false;
    }

    @Override
    public int getMaxRangeBarValue() {
        // 172 here against 122 in PollConfig: the search slider and the poll slider have separate
        // maxima.
        return 172;
    }

    @Override
    public boolean appendPropertyTypeId() {
        return true;
    }

    @Override
    public boolean hasWasherDryerSwitch() {
        return false;
    }

    @Override
    public List<Category> getSearchCategories() {
        // Only NEW_HOME and NEW_CONDO, in that order, in a fresh list per call.
        List<Category> items = new ArrayList<>();

        items.add(Category.NEW_HOME);
        items.add(Category.NEW_CONDO);

        return items;
    }

}
