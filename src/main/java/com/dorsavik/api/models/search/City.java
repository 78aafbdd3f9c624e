/*
 * Carries a city name, province and LatLng for search, and can be built from a LocationAddress, a
 * PostListingAddress, a Parcel or getDefault. getDefault stores the "current" marker as the city,
 * paired with the last known position from the container's location locator. getCity hides that
 * marker by returning an empty string. The object is passed between Android components as a
 * Parcelable, and toString renders it as Gson JSON.
 */
package com.dorsavik.api.models.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.a.d;
import com.dorsavik.core.Container;
import com.dorsavik.models.location.LocationAddress;
import com.dorsavik.models.postlisting.PostListingAddress;

public class City implements Parcelable {
  public static final String CURRENT_LABEL = "current";

  private String City;
  private String Province;
  private LatLng location;

  public City() { }

  /**
   * Both address constructors copy the city and province, then build the LatLng from a() and b()
   * of the address's d, so a null position throws NullPointerException.
   */
  public City(LocationAddress locationAddress) {
    setCity(locationAddress.getCity());
    setProvince(locationAddress.getProvince());
    d position = locationAddress.getPosition();
    setLocation(new LatLng(position.a(), position.b()));
  }

  public City(PostListingAddress postListingAddress) {
    setCity(postListingAddress.getCity());
    setProvince(postListingAddress.getProvince());
    d location = postListingAddress.getLocation();
    setLocation(new LatLng(location.a(), location.b()));
  }

  /**
   * Maps both null and the "current" marker to "", so callers of this getter do not see the
   * placeholder; for example, getDefault().getCity() returns "".
   */
  public String getCity() {
    return (City == null || City.equals(CURRENT_LABEL)) ? "" : City;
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

  @Override
  public String toString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  /**
   * Reads the raw City field rather than getCity, so a default City yields "current". "Toronto"
   * with "ON" gives "Toronto, ON", a province alone gives just the province, and neither gives "".
   */
  public String getCityFullName() {
    StringBuilder cityFullName = new StringBuilder();
    if (!TextUtils.isEmpty(City)) {
      cityFullName.append(City);
      if (!TextUtils.isEmpty(Province))
        cityFullName.append(", ").append(Province);
    } else if (!TextUtils.isEmpty(Province)) {
      cityFullName.append(Province);
    }
    return cityFullName.toString();
  }

  public LatLng getLocation() {
    return location;
  }

  public void setLocation(LatLng location) {
    this.location = location;
  }

  public static City getDefault() {
    City city = new City();
    city.setCity(CURRENT_LABEL);
    city.setProvince("");
    city.setLocation(Container.get().getLocationLocator().getLastKnownLatLng());
    return city;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.City);
    dest.writeString(this.Province);
    dest.writeParcelable(this.location, 0);
  }

  protected City(Parcel in) {
    this.City = in.readString();
    this.Province = in.readString();
    this.location = in.readParcelable(LatLng.class.getClassLoader());
  }

  public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
    public City createFromParcel(Parcel source) {
      return new City(source);
    }

    public City[] newArray(int size) {
      return new City[size];
    }
  };
}
