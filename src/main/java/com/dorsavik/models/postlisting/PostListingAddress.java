/*
 * PostListingAddress holds the address pieces of a listing draft plus a map position of type d. It
 * is filled from a LocationAddress, from an API Address, or through its setters, and toAddress
 * converts it back into an Address. isEmpty, getFullAddress and getCityFullName read only the text
 * fields.
 */
package com.dorsavik.models.postlisting;

import android.text.TextUtils;

import com.google.maps.android.a.d;
import com.dorsavik.api.models.search.Address;
import com.dorsavik.models.location.LocationAddress;

import java.io.Serializable;

/**
 * Container for address objects used in Post a Listing feature
 */
public class PostListingAddress implements Serializable {
    private static final long serialVersionUID = -3083940725010008281L;

    private String streetNumber;

    private String streetName;

    private String Unit;

    private String city;

    private String province;

    private String postalCode;

    /**
     * Only the Address constructor and setLocation assign this field, so a LocationAddress-based
     * instance starts with it null.
     */
    private d location;

    public d getLocation() {
        return location;
    }

    public void setLocation(d location) {
        this.location = location;
    }

    /**
     * This constructor leaves both unit and location unset.
     */
    public PostListingAddress(LocationAddress locationAddress) {
        this();
        setCity(locationAddress.getCity());
        setPostalCode(locationAddress.getPostalCode());
        setProvince(locationAddress.getProvince());
        setStreetName(locationAddress.getStreetName());
        setStreetNumber(locationAddress.getStreetNumber());
    }

    /**
     * Street name and number are split out of the address line by Address's own helpers.
     */
    public PostListingAddress(Address address) {
        this();
        setCity(address.getCity());
        setLocation(address.getPosition());
        setPostalCode(address.getPostalCode());
        setProvince(address.getProvince());
        setStreetName(address.getStreetNameFromAddressLine());
        setStreetNumber(address.getStreetNumberFromAddressLine());
        setUnit(address.getUnitNumber());
    }

    public PostListingAddress() {
    }

    /**
     * Unit and province are ignored, so an address with only a province still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(streetName)&&
                TextUtils.isEmpty(streetNumber)&&
                TextUtils.isEmpty(postalCode)&&
                TextUtils.isEmpty(city);
    }
    /**
     * The parts are joined with commas and no spaces. For example, number "12", name "Main St", an
     * empty city and province "ON" give "12,Main St,ON,Canada". The result is null when all four
     * parts are empty.
     */
    public String getFullAddress() {
        String fullAddress = "";
        if (!TextUtils.isEmpty(getStreetNumber()))
            fullAddress += getStreetNumber() + ",";
        if (!TextUtils.isEmpty(getStreetName()))
            fullAddress += getStreetName() + ",";
        if (!TextUtils.isEmpty(getCity()))
            fullAddress += getCity() + ",";
        if (!TextUtils.isEmpty(getProvince()))
            fullAddress += getProvince() + ",";
        if (!TextUtils.isEmpty(fullAddress))
            fullAddress += "Canada";
        else
            fullAddress = null;
        return fullAddress;
    }
    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Address toAddress(){
        Address address = new Address();
        // The line is the number, a space, then the name. A null part appears as "null" through
        // string concatenation.
        address.setAddressLine(streetNumber +" "+streetName);
        if (!TextUtils.isEmpty(Unit))
            address.setAddressLine(address.getAddressLine());
        address.setUnitNumber(Unit);
        address.setCity(city);
        // location must be non-null here, or this throws NullPointerException.
        address.setLatitude(location.a());
        address.setLongitude(location.b());
        address.setPostalCode(postalCode);
        address.setProvince(province);
        return address;
    }
    public String getCityFullName(){
        // When city is null the result is just the province; otherwise it is "city, province", so
        // an empty city gives ", " followed by the province.
        return getCity() == null? getProvince() : getCity() + ", " + getProvince();
    }
}
