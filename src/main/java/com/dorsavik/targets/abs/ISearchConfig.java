/*
 * Per-target search-filter setup. The boolean flags choose which filter controls and list extras
 * appear, and the getters supply the price ceiling, slider maximum, home types and categories the
 * filter offers, so shared screens can adapt without checking the target directly.
 */
package com.dorsavik.targets.abs;

import com.dorsavik.enums.Category;
import com.dorsavik.enums.searchfilter.HomeType;

import java.util.ArrayList;
import java.util.List;

public interface ISearchConfig {
    public boolean hasSquareFootageRange();
    public boolean hasCompletionDate();
    public boolean hasProjectStage();
    public boolean hasConstructionStage();
    public boolean hasProjectAmenities();
    public boolean hasPlanFeatures();
    public boolean hasPetsAllowed();
    public boolean hasFurnishedSwitch();
    public boolean hasWithPhotosSwitch();
    public boolean hasAdditionalParams();
    public int getMaxPriceValue();
    public ArrayList<HomeType> getHomeTypes();
    public int getMaxRangeBarValue();
    public boolean needLimitForSearch();
    public boolean hasWasherDryerSwitch();
    public List<Category> getSearchCategories();
    public boolean hasListFooterButton();
    public boolean hasListHeaderLabel();
    public boolean splitByLocation();
    public boolean needToShowSystemMessages();

    public boolean appendPropertyTypeId();
}
