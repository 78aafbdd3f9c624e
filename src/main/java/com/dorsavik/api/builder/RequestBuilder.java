/*
 * Builds the query string for the property search webservice out of a SearchFilterParams object.
 * build() appends the API key and then each filter into one shared StringBuilder, skipping filters
 * left at their neutral values. The public append methods add map points, search text, sort order,
 * paging and the lifestyle match to that same buffer. toString() yields only the query, and
 * getURL(RequestType) puts the base URL for the request type in front of it. The search config is
 * read when the instance is created and decides the max-price default, the home type form and
 * whether a result limit is added.
 */
package com.dorsavik.api.builder;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.api.Api;
import com.dorsavik.enums.Category;
import com.dorsavik.enums.RequestType;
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
import com.dorsavik.targets.abs.ISearchConfig;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class RequestBuilder implements Serializable {

    private static final long serialVersionUID = -4622734449017805025L;
    /**
     * Read at construction, so Api.getTarget() must already return a configuration whenever a
     * builder is instantiated.
     */
    private final ISearchConfig searchConfig = Api.getTarget().getConfiguration().getSearchConfig();
    private static final String label_home_type_id = "&propertytypeid[]=%d";
    private static final String label_home_type = "&propertytype[]=%s";
    private static final String label_min_price = "&pricemin=%d";
    private static final String label_baths = "&baths[]=%d";
    private static final String label_beds = "&beds[]=%.1f";
    private static final String label_beds_4_plus = "&beds[]=4+";
    private static final String label_max_price = "&pricemax=%d";
    private static final String label_points = "&point[]=%.13f,%.13f";
    private static final String label_radius = "&radius=%d";
    private static final String search_text = "&searchtext=%s";
    private static final String order_by = "&orderby=%s";
    private static final String constructionstage = "&constructionstage[]=%d";
    private static final String FURNISHED = "&furnished=";
    private static final String projectstage = "&projectstage[]=%d";
    private static final String PETFRIENDLY = "&petfriendly=";
    private static final String sqft_min = "&sqftmin=%d";
    private static final String sqft_max = "&sqftmax=%d";
    private static final String completiondate = "&completiondate[]=%s";
    private static final String features = "&features[]=%s";
    private static final String CATEGORY = "&category[]=%s";

    /**
     * Holds the query in progress. The key fragment "apikey=" has no leading "&", while every
     * other fragment brings its own.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Creates the URL query for the search webservice.
     * The API key is appended first, then the fields of the SearchFilterParams instance.
     * If the search config requires a limit, a limit of 75 is appended at the end.
     *
     * @param params filter object
     * @return Builder instance
     */
    public RequestBuilder build(SearchFilterParams params) {
        appendApiKey();
        appendMinPrice(params.getPriceFrom());
        appendMaxPrice(params.getPriceTo());
        appendHomeTypes(params.getHomeTypes());
        appendBeds(params.getBedrooms());
        appendBaths(params.getBathroom());
        appendPets(params.getPetsAllowed());
        appendFurnished(params.isFurnished());
        appendPhotos(params.isWithPhotos());
        appendSqftMin(params.getSqftMin());
        appendSqftMax(params.getSqftMax());
        appendProjectStages(params.getProjectStages());
        appendConstructionStages(params.getConstructionStages());
        appendPlanFeatures(params.getPlanFeatures());
        appendProjectAmenities(params.getProjectAmenities());
        appendCompletionDates(params.getCompletionDates());
        appendWasherDryer(params.hasWasherDryer());
        appendCategories(params.getCategories());
        if (searchConfig.needLimitForSearch()) {
            appendLimit(75);
        }
        return this;
    }

    /**
     * Expects a non-null list. Each category becomes its own category[] entry, so an empty list
     * adds nothing.
     */
    private void appendCategories(List<Category> categories) {
        for (Category category : categories) {
            builder.append(String.format(CATEGORY, category.getName()));
        }
    }

    private void appendCompletionDates(List<CompletionDate> completionDates) {
        if (completionDates != null && completionDates.size() > 0) {
            for (CompletionDate date : completionDates) {
                // Values go in as text through %s, one completiondate[] entry per date.
                builder.append(String.format(completiondate, date.getValue()));
            }
        }
    }

    private void appendPlanFeatures(List<PlanFeature> planFeatures) {
        // Choosing Any anywhere in the list drops the whole filter. Plan features, project
        // amenities and the washer/dryer flag all share the features[] key, so their ids end up
        // side by side.
        if (planFeatures != null && planFeatures.size() > 0 && !planFeatures.contains(PlanFeature.Any)) {
            for (PlanFeature feature : planFeatures) {
                builder.append(String.format(features, feature.getId()));
            }
        }
    }

    private void appendWasherDryer(boolean hasWasherDryer) {
        if(hasWasherDryer){
            // 47 is the washer/dryer feature id
            builder.append(String.format(features, 47));
        }
    }

    private void appendProjectAmenities(List<ProjectAmenities> projectAmenities) {
        if (projectAmenities != null && projectAmenities.size() > 0 && !projectAmenities.contains(ProjectAmenities.Any)) {
            for (ProjectAmenities amenity : projectAmenities) {
                builder.append(String.format(features, amenity.getId()));
            }
        }
    }

    private void appendConstructionStages(List<ConstructionStage> constructionStages) {
        // Selecting All anywhere in the list disables the construction stage filter. Otherwise
        // each id gets its own entry.
        if (constructionStages != null && constructionStages.size() > 0 && !constructionStages.contains(ConstructionStage.All)) {
            for (ConstructionStage constructionStage : constructionStages) {
                builder.append(String.format(constructionstage, constructionStage.getId()));
            }
        }
    }

    private void appendProjectStages(List<ProjectStage> projectStages) {
        // Same rule as construction stages: All anywhere in the list drops the filter.
        if (projectStages != null && projectStages.size() > 0 && !projectStages.contains(ProjectStage.All)) {
            for (ProjectStage projectStage : projectStages) {
                builder.append(String.format(RequestBuilder.projectstage, projectStage.getId()));
            }
        }
    }

    public void appendSearchText(String text) {
        // A null text throws here. The value "current" means no search text is sent. The text is
        // URL-encoded, e.g. "Toronto, ON" is sent as "Toronto%2C%20ON".
        if (!text.equals("current")) {
            builder.append(String.format(search_text, Uri.encode(text)));
        }
    }

    private void appendApiKey() {
        builder.append("apikey=").append(Api.getAPIKey());
    }

    private void appendSqftMin(int minSqft) {
        // A minimum of 0 is still sent, as "&sqftmin=0", while a negative value leaves it out.
        if (minSqft >= 0)
            builder.append(String.format(sqft_min, minSqft));
    }

    private void appendSqftMax(int maxSqft) {
        // Unlike the minimum, 0 here means no upper bound and is left out.
        if (maxSqft > 0)
            builder.append(String.format(sqft_max, maxSqft));
    }

    public void appendPoints(LatLng northEast, LatLng southWest) {
        // Latitude comes before longitude, with 13 decimals under Locale.US, so 43.65,-79.38
        // becomes "&point[]=43.6500000000000,-79.3800000000000". The northeast corner is always
        // written before the southwest one.
        builder.append(String.format(Locale.US, label_points, northEast.latitude,
                northEast.longitude));
        builder.append(String.format(Locale.US, label_points, southWest.latitude,
                southWest.longitude));
    }

    public void appendPoints(LatLng... points) {
        // Writes the points in argument order in the same format, and no points adds nothing. A
        // call with exactly two LatLng arguments resolves to the two-argument overload, which
        // produces the same output.
        for (LatLng point : points) {
            builder.append(String.format(Locale.US, label_points, point.latitude,
                    point.longitude));
        }
    }

    private void appendMinPrice(int min) {
        // The minimum price is always sent, including 0.
        builder.append(String.format(label_min_price, min));
    }

    public void appendOrderBy(String orderBy) {
        builder.append(String.format(order_by, orderBy));
    }

    private void appendMaxPrice(int max) {
        // A maximum equal to the config's top value counts as unbounded and is omitted.
        if (max != searchConfig.getMaxPriceValue()) {
            builder.append(String.format(label_max_price, max));
        }
    }

    private void appendBeds(List<Bedroom> bedCount) {
        if (bedCount != null) {
            for (Bedroom bedroom : bedCount) {
                // %.1f needs a floating-point count, so a count of 2.0 is sent as "&beds[]=2.0".
                // The four-plus choice sends the fixed "4+" label instead.
                if (bedroom != Bedroom.FOURBEDSPLUS) {
                    builder.append(String.format(Locale.US, label_beds, bedroom.getBedsCount()));
                } else {
                    builder.append(label_beds_4_plus);
                }
            }
        }
    }

    private void appendBaths(Bath bathCount) {
        if (bathCount != null && bathCount != Bath.ANY) {
            // The cast drops any fractional part of the bath count, and ANY sends nothing.
            builder.append(String.format(label_baths, (int) bathCount.getBathCount()));
        }
    }

    private void appendHomeTypes(List<HomeType> homeTypes) {
        // Only the first element is checked for Any, and an empty list passes the check but
        // appends nothing. The config decides whether numeric ids or property names are sent.
        if (homeTypes != null && (homeTypes.size() <= 0 || homeTypes.get(0) != HomeType.Any)) {
            for (HomeType home : homeTypes) {
                if (searchConfig.appendPropertyTypeId()) {
                    builder.append(String.format(Locale.US, label_home_type_id, home.getId()));
                } else {
                    builder.append(String.format(Locale.US, label_home_type, home.getProperty()));
                }
            }
        }
    }

    private void appendFurnished(boolean isFurnished) {
        if (isFurnished) {
            builder.append(FURNISHED).append("true");
        }
    }

    private void appendPets(PetsAllowed allowed) {
        if (allowed != null) {
            // Only YES and NO add the petfriendly parameter, carrying whatever isSelected()
            // returns. Any other value sends nothing.
            switch (allowed) {
                case NO:
                case YES:
                    builder.append(PETFRIENDLY).append(allowed.isSelected());
                    break;
            }
        }
    }

    private void appendPhotos(boolean withPhotos) {
        if (withPhotos) {
            builder.append("&adswithphotos=true");
        }
    }

    private void appendLimit(int limit) {
        builder.append("&limit=").append(limit);
    }

    public void appendStart(int start) {
        // The paging offset is appended exactly as given.
        builder.append("&start=").append(start);
    }

    public void appendMatch(String val) {
        // Adds its own orderby parameter set to lifestyledesc alongside the score value.
        builder.append("&LifeStyleScore=").append(val).append("&orderby=lifestyledesc");

    }

    @Override
    public String toString() {
        // Returns only the query, without any base URL.
        return builder.toString();
    }

    public URL getURL(RequestType type) {
        // The base URL for the request type comes from Api and is joined directly to the query.
        return getURL(Api.getRequestUrlString(type) + this.toString());
    }

    public static URL getURL(String query) {
        // Returns null when the string is not a valid URL, and the exception is swallowed.
        URL retVal = null;
        try {
            retVal = new URL(query);
        } catch (MalformedURLException e) {
        }
        return retVal;
    }
}
