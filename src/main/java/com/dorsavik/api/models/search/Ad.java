/*
 * Search-result listing model carrying price, size, company, address and floor plan data, with
 * comparators for list sorting. Positions come from the Address, and compareTo orders ads by them.
 * getListComparator picks either featured-and-photos ordering or price ordering from a SortBy.
 * getCompanyName falls back from the single Company to the Companies list. The status checks map
 * ModerationStatusID onto ModerationStatus ordinals and compare StatusID with the expired status
 * id.
 */
package com.dorsavik.api.models.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.maps.android.a.b_2;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.enums.AdStatus;
import com.dorsavik.enums.ModerationStatus;
import com.dorsavik.enums.SortBy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The fixed serialVersionUID keeps the serialized stream id independent of later field changes.
 */
public class Ad implements b_2, Serializable, Comparable<Ad> {
	private static final long serialVersionUID = -4908590756901544212L;
	private String PropertyName;
	/**
	 * ID, prices and bed and bath counts start at -1, which keeps them apart from a real 0 until
	 * they are assigned.
	 */
	private long ID = -1;
	private List<FloorPlan> FloorPlans = new ArrayList<FloorPlan>();
	private String Category;
	private List<Company> Companies;
	private Company Company;
	private int AdTypeID;
	private float PriceMin = -1, PriceMax = -1;
	private Address Address;
	private double BedsMin = -1, BedsMax = -1, BathsMin = -1, BathsMax = -1;
	private boolean FeaturedListing, AdsWithPromotions;
	private String SqFt;
	private String PropertyType;
	private String DetailURLApi;
	private String PricePer;
	private String ThumbnailImage;
	private String MediumImage;
	private int NumberOfUnitsAvailable, NumberOfStoreys, NumberOfListingPhotos;
	private boolean Furnished, DisplayAddress, Featured;
	private Neighbourhood Neighbourhood;
    private int DaysInSystem;
    private String favouriteId;
	private String AdTitle;
    private AdDetails adDetails;
    public boolean PremiumFeaturedListing;
    private String PropertyLogo;
    private String PropertyWebsite;
    private double SqFtMin;
    private double SqFtMax;
    private String ObjectType;
    private String ExtraInfoURLApi;
    private List<LifeStyleScores> LifeStyleScores;
    private int MatchingFloorPlans;
    public int StatusID;
    /**
     * Used as an index into ModerationStatus.values(); the default 0 selects the first constant.
     */
    public int ModerationStatusID = 0;
    private long ParentID;

	public String getDetailURL() {
		return DetailURLApi;
	}

	public boolean isFeatured() {
		return Featured;
	}

	public void setFeatured(boolean featured) {
		Featured = featured;
	}

	public Company getCompany() {
		return Company;
	}

	public List<FloorPlan> getFloorPlans() {
		return FloorPlans;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public int getNumberOfListingPhotos() {
		return NumberOfListingPhotos;
	}

	public double getSqFtMin() {
		return SqFtMin;
	}

	public Neighbourhood getNeighbourhood() {
		return Neighbourhood;
	}

	public void setNeighbourhood(Neighbourhood neighbourhood) {
		this.Neighbourhood = neighbourhood;
	}

	public int getAdTypeID() {
		return AdTypeID;
	}

	public String getMediumImage() {
		return MediumImage;
	}

	public String getPricePer() {
		return PricePer;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		this.ID = iD;
	}

	public List<Company> getCompanies() {
		return Companies;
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

	public float getPriceMin() {
		return PriceMin;
	}

	public float getPriceMax() {
		return PriceMax;
	}

	public double getBedsMin() {
		return BedsMin;
	}

	public double getBathsMin() {
		return BathsMin;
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

	public boolean isFurnished() {
		return Furnished;
	}

	public void setFurnished(boolean furnished) {
		Furnished = furnished;
	}

	/**
	 * Orders by the position's a() value first, then by b() on ties, and returns 0 only when both
	 * match. Both ads need a non-null Address, since getPosition reads through it.
	 */
	@Override
	public int compareTo(@NonNull Ad another) {
		if (this.getPosition().a() == another.getPosition().a()) {
			if (this.getPosition().b() == another.getPosition().b()) {
				return 0;
			} else {
				return this.getPosition().b() > another.getPosition().b() ? 1
						: -1;
			}
		} else {
			return this.getPosition().a() > another.getPosition().a() ? 1 : -1;
		}
	}

	public AdDetails getAdDetails() {
		return adDetails;
	}

	public void setAdDetails(AdDetails adDetails) {
		this.adDetails = adDetails;
	}

	@Override
	public String toString() {
		return "Id: " + ID+"details: " + getDetailURL();
	}

	/**
	 * Delegates to the Address; a null Address throws NullPointerException.
	 */
	@Override
	public d getPosition() {
		return getAddress().getPosition();
	}

	public String getSqFt() {
		return SqFt;
	}

    /**
     * A null sort is treated like FEATURED. Every other sort value takes the price branch, where
     * only PRICED_LOW_TO_HIGH is ascending and all others sort by PriceMin descending.
     */
    public static Comparator<Ad> getListComparator(final SortBy sort) {
        if(sort == null || sort == SortBy.FEATURED){
            return new Comparator<Ad>() {
                @Override
                public int compare(Ad lhs, Ad rhs) {
                    // featured listings first, then listings with photos
                    int val = -1;
                    // Featured status decides first, and photos are compared only when both or
                    // neither ad is featured. Example: a featured lhs with no photos against an
                    // unfeatured rhs with five photos gives -1. Photo counts matter only as zero
                    // versus nonzero, so 2 photos against 7 gives 0.
                    if(lhs.isFeaturedListing() && !rhs.isFeaturedListing()){
                        val = -1;
                    }else if(!lhs.isFeaturedListing() && rhs.isFeaturedListing()){
                        val =  1;
                    }else if(lhs.getNumberOfListingPhotos() > 0 && rhs.getNumberOfListingPhotos() == 0){
                        val = -1;
                    }else if(lhs.getNumberOfListingPhotos() == 0 && rhs.getNumberOfListingPhotos() > 0){
                        val =  1;
                    }else{
                        val = 0;
                    }
                    return val;
                }
            };
        }else{
            return new Comparator<Ad>() {
                @Override
                public int compare(Ad lhs, Ad rhs) {
                    int val;
                    if(sort == SortBy.PRICED_LOW_TO_HIGH){
                         // Float.compare looks at PriceMin only, so an unset price of -1 sorts
                         // ahead of every positive price.
                         val = Float.compare(lhs.getPriceMin(), rhs.getPriceMin());
                    }else{
                        // Swapping the arguments reverses the order, putting the higher PriceMin
                        // first.
                        val = Float.compare(rhs.getPriceMin(), lhs.getPriceMin());
                    }
                    return val;
                }
            };
        }

    }

	/**
	 * Orders by the sign of the ID difference after it is narrowed to int.
	 */
	public static Comparator<Ad> getListingComparator() {
		return new Comparator<Ad>() {
			@Override
			public int compare(Ad lhs, Ad rhs) {
				return (int) (lhs.getID() - rhs.getID());
			}
		};
	}


    public int getMatchingFloorPlans() {
        return MatchingFloorPlans;
    }

    /**
     * Prefers the single Company's name. Otherwise it returns the first non-empty name in
     * Companies, or null when none is found or both sources are null.
     */
    public String getCompanyName() {
        if(getCompany() != null && !TextUtils.isEmpty(getCompany().getCompanyName())){
            return getCompany().getCompanyName();
        }else{
            if(getCompanies() != null){
                for (Company company : getCompanies()){
                    if(!TextUtils.isEmpty(company.getCompanyName())){
                        return company.getCompanyName();
                    }
                }
            }
        }
        return null;
    }

    public boolean activationRequired(){
        // ModerationStatusID must be a valid ordinal of ModerationStatus; any other value throws
        // ArrayIndexOutOfBoundsException.
        return ModerationStatus.values()[ModerationStatusID] == ModerationStatus.ACTIVATION_REQUIRED;
    }

    public boolean isExpired(){
        // Expired means StatusID equals the status id carried by AdStatus.Expired.
        return AdStatus.Expired.getStatusId() == StatusID;
    }
}
