/*
 * Detail model of one listing that turns raw fields into display values. While the shared
 * isDescriptionCollapsed flag is true, descriptions longer than 200 characters are cut to 200 plus
 * "...", and setDescriptionCollapsed switches every description getter between cut and full text.
 * The address is joined from its non-empty parts, and company name, site and id come from the
 * first company. The gallery is built from listing photos followed by floor plan photos, shuffled
 * at most once per instance when the config asks. getContents appends YouTube videos to that
 * gallery, and getNonYouTubeVideos returns the rest.
 */
package com.dorsavik.api.models.search;

import android.text.TextUtils;

import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.models.content.IContent;
import com.dorsavik.models.postlisting.PostListing;
import com.dorsavik.targets.abs.IAdDetailsConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdDetails implements Serializable {

	private static final long serialVersionUID = -5817882549025924629L;
	private long ID;
	private long PropertyTypeID;
	private List<Photo> Photos = new ArrayList<Photo>();
	private String Description;
	private List<String> Features = new ArrayList<String>();
	private List<AdFeatures> AdFeatures = new ArrayList<AdFeatures>();
	private List<Company> Companies;
	private String ContactLastName;
	private String ContactFirstName;
	private String Phone;
	/**
	 * Defaults to true until it is set or filled.
	 */
	private boolean Displayphone = true;
	private boolean FeaturedListing;
	private String AdTitle;
	private int AdTypeID;
	private String PropertyType;
	private String Category;
	private Address Address;
	private String MLSNumber;
	private String PricePer;
	private double PriceMax = -1, PriceMin = -1, BedsMin = -1, BedsMax = -1,
			BathsMin = -1, BathsMax = -1;
	private String AvailabilityDate;
	private Neighbourhood Neighbourhood;
	private double Distance;
	private List<AdFeatures> PriceIncludesList = new ArrayList<AdFeatures>();
	private String SqFt;
	private Ad ad;
	private double SqFtMin;
	private double SqFtMax;
	private String ThumbnailImage;
	private int DaysInSystem;
	/**
	 * Starts at -1 until assigned.
	 */
	private long ParentID = -1;
	private String PropertyName;
	private String ObjectType;
	private List<FloorPlan> FloorPlans = new ArrayList<FloorPlan>();
	private boolean DisplayAddress;
	private String PropertyWebsite;
	private List<AdSyndicationChannel> AdSyndicationChannels;
	private int NumberOfListingPhotos;
	private PostListing postListing;
	public String Reciprocitylogo, WebBugURL,LinkBackURL;
	public int NumberOfStoreys;
    public boolean PremiumFeaturedListing, Furnished;
	/**
	 * Boxed so it can hold null as well as true and false; getPetsAllowed passes whichever value
	 * it holds to PetsAllowed.getPetsAllowed.
	 */
	private Boolean PetFriendly;
	public String Disclaimer;
	private AdDisclaimerText AdDisclaimerText;
	private List<Video> Videos = new ArrayList<Video>();

	/**
	 * Cut-off shared by every collapsible description; collapsed text is this many characters
	 * followed by "...".
	 */
	private static final int COLAPSED_DESCRIPTION_LENGTH = 200;

	public double getSqFtMin() {
		return SqFtMin;
	}

	public List<FloorPlan> getFloorPlans() {
		return FloorPlans;
	}

	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public List<Photo> getPhotos() {
		return Photos;
	}

	public void setPhotos(List<Photo> photos) {
		Photos = photos;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public List<String> getFeatures() {
		return Features;
	}

	public void setFeatures(List<String> features) {
		Features = features;
	}

	public List<AdFeatures> getAdFeatures() {
		return AdFeatures;
	}

	public long getPropertyTypeID() {
		return PropertyTypeID;
	}

	public void setPropertyTypeID(long propertyTypeID) {
		PropertyTypeID = propertyTypeID;
	}

	public String getContactFirstName() {
		return ContactFirstName;
	}

	public String getContactLastName() {
		return ContactLastName;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public int getAdTypeID() {
		return AdTypeID;
	}

	public String getAdTitle() {
		return AdTitle;
	}

	public boolean isDisplayphone() {
		return Displayphone;
	}

	public void setDisplayphone(boolean displayphone) {
		Displayphone = displayphone;
	}

	public String getPricePer() {
		return PricePer;
	}

	public void setPricePer(String pricePer) {
		PricePer = pricePer;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public List<Company> getCompanies() {
		return Companies;
	}

	public void setCompanies(List<Company> companies) {
		Companies = companies;
	}

	public Address getAddress() {
		return Address;
	}

	public void setAddress(Address address) {
		Address = address;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public double getPriceMin() {
		return PriceMin;
	}

	public void setPriceMin(double priceMin) {
		PriceMin = priceMin;
	}

	public double getBedsMin() {
		return BedsMin;
	}

	public void setBedsMin(double bedsMin) {
		BedsMin = bedsMin;
	}

	public double getBathsMin() {
		return BathsMin;
	}

	public void setBathsMin(double bathsMin) {
		BathsMin = bathsMin;
	}

	public boolean isFeaturedListing() {
		return FeaturedListing;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	@Override
	public String toString() {
		return "SearchResultDetails [ID: " + ID + ",Category: " + Category
				+ "]";
	}

	/**
	 * Shared by the building, unit and plan description getters; it starts true, so descriptions
	 * begin cut.
	 */
	private boolean isDescriptionCollapsed = true;

	public boolean isDescriptionCollapsed() {
		return isDescriptionCollapsed;
	}

	public void setDescriptionCollapsed(boolean isDescriptionCollapsed) {
		this.isDescriptionCollapsed = isDescriptionCollapsed;
	}

	/**
	 * Measures the already collapsed text. A 250-character description gives 203 characters while
	 * collapsed and 250 when expanded, both above 200, so the answer does not depend on the flag.
	 * A 150-character description gives false either way.
	 */
	public boolean needCollapseBuildingDescription() {
		return needCollapseDescription(getBuildingDescriptionContent());
	}

	/**
	 * The description must be non-null, because its length is read directly.
	 */
	public boolean needCollapseDescription(String description) {
		return description.length() > COLAPSED_DESCRIPTION_LENGTH;
	}

	public boolean needCollapseUnitDescription() {
		return needCollapseDescription(getUnitDescriptionContent());
	}

	/**
	 * Needs a non-null Description whenever the flag is true; isBuildingDescriptionAvailable can
	 * check this first.
	 */
	public String getBuildingDescriptionContent() {
		if (isDescriptionCollapsed && needCollapseDescription(getDescription()))
			return getDescription().substring(0, COLAPSED_DESCRIPTION_LENGTH)
					+ "...";
		return getDescription();
	}

	/**
	 * Joins every non-empty floor plan description with no separator, then applies the collapse
	 * rule to the joined text. A null or empty plan list gives an empty string.
	 */
	public String getUnitDescriptionContent() {
		if (getFloorPlans() == null)
			return "";
		final StringBuilder unitsDescripion = new StringBuilder();
		for (final FloorPlan unit : getFloorPlans()) {
			if (unit.getDescription() != null && unit.getDescription().length() > 0) {
				unitsDescripion.append(unit.getDescription());
			}
		}
		return getCollapsibleDescriptionContent(unitsDescripion.toString());
	}

	/**
	 * With collapse on, 230 characters become the first 200 plus "...", 203 characters in all.
	 * With collapse off, the text is returned whole.
	 */
	private String getCollapsibleDescriptionContent(String description) {
		if (isDescriptionCollapsed
				&& needCollapseDescription(description)) {
			return description.substring(0, COLAPSED_DESCRIPTION_LENGTH)
					+ "...";
		}
		return description;
	}

	/**
	 * The plan's description must be non-null, because the length check reads it.
	 */
	public String getPlanDescriptionContent(FloorPlan plan) {
		return getCollapsibleDescriptionContent(plan.getDescription());
	}

	public boolean isBuildingDescriptionAvailable() {
		return getDescription() != null && getDescription().length() > 0;
	}

	/**
	 * True as soon as one floor plan has a non-empty description, which matches the parts
	 * getUnitDescriptionContent joins.
	 */
	public boolean isUnitDescriptionAvailable() {
		if (getFloorPlans() != null) {
			for (FloorPlan unit : getFloorPlans()) {
				if (unit.getDescription() != null
						&& unit.getDescription().length() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first contact of the first company that has any contacts, or null if none does;
	 * Companies must be non-null.
	 */
	public Contact getAnyContact() {
		for (Company company : Companies) {
			if (company.getContacts() != null && company.getContacts().size() > 0) {
				return company.getContacts().get(0);
			}
		}
		return null;
	}

	/**
	 * Semicolons in the address line become spaces, and the unit gets the label_unit string in
	 * front. Example: line "12 Main St;Rear", no unit, city "Ottawa" and province "ON" give "12
	 * Main St Rear, Ottawa, ON". Address must be non-null.
	 */
	public String getAddressString() {
		String address = TextUtils.isEmpty(getAddress().getAddressLine()) ? ""
				: getAddress().getAddressLine().replace(";", " ");
		String unit = TextUtils.isEmpty(getAddress().getUnitNumber()) ? ""
				: RenterApplication.getContext().getString(R.string.label_unit)
						+ getAddress().getUnitNumber();
		String city = TextUtils.isEmpty(getAddress().getCity()) ? "" : getAddress()
				.getCity();
		String state = TextUtils.isEmpty(getAddress().getProvince()) ? ""
				: getAddress().getProvince();
		StringBuilder builder = new StringBuilder(address);
		appendToAddress(builder, unit);
		appendToAddress(builder, city);
		appendToAddress(builder, state);
		return builder.toString();
	}

	/**
	 * Adds the comma only when the builder already holds text, so an empty address line leaves no
	 * leading ", ". Empty parts are skipped entirely.
	 */
	private static void appendToAddress(StringBuilder builder, String appendStr) {
		if (!TextUtils.isEmpty(appendStr)) {
			if (!TextUtils.isEmpty(builder.toString())) {
				builder.append(", ");
			}
			builder.append(appendStr);
		}
	}

	/**
	 * Reads only the first company. An empty list or a null first entry gives "", and Companies
	 * must be non-null.
	 */
	public String getCompanyName() {
		if (getCompanies().size() > 0) {
			Company company = getCompanies().get(0);
			if (company != null) {
				return company.getCompanyName();
			}
		}
		return "";
	}

	/**
	 * Follows the same first-company rule as getCompanyName.
	 */
	public String getCompanyWebSite() {
		if (getCompanies().size() > 0) {
			Company company = getCompanies().get(0);
			if (company != null) {
				
				return company.getCompanyWebsite();
			}
		}
		return "";
	}

	/**
	 * An empty list gives "0"; otherwise it returns the first company's id as text, which requires
	 * that entry to be non-null.
	 */
	public String getCompanyId() {
		if (getCompanies().size() > 0) {
			long companyId = getCompanies().get(0).getCompanyID();
			return companyId + "";
		}
		return "0";
	}

	public PetsAllowed getPetsAllowed() {
		return PetsAllowed.getPetsAllowed(PetFriendly);
	}

	public void setPetsAllowed(Boolean petFriendly) {
		PetFriendly = petFriendly;
	}

	public PostListing getPostListing() {
		return postListing;
	}

	public void setPostListing(PostListing postListing) {
		this.postListing = postListing;
	}

	public String getSqFt() {
		return SqFt;
	}

	public void setSqFt(String sqFt) {
		SqFt = sqFt;
	}

	public long getParentID() {
		return ParentID;
	}

	public double getPriceMax() {
		return PriceMax;
	}

	public List<AdFeatures> getPriceIncludesList() {
		return PriceIncludesList;
	}

	public boolean hasFloorPlans() {
		return getFloorPlans() != null && getFloorPlans().size() > 0;
	}

	/**
	 * Falls back to the first floor plan's date when the listing's own date is null or empty and
	 * at least one plan exists.
	 */
	public String getAvailabilityDate() {
		return TextUtils.isEmpty(AvailabilityDate) && hasFloorPlans() ? getFloorPlans()
				.get(0).getAvailabilityDate() : AvailabilityDate;

	}

	public void setAvailabilityDate(String availabilityDate) {
		this.AvailabilityDate = availabilityDate;
	}

	public String getPropertyWebsite() {
		return PropertyWebsite;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public Neighbourhood getNeighbourhood() {
		return Neighbourhood;
	}

	public void setNeighbourhood(Neighbourhood neighbourhood) {
		this.Neighbourhood = neighbourhood;
	}

	/**
	 * Linear search that returns the first plan with the given id, or null when none matches or
	 * the list is null.
	 */
	public FloorPlan findFloorPlan(long id) {
		if (getFloorPlans() != null) {
			for (final FloorPlan plan : getFloorPlans()) {
				if (plan.getID() == id) {
					return plan;
				}
			}
		}
		return null;
	}

	public String getMLSNumber() {
		return MLSNumber;
	}

	public boolean isPoint2Listing() {
		return !TextUtils.isEmpty(WebBugURL);
	}

	public boolean isRentSyncListing() {
		return !TextUtils.isEmpty(Reciprocitylogo);
	}

	/**
	 * Cleared by the first getDetailsPhotos call whatever the config says, so shuffling can only
	 * happen on that first call. Being non-transient, it is also written when the object is
	 * serialized.
	 */
	private boolean notRandomized = true;

	/**
	 * Shuffles copies, never the stored lists. Later calls no longer shuffle, so they return
	 * photos in stored order rather than the earlier shuffled order. Listing photos come first,
	 * then each floor plan's photos in plan order, shuffled only within that plan.
	 */
	public List<Photo> getDetailsPhotos(IAdDetailsConfig adDetailsConfig) {
		final List<Photo> result = new ArrayList<Photo>();
		final List<Photo> photosCopy = new ArrayList<Photo>();
		photosCopy.addAll(Photos);
		if(adDetailsConfig.shouldRandomizeGallery() && notRandomized) {
			Collections.shuffle(photosCopy);
		}
		result.addAll(photosCopy);

		if(getFloorPlans() != null && adDetailsConfig.shouldIncludeFloorPlansPhotosInGallery()) {
			for(final FloorPlan plan: getFloorPlans()) {
				final List<Photo> floorPlanPhotosCopy = new ArrayList<Photo>();
				floorPlanPhotosCopy.addAll(plan.getPhotos());
				if(adDetailsConfig.shouldRandomizeGallery() && notRandomized) {
					Collections.shuffle(floorPlanPhotosCopy);
				}
				result.addAll(floorPlanPhotosCopy);
			}
		}
		notRandomized = false;
		return result;
	}

	/**
	 * Calls getDetailsPhotos, so it also uses up the one-time shuffle. YouTube videos follow the
	 * photos; other videos are left to getNonYouTubeVideos.
	 */
	public List<IContent> getContents(IAdDetailsConfig adDetailsConfig) {
		List<IContent> contentsList = new ArrayList<IContent>();
		contentsList.addAll(getDetailsPhotos(adDetailsConfig));
		for(final Video video: Videos) {
			if(VideoHelper.isYoutubeVideo(video)) {
				contentsList.add(video);
			}
		}
		return contentsList;
	}

	/**
	 * Uses the negated test from getContents, so videos skipped there are collected here.
	 */
	public List<Video> getNonYouTubeVideos() {
		List<Video> list = new ArrayList<Video>();
		for(final Video video: Videos) {
			if(!VideoHelper.isYoutubeVideo(video)) {
				list.add(video);
			}
		}
		return list;
	}

	public String getPhone() {
		return Phone;
	}
}
