/*
 * Mutable bean for one listing. Every field has a getter and a setter except syndicationchannels,
 * which has only a getter. Setters store exactly what they are given, so the arrays and the Date
 * are shared with the caller rather than copied, and later changes to them show through the
 * getters. Numeric fields stay 0, the boolean false and references null until set.
 */
package com.dorsavik.models.postlisting;

import com.dorsavik.enums.searchfilter.PetsAllowed;

import java.util.Date;

/**
 * The listing as PostListingRequest sends it; filled by PostListing.getPostModel().
 */
public class PostModel {
    private String address;
    /**
     * IDs of the listing's features; null until set and stored as given.
     */
    private int[] adfeatures;
    /**
     * Stays 0 unless set, as does propertyid.
     */
    private long adid;
    private String adtitle;
    private int adtypeid;
    /**
     * The Date object is held by reference, so mutating it after the call to the setter changes
     * this model too.
     */
    private Date availablitydate;
    /**
     * Doubles, so half values such as 1.5 baths are held exactly; beds works the same way.
     */
    private double baths;
    private double beds;
    private String city;
    private String description;
    /**
     * False unless set; its boolean accessor is isDisplayphone.
     */
    private boolean displayphone;
    private String email;
    private String firstname;
    private String lastname;
    /**
     * A PetsAllowed value rather than a boolean; null until set.
     */
    private PetsAllowed petfriendly;
    private String phone;
    private String[] photourls;
    private String postalcode;
    /**
     * Amount that goes with the string in priceper; 0 until set.
     */
    private double price;
    private String priceper;
    private long propertyid;
    private String province;
    private int sqft;
    private String unitnumber;
    /**
     * Null until set, like the other int arrays.
     */
    private int[] priceIncludes;
    /**
     * Starts as an empty array and has no setter, so it is always empty and never null.
     */
    private int[] syndicationchannels = new int[0];

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int[] getAdfeatures() {
        return adfeatures;
    }

    public void setAdfeatures(int[] adfeatures) {
        this.adfeatures = adfeatures;
    }

    public long getAdid() {
        return adid;
    }

    public void setAdid(long adid) {
        this.adid = adid;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public int getAdtypeid() {
        return adtypeid;
    }

    public void setAdtypeid(int adtypeid) {
        this.adtypeid = adtypeid;
    }

    public Date getAvailablitydate() {
        return availablitydate;
    }

    public void setAvailablitydate(Date availablitydate) {
        this.availablitydate = availablitydate;
    }

    public double getBaths() {
        return baths;
    }

    public void setBaths(double baths) {
        this.baths = baths;
    }

    public double getBeds() {
        return beds;
    }

    public void setBeds(double beds) {
        this.beds = beds;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisplayphone() {
        return displayphone;
    }

    public void setDisplayphone(boolean displayphone) {
        this.displayphone = displayphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * Despite the is prefix, returns the PetsAllowed value, or null if never set.
     */
    public PetsAllowed isPetfriendly() {
        return petfriendly;
    }

    public void setPetfriendly(PetsAllowed petfriendly) {
        this.petfriendly = petfriendly;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getPhotourls() {
        return photourls;
    }

    public void setPhotourls(String[] photourls) {
        this.photourls = photourls;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceper() {
        return priceper;
    }

    public void setPriceper(String priceper) {
        this.priceper = priceper;
    }

    public long getPropertyid() {
        return propertyid;
    }

    public void setPropertyid(long propertyid) {
        this.propertyid = propertyid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSqft() {
        return sqft;
    }

    public void setSqft(int sqft) {
        this.sqft = sqft;
    }

    public String getUnitnumber() {
        return unitnumber;
    }

    public void setUnitnumber(String unitnumber) {
        this.unitnumber = unitnumber;
    }

    public int[] getPriceIncludes() {
        return priceIncludes;
    }

    public void setPriceIncludes(int[] priceIncludes) {
        this.priceIncludes = priceIncludes;
    }

    /**
     * Returns the same empty array created with the model; since it has no elements, callers
     * cannot change its contents.
     */
    public int[] getSyndicationchannels() {
        return syndicationchannels;
    }
}
