/*
 * Describes one floor plan of a listing, with bed and bath counts stored as text, square-footage
 * and price ranges, features, photos and availability. The static helpers take a list of plans and
 * return new lists. sortAscendingByPrice orders a copy by minimum price.
 * filterThatMatchSearchCriteria and its complement split plans using matchesSearchFilter against
 * SearchFilterParams and the truncated bed count of an optional nearest plan. Equality, and so the
 * complement's membership test, compares IDs only.
 */
package com.dorsavik.api.models.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.SearchFilterParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FloorPlan implements Serializable {
  private static final long serialVersionUID = -6331664225478903552L;

  private long ID;
  private String Name;
  private String Beds;
  private String Baths;
  private int SqFtFrom;
  private int SqFtTo;
  private int MinPrice;
  private int MaxPrice;
  private List<String> Features;
  private String Description;
  private List<Photo> Photos;
  private String PropertyTypeID;
  private String AvailabilityDate;
  private int UnitsAvailable;

  /**
   * A new instance starts with an empty photo list instead of null.
   */
  public FloorPlan() {
    Photos = new ArrayList<Photo>();
  }


  public long getID() {
    return ID;
  }

  public void setID(long ID) {
    this.ID = ID;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    this.Name = name;
  }

  /**
   * Parses the Beds text: "2" gives 2.0 and "1.5" gives 1.5, while null or non-numeric text is
   * caught, its stack trace printed, and 0.0 returned. getBaths does the same for Baths.
   */
  public double getBeds() {
    double beds = 0.0d;
    try {
      beds = Double.valueOf(Beds);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return beds;
  }

  public void setBeds(String beds) {
    Beds = beds;
  }

  public double getBaths() {
    double baths = 0.0d;
    try {
      baths = Double.valueOf(Baths);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return baths;
  }

  public void setBaths(String baths) {
    Baths = baths;
  }

  public int getSqFtFrom() {
    return SqFtFrom;
  }

  public int getMinPrice() {
    return MinPrice;
  }

  public String getDescription() {
    return Description;
  }

  public void setDescription(String description) {
    this.Description = description;
  }



  public List<Photo> getPhotos() {
    return Photos;
  }

  public void setPhotos(List<Photo> photos) {
    Photos = photos;
  }

  public List<String> getFeatures() {
    return Features;
  }

  public void setFeatures(List<String> features) {
    this.Features = features;
  }

  public int getMaxPrice() {
    return MaxPrice;
  }

  @Override
  public String toString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  /**
   * Two plans are equal when their IDs match, whatever their other fields hold.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) {
      return false;
    } else {
      FloorPlan floorPlan = (FloorPlan) o;
      return ID == floorPlan.getID();
    }
  }

  public static List<FloorPlan> sortAscendingByPrice(List<FloorPlan> floorPlanCollection) {
    // Sorts a copy, leaving the caller's list in its original order; Collections.sort is stable,
    // so plans with equal MinPrice keep their input order.
    List<FloorPlan> floorPlans = new ArrayList<FloorPlan>(floorPlanCollection.size());
    floorPlans.addAll(floorPlanCollection);
    Collections.sort(floorPlans, new Comparator<FloorPlan>() {
      @Override
      public int compare(FloorPlan lhs, FloorPlan rhs) {
        if (lhs.getMinPrice() < rhs.getMinPrice())
          return -1;

        if (lhs.getMinPrice() > rhs.getMinPrice())
          return 1;

        return 0;
      }
    });

    return floorPlans;
  }

  public static List<FloorPlan> filterThatNotMatchSearchCriteria(List<FloorPlan> floorPlans, SearchFilterParams searchFilterParams, FloorPlan nearestFloorPlan) {
    List<FloorPlan> result = new ArrayList<FloorPlan>();
    List<FloorPlan> matchSearchCriteriaFloorPlans = filterThatMatchSearchCriteria(floorPlans, searchFilterParams, nearestFloorPlan);
    for (FloorPlan floorPlan : floorPlans) {
      // contains relies on equals, so any plan sharing an ID with a matched plan is left out too.
      if (!matchSearchCriteriaFloorPlans.contains(floorPlan))
        result.add(floorPlan);
    }
    return result;
  }

  public static List<FloorPlan> filterThatMatchSearchCriteria(List<FloorPlan> floorPlans, SearchFilterParams searchFilterParams, FloorPlan nearestFloorPlan) {
    List<FloorPlan> result = new ArrayList<FloorPlan>();
    for (FloorPlan floorPlan : floorPlans) {
      if (floorPlan.matchesSearchFilter(searchFilterParams)) {
        // When nearestFloorPlan is given, both branches keep exactly the plans whose bed count,
        // truncated to int, equals its own (2.5 and 2 both give 2), whether or not the filter
        // matches. When it is null, only filter matches are kept.
        if ((nearestFloorPlan == null) || ((int) floorPlan.getBeds() == (int) nearestFloorPlan.getBeds())) {
          result.add(floorPlan);
        }
      } else if ((nearestFloorPlan != null) && ((int) floorPlan.getBeds() == (int) nearestFloorPlan.getBeds())) {
        result.add(floorPlan);
      }
    }
    return result;
  }

  private boolean matchesSearchFilter(SearchFilterParams searchFilterParams) {
    // Null params accept every plan. The price test requires the plan's range to sit inside the
    // filter's: with a filter of 1000–2000, MinPrice 1200 and MaxPrice 1800 pass, but MinPrice 900
    // fails. A MaxPrice of 0 checks MinPrice against the upper bound instead.
    if (searchFilterParams != null) {
      if ((searchFilterParams.getPriceFrom() > MinPrice) ||
          ((MaxPrice > 0) && (searchFilterParams.getPriceTo() < MaxPrice)) ||
          (MaxPrice == 0 && searchFilterParams.getPriceTo() < MinPrice)) {
        return false;
      }
      // Square footage is checked the same way, but when SqFtTo is 0 only the lower bound applies.
      if ((searchFilterParams.getSqftMin() > SqFtFrom) ||
          ((SqFtTo > 0) && (searchFilterParams.getSqftMax() < SqFtTo))) {
        return false;
      }
      // A null or empty bedroom list sets no constraint; otherwise any one matching Bedroom is
      // enough.
      if ((searchFilterParams.getBedrooms() != null) && (searchFilterParams.getBedrooms().size() > 0)) {
        boolean foundMatchBedRoom = false;
        for (Bedroom bedroom : searchFilterParams.getBedrooms()) {
          if (matchToBedroom(bedroom, getBeds())) {
            foundMatchBedRoom = true;
            break;
          }
        }
        if (!foundMatchBedRoom)
          return false;
      }
      // No Bathroom or a bath count of 0 sets no constraint; otherwise the count must equal
      // getBaths exactly, so 1.5 does not match 2.
      if ((searchFilterParams.getBathroom() != null) && (searchFilterParams.getBathroom().getBathCount() > 0.0F)) {
        if (searchFilterParams.getBathroom().getBathCount() != getBaths()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * FOURBEDSPLUS accepts any count at or above its own bed count, and every other value requires
   * an exact match; a null bedroom throws NullPointerException at the switch.
   */
  public static boolean matchToBedroom(Bedroom bedroom, double roomsCount) {
    switch (bedroom) {
      case FOURBEDSPLUS:
        return Double.compare(bedroom.getBedsCount(), roomsCount) <= 0;
      default:
        return Double.compare(bedroom.getBedsCount(), roomsCount) == 0;
    }
  }

  public String getPropertyTypeID() {
    return PropertyTypeID;
  }

  public boolean isDescriptionAvailable() {
    return !TextUtils.isEmpty(getDescription());
  }

  public String getAvailabilityDate() {
    return AvailabilityDate;
  }

}
