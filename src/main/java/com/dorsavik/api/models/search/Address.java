/*
 * Holds a search result's address text, city, province, postal code, unit number and coordinates
 * as a Serializable bean. Two helpers split the address line on single spaces into a leading
 * street number and the remaining street name, and getPosition turns the stored latitude and
 * longitude into a d for the b_2 interface.
 */
package com.dorsavik.api.models.search;

import com.google.maps.android.a.b_2;
import com.google.maps.android.a.d;

import java.io.Serializable;

public class Address implements b_2, Serializable {
  private static final int STREET_NUMBER_COMPONENT_ID = 0;
  private static final int STREET_NAME_COMPONENT_ID = 1;
  private static final long serialVersionUID = 9080321195678580128L;
  
  private String AddressLine;
  private String City;
  private String Province;
  private String PostalCode;
  private double Latitude;
  private double Longitude;
  private String UnitNumber;

  /**
   * Returns the first space-separated token only when the line has at least two tokens, so "12
   * King St" gives "12", while "12" alone or a null line gives null.
   */
  public String getStreetNumberFromAddressLine() {
    String streetNumber = null;
    if (getAddressLine() != null) {
      String[] strings = AddressLine.split(" ");
      if (strings.length > 1)
        streetNumber = strings[STREET_NUMBER_COMPONENT_ID];
    }
    return streetNumber;
  }
  
  /**
   * Returns everything after the street number: "12 King St" gives "King St". With one token, that
   * token is returned, so "" gives "".
   */
  public String getStreetNameFromAddressLine() {
    String streetName = null;
    if (getAddressLine() != null) {
      String[] strings = AddressLine.split(" ");
      streetName = (strings.length > 1) ? AddressLine.substring(AddressLine.indexOf(' ') + 1) : strings[STREET_NUMBER_COMPONENT_ID];
    }
    return streetName;
  }
  
  public String getAddressLine() {
    return AddressLine;
  }

  public void setAddressLine(String addressLine) {
    this.AddressLine = addressLine;
  }

  public String getCity() {
    return City;
  }

  public void setCity(String city) {
    this.City = city;
  }

  public String getProvince() {
    return Province;
  }

  public void setProvince(String province) {
    this.Province = province;
  }

  public String getPostalCode() {
    return PostalCode;
  }

  public void setPostalCode(String postalCode) {
    this.PostalCode = postalCode;
  }

  public double getLatitude() {
    return Latitude;
  }

  public void setLatitude(double latitude) {
    Latitude = latitude;
  }

  public double getLongitude() {
    return Longitude;
  }

  public void setLongitude(double longitude) {
    Longitude = longitude;
  }


  /**
   * Builds a new d from the current latitude and longitude on every call, so values changed
   * through the setters show up in the next result.
   */
  @Override
  public d getPosition() {
    return new d(getLatitude(),getLongitude());
  }


  public String getUnitNumber() {
    return UnitNumber;
  }

  public void setUnitNumber(String unitNumber) {
    UnitNumber = unitNumber;
  }
}
