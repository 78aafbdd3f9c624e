/*
 * PostListingFeatured holds the features step of a listing draft: home type, rooms, price,
 * price-included extras, size, description, furnishing, pets, contact details, availability, phone
 * visibility and password. It starts empty or is derived from an AdDetails by mapping raw values
 * through the searchfilter enum lookups. PostListing reads it in buildAdDetails and getPostModel.
 */
package com.dorsavik.models.postlisting;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.AdFeatures;
import com.dorsavik.enums.ExtraAmenity;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.FormatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Container for data used in Post A Listing feature - Featured view
 */
public class PostListingFeatured implements Serializable {
    private static final long serialVersionUID = -583345753070018848L;
    /**
     * This may be null; PostListing.buildAdDetails tolerates that, but getPostModel dereferences
     * it.
     */
    private HomeType homeType;
    private Bedroom bedroom;
    private Bath bath;
    private double price;
    private String pricePer;
    private List<ExtraAmenity> priceIncludes = new ArrayList<>();
    private int sqrFt;
    private String description;
    private boolean isFurnished;
    /**
     * A new draft starts as NOT_SPECIFIED, so buildAdDetails and getPostModel always see a pets
     * value unless a setter stores null.
     */
    private PetsAllowed petsAllowed = PetsAllowed.NOT_SPECIFIED;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private Date availableOn;
    private boolean displayPhone = false;
    /**
     * A null password is reported as an empty string by getPassword.
     */
    private String password;

    public PostListingFeatured() {
    }

    /**
     * Email and password are not taken from adDetails and stay null.
     */
    public PostListingFeatured(AdDetails adDetails) {
        setHomeType(HomeType.getHomeTypeById(adDetails.getPropertyTypeID(),true));
        setBedroom(Bedroom.getBedroom((float) adDetails.getBedsMin()));
        // The int cast drops any fractional part of the bath count before the enum lookup.
        setBath(Bath.getBath((int) adDetails.getBathsMin()));
        setPrice(adDetails.getPriceMin());
        setPricePer(adDetails.getPricePer());
        setSqrFt(AdHelper.getSquareFit(adDetails));
        setDescription(adDetails.getDescription());
        // This value is always replaced by the feature scan further down.
        setFurnished(adDetails.getAd().isFurnished());
        setPetsAllowed(adDetails.getPetsAllowed());
        setFirstName(adDetails.getContactFirstName());
        setLastName(adDetails.getContactLastName());
        setPhone(adDetails.getPhone());
        setDisplayPhone(adDetails.isDisplayphone());

        // Only ids that ExtraAmenity recognises are kept, and unknown ids are skipped silently.
        for(AdFeatures adFeatures: adDetails.getPriceIncludesList()){
            ExtraAmenity extraAmenity = ExtraAmenity.findById(adFeatures.getID());
            if(extraAmenity != null){
                priceIncludes.add(extraAmenity);
            }
        }

        // feature id 18 marks the listing as furnished
        boolean hasFurniture = false;
        // Unlike the PostListing constructor, this does not null-check getAdFeatures, so a null
        // list throws NullPointerException.
        for(AdFeatures feature:adDetails.getAdFeatures()){
            if(feature.getID() == 18){
                hasFurniture = true;
                break;
            }
        }
        // This overrides the Ad's furnished flag, so an ad flagged furnished but lacking feature
        // 18 ends up unfurnished.
        setFurnished(hasFurniture);

        // PostListing.buildAdDetails turns this back into text with FormatHelper.DATE_FORMAT.
        setAvailableOn(FormatHelper.getDateFromString(adDetails.getAvailabilityDate()));
    }

    public HomeType getHomeType() {
        return homeType;
    }

    public void setHomeType(HomeType homeType) {
        this.homeType = homeType;
    }

    public Bedroom getBedroom() {
        return bedroom;
    }

    public void setBedroom(Bedroom bedroom) {
        this.bedroom = bedroom;
    }

    public Bath getBath() {
        return bath;
    }

    public void setBath(Bath bath) {
        this.bath = bath;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPricePer() {
        return pricePer;
    }

    public void setPricePer(String pricePer) {
        this.pricePer = pricePer;
    }

    public List<ExtraAmenity> getPriceIncludes() {
        return priceIncludes;
    }

    public void setPriceIncludes(List<ExtraAmenity> priceIncludes) {
        this.priceIncludes = priceIncludes;
    }

    public int getSqrFt() {
        return sqrFt;
    }

    public void setSqrFt(int sqrFt) {
        this.sqrFt = sqrFt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFurnished() {
        return isFurnished;
    }

    public void setFurnished(boolean furnished) {
        isFurnished = furnished;
    }

    public PetsAllowed getPetsAllowed() {
        return petsAllowed;
    }

    public void setPetsAllowed(PetsAllowed petsAllowed) {
        this.petsAllowed = petsAllowed;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isDisplayPhone() {
        return displayPhone;
    }

    public void setDisplayPhone(boolean displayPhone) {
        this.displayPhone = displayPhone;
    }

    public Date getAvailableOn() {
        return availableOn;
    }

    public void setAvailableOn(Date availableOn) {
        this.availableOn = availableOn;
    }

    public String getPassword()
    {
        return password == null? "": password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
