/*
 * Holds a search filter's selections as a serializable bean: a city, multi-choice lists of enum
 * options, price and square-footage bounds, and feature flags. getDefault builds the baseline from
 * the current target's search configuration, seeding each optional list with its catch-all value
 * only when the configuration enables that filter. updateFiltersCount compares this instance with
 * a freshly built default and stores how many filter groups differ, which getFiltersCount then
 * reports. That stored count changes only when updateFiltersCount runs again, so it must be called
 * after edits. update merges a poll's city, bedrooms and price range into the filter.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.api.models.search.City;
import com.dorsavik.enums.Category;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.targets.abs.ISearchConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFilterParams implements Serializable {
	private static final long serialVersionUID = -8977657865702901410L;
	
	private City city = null;
	private List<HomeType> homeTypes = new ArrayList<HomeType>();
	private List<ProjectStage> projectStages = new ArrayList<ProjectStage>();
	private List<ConstructionStage> constructionStages = new ArrayList<ConstructionStage>();
	private List<ProjectAmenities> projectAmenities = new ArrayList<ProjectAmenities>();
	private List<PlanFeature> planFeatures = new ArrayList<PlanFeature>();
	private List<CompletionDate> completionDates = new ArrayList<CompletionDate>();
	private int priceFrom = 0;
	/**
	 * These are field defaults only: getDefault replaces priceTo with the configured maximum, and
	 * the sqft bounds stay at -1 unless the configuration enables the square-footage range.
	 */
	private int priceTo = 4000;
	private int sqftMin = -1;
	private int sqftMax = -1;
	private List<Bedroom> bedrooms = new ArrayList<Bedroom>();
	private Bath bathroom = Bath.ANY;
	private PetsAllowed petsAllowed = null;
	private boolean isFurnished = false;
	private boolean isWithPhotos = false;
	private boolean hasWasherDryer = false;
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Written only by updateFiltersCount; no setter recomputes it.
	 */
	private int filtersCount = 0;

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public List<HomeType> getHomeTypes() {
		return homeTypes;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(int priceTo) {
		this.priceTo = priceTo;
	}
	
	public void setPriceFrom(int priceFrom) {
		this.priceFrom = priceFrom;
	}

	public PetsAllowed getPetsAllowed() {
		return petsAllowed;
	}

	public void setPetsAllowed(PetsAllowed petsAllowed) {
		this.petsAllowed = petsAllowed;
	}

	public boolean isFurnished() {
		return isFurnished;
	}

	public void setFurnished(boolean isFurnished) {
		this.isFurnished = isFurnished;
	}

	public boolean isWithPhotos() {
		return isWithPhotos;
	}

	public void setWithPhotos(boolean isWithPhotos) {
		this.isWithPhotos = isWithPhotos;
	}

	public Bath getBathroom() {
		return bathroom;
	}

	public void setBathroom(Bath bathroom) {
		this.bathroom = bathroom;
	}

	@Override
	public String toString() {
		return "SearchFilterParams [city=" + city + ", homeTypes=" + homeTypes + ", priceFrom=" + priceFrom
				+ ", priceTo=" + priceTo + ", bathroom=" + bathroom + ", petsAllowed=" + petsAllowed + ", isFurnished="
				+ isFurnished + ", isWithPhotos=" + isWithPhotos + "]";
	}

	public List<Bedroom> getBedrooms() {
		return bedrooms;
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list also
	 * change this filter.
	 */
	public void setBedrooms(List<Bedroom> bedrooms) {
		this.bedrooms = bedrooms;
	}

	public int getSqftMax() {
		return sqftMax;
	}

	public void setSqftMax(int sqftMax) {
		this.sqftMax = sqftMax;
	}

	public int getSqftMin() {
		return sqftMin;
	}

	public void setSqftMin(int sqftMin) {
		this.sqftMin = sqftMin;
	}

	public List<PlanFeature> getPlanFeatures() {
		return planFeatures;
	}

	public List<ProjectAmenities> getProjectAmenities() {
		return projectAmenities;
	}

	public List<ConstructionStage> getConstructionStages() {
		return constructionStages;
	}

	public List<ProjectStage> getProjectStages() {
		return projectStages;
	}

	/**
	 * Each call reads RenterApplication's current target configuration, so the result depends on
	 * the active target. List filters the configuration does not enable stay empty rather than
	 * holding their catch-all value.
	 */
	public static SearchFilterParams getDefault() {
		ISearchConfig config = RenterApplication.getCurrentTarget().getConfiguration().getSearchConfig();
		SearchFilterParams sfp = new SearchFilterParams();
		sfp.setCategories(config.getSearchCategories());
		sfp.setCity(City.getDefault());
		sfp.setPriceTo(config.getMaxPriceValue());
		sfp.getHomeTypes().add(HomeType.Any);
		if (config.hasSquareFootageRange()) {
			sfp.setSqftMin(0);
			sfp.setSqftMax(15000);
		}
		if (config.hasCompletionDate()) {
			sfp.getCompletionDates().add(CompletionDate.All);
		}
		if (config.hasConstructionStage()) {
			sfp.getConstructionStages().add(ConstructionStage.All);
		}
		if (config.hasPlanFeatures()) {
			sfp.getPlanFeatures().add(PlanFeature.Any);
		}
		if (config.hasProjectAmenities()) {
			sfp.getProjectAmenities().add(ProjectAmenities.Any);
		}
		if (config.hasProjectStage()) {
			sfp.getProjectStages().add(ProjectStage.All);
		}
		if (config.hasPetsAllowed()) {
			sfp.setPetsAllowed(PetsAllowed.NOT_SPECIFIED);
		}
		return sfp;
	}

	/**
	 * Counts differing groups, not values: price counts once whether one or both bounds moved, and
	 * each list counts once when its contents or order differ from the default list. For example,
	 * two chosen home types plus the furnished flag, with everything else default, give 2.
	 */
	public void updateFiltersCount() {
		int count = 0;
		SearchFilterParams defaultFilter = getDefault();
		if (priceFrom != defaultFilter.getPriceFrom() || priceTo != defaultFilter.getPriceTo()) {
			count++;
		}
		if (getSqftMin() != defaultFilter.getSqftMin() || getSqftMax() != defaultFilter.getSqftMax()) {
			count++;
		}
		if (!getHomeTypes().equals(defaultFilter.getHomeTypes())) {
			count++;
		}
		if (getBathroom() != defaultFilter.getBathroom()) {
			count++;
		}
		if (!getBedrooms().equals(defaultFilter.getBedrooms())) {
			count++;
		}
		if (!getCompletionDates().equals(defaultFilter.getCompletionDates())) {
			count++;
		}
		if (!getConstructionStages().equals(defaultFilter.getConstructionStages())) {
			count++;
		}
		if (!getPlanFeatures().equals(defaultFilter.getPlanFeatures())) {
			count++;
		}
		if (!getProjectAmenities().equals(defaultFilter.getProjectAmenities())) {
			count++;
		}
		if (!getProjectStages().equals(defaultFilter.getProjectStages())) {
			count++;
		}
		if (getPetsAllowed() != defaultFilter.getPetsAllowed()) {
			count++;
		}
		// The three boolean flags default to false in getDefault, so they are counted directly
		// instead of being compared with the default.
		if (isFurnished) {
			count++;
		}
		if (isWithPhotos) {
			count++;
		}
		if (hasWasherDryer) {
			count++;
		}
		this.filtersCount = count;
	}

	public List<CompletionDate> getCompletionDates() {
		return completionDates;
	}

	public void setCompletionDates(List<CompletionDate> completionDates) {
		this.completionDates = completionDates;
	}

	public boolean hasWasherDryer() {
		return hasWasherDryer;
	}

	public void setHasWasherDryer(boolean hasWasherDryer) {
		this.hasWasherDryer = hasWasherDryer;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public int getFiltersCount() {
		return filtersCount;
	}
	
	public void update(PollModel poll) {
		setCity(poll.getCity());
		// Bedrooms are appended, so entries already in the list are kept alongside the poll's; the
		// city and price bounds are overwritten.
		getBedrooms().addAll(poll.getBedrooms());
		setPriceFrom(poll.getMinPrice());
		setPriceTo(poll.getMaxPrice());
	}
		
}
