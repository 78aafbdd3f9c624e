/*
 * Builds a search filter from a URL query string, starting from the default filter with its
 * categories emptied. Each recognized parameter name is matched case-insensitively and either sets
 * a scalar field or adds to a set. Adding to a set also removes that set's Any/All placeholder, so
 * a later scalar value overrides an earlier one. Map points are collected during the loop and
 * applied to the city location only at the end, either directly or as their center. A non-numeric
 * value in a numeric parameter throws out of parseUrl, because getInt has no guard.
 */
package com.dorsavik.helpers;

import com.amazonaws.org.apache.http.NameValuePair;
import com.amazonaws.org.apache.http.client.utils.URLEncodedUtils;
import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.enums.Category;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.CompletionDate;
import com.dorsavik.enums.searchfilter.ConstructionStage;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.enums.searchfilter.PlanFeature;
import com.dorsavik.enums.searchfilter.ProjectAmenities;
import com.dorsavik.enums.searchfilter.ProjectStage;
import com.dorsavik.enums.searchfilter.SearchFilterParams;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SearchHelper {

    public static SearchFilterParams parseUrl(String url) {

        SearchFilterParams filterParams = SearchFilterParams.getDefault();
        // Categories start empty so that only category[] parameters define them; the other sets
        // keep their default placeholders until a value replaces them.
        filterParams.getCategories().clear();
        List<LatLng> points = new ArrayList<>();
        // Encoded "[]" pairs are restored first so that names such as "beds%5B%5D" match the
        // "beds[]" checks below; only the upper-case hex form is replaced.
        List<NameValuePair> params = URLEncodedUtils.parse(url.replaceAll("%5B%5D", "[]"), Charset.defaultCharset());

        for (NameValuePair param : params) {
            if (param.getName().equalsIgnoreCase("pricemin")) {
                filterParams.setPriceFrom(getInt(param));
            } else if (param.getName().equalsIgnoreCase("pricemax")) {
                filterParams.setPriceTo(getInt(param));
            } else if (param.getName().equalsIgnoreCase("propertytype[]")) {
                HomeType homeType = HomeType.searchHomeTypeByProperty(param.getValue());
                // An Any result adds nothing, so the default selection stays in place.
                if (homeType != HomeType.Any) {
                    filterParams.getHomeTypes().remove(HomeType.Any);
                    filterParams.getHomeTypes().add(homeType);
                }
            } else if (param.getName().equalsIgnoreCase("propertytypeid[]")) {
                filterParams.getHomeTypes().remove(HomeType.Any);
                filterParams.getHomeTypes().add(HomeType.getHomeTypeById(getInt(param)));
            } else if (param.getName().equalsIgnoreCase("beds[]")) {
                // A "+" suffix is stripped before parsing, so "3+" becomes 3.0; a value that no
                // Bedroom matches is skipped.
                Bedroom bedroom = Bedroom.getBedroom(Float.valueOf(param.getValue().replaceAll("\\+", "")));
                if (bedroom != null) {
                    filterParams.getBedrooms().add(bedroom);
                }
            } else if (param.getName().equalsIgnoreCase("baths[]")) {
                Bath bath = Bath.getBath(getInt(param));
                if (bath != null) {
                    // Bathroom is a single value, so when baths[] repeats, the last matching value
                    // wins.
                    filterParams.setBathroom(bath);
                }
            } else if (param.getName().equalsIgnoreCase("sqftmin")) {
                filterParams.setSqftMin(getInt(param));
            } else if (param.getName().equalsIgnoreCase("sqftmax")) {
                filterParams.setSqftMax(getInt(param));
            } else if (param.getName().equalsIgnoreCase("projectstage[]")) {
                filterParams.getProjectStages().remove(ProjectStage.All);
                filterParams.getProjectStages().add(ProjectStage.getProjectStage(getInt(param)));
            } else if (param.getName().equalsIgnoreCase("constructionstage[]")) {
                filterParams.getConstructionStages().remove(ConstructionStage.All);
                filterParams.getConstructionStages().add(ConstructionStage.getConstructionStage(getInt(param)));
            } else if (param.getName().equalsIgnoreCase("features[]")) {
                processFeature(filterParams, param);
            } else if (param.getName().equalsIgnoreCase("completiondate[]")) {
                filterParams.getCompletionDates().remove(CompletionDate.All);
                filterParams.getCompletionDates().add(CompletionDate.getCompletionDate(param.getValue()));
            } else if (param.getName().equalsIgnoreCase("point[]")) {
                // Malformed points come back as null and are dropped, so one bad point does not
                // abort parsing.
                LatLng point = parsePoint(param.getValue());
                if (point != null) {
                    points.add(point);
                }
            } else if (param.getName().equalsIgnoreCase("searchtext")) {
                filterParams.getCity().setCity(param.getValue());
            } else if (param.getName().equalsIgnoreCase("petfriendly")) {
                filterParams.setPetsAllowed(PetsAllowed.getPetsAllowed(getBoolean(param)));
            } else if (param.getName().equalsIgnoreCase("furnished")) {
                filterParams.setFurnished(getBoolean(param));
            } else if (param.getName().equalsIgnoreCase("adswithphotos")) {
                filterParams.setWithPhotos(getBoolean(param));
            } else if (param.getName().equalsIgnoreCase("category[]")) {
                Category category = Category.getByName(param.getValue());
                if (category != null) {
                    filterParams.getCategories().add(category);
                }
            }
        }

        // A single point is used as-is; two or more are reduced to their center by MapHelper; with
        // none, the default location is kept.
        if (points.size() == 1) {
            filterParams.getCity().setLocation(points.get(0));

        } else if (points.size() != 0) {
            LatLng latLng = MapHelper.getCenterCoordinate(points.toArray(new LatLng[points.size()]));
            filterParams.getCity().setLocation(latLng);
        }
        return filterParams;
    }

    private static LatLng parsePoint(String pointValue) {
        LatLng latLng = null;
        try {
            // Expects "lat,lng"; a missing part or non-numeric text throws, the exception is
            // printed, and null is returned.
            String[] values = pointValue.split(",");
            double lat = Double.parseDouble(values[0]);
            double lng = Double.parseDouble(values[1]);
            latLng = new LatLng(lat, lng);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return latLng;
    }

    private static void processFeature(SearchFilterParams filterParams, NameValuePair param) {
        int value = getInt(param);
        // Feature id 47 sets the washer/dryer flag rather than a plan feature or an amenity.
        if (value == 47) {
            filterParams.setHasWasherDryer(true);

        } else {
            PlanFeature planFeature = PlanFeature.getPlanFeature(value);
            ProjectAmenities amenity = ProjectAmenities.getProjectAmenities(value);
            // When an id resolves to both a plan feature and an amenity, the plan feature wins and
            // the amenity is not added.
            if (planFeature != null && planFeature != PlanFeature.Any) {
                filterParams.getPlanFeatures().remove(PlanFeature.Any);
                filterParams.getPlanFeatures().add(planFeature);

            } else if (amenity != null && amenity != ProjectAmenities.Any) {
                filterParams.getProjectAmenities().remove(ProjectAmenities.Any);
                filterParams.getProjectAmenities().add(amenity);
            }
        }
    }

    private static int getInt(NameValuePair param) {
        // Strips every "+" so values like "2+" parse; other non-digit text throws
        // NumberFormatException.
        return Integer.valueOf(param.getValue().replaceAll("\\+", ""));
    }

    private static Boolean getBoolean(NameValuePair param) {
        // True only for "true" in any letter case; any other value, including an empty one, gives
        // false.
        return Boolean.valueOf(param.getValue());
    }
}
