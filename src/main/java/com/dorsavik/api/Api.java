package com.dorsavik.api;

import com.dorsavik.api.models.stories.Province;
import com.dorsavik.api.models.stories.neighbourhoods.Neighbourhood;
import com.dorsavik.enums.RequestType;
import com.dorsavik.main.BackendSettings;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;
import com.dorsavik.targets.abs.IConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Server URLs of the current target. The base URLs come from assets/backend.properties:
 * api.base.url, and api.secure.base.url for the request types that require HTTPS.
 * <p>
 * Paths: the ads search is BASE + prefix + "/ads?" and its count BASE + prefix + "/adscount?"
 * (prefix = IConstants.getApiPrefix(), the query is appended by the caller); the settings are
 * BASE + "settingsget" with no query; removing a favourite is BASE + "favouritesremove/%s?apikey=KEY";
 * every other type is BASE + its name in lower case + "?apikey=KEY".
 */
public final class Api {

    private static final String AWS_BUCKET = "renter-listing-photos";
    private static final String BUSINESS_API_KEY = "YOUR_BUSINESS_API_KEY";

    private Api() {
    }

    public static Target getTarget() {
        return RenterApplication.getCurrentTarget();
    }

    private static IConstants getConstants() {
        return getTarget().getConfiguration().getConstants();
    }

    public static String getAPIKey() {
        return getConstants().getApiKey();
    }

    private static String getBaseUrl(RequestType type) {
        return BackendSettings.get(type.isHttpsRequired() ? "api.secure.base.url" : "api.base.url");
    }

    /**
     * The prefix shared by every ads URL of the current vertical; saved searches start with it.
     */
    public static String getCurrentVerticalAPiUrl() {
        return getBaseUrl(RequestType.Ads) + getConstants().getApiPrefix() + "/";
    }

    public static String getRequestUrlString(RequestType type) {
        switch (type) {
            case Ads:
                return getCurrentVerticalAPiUrl() + "ads?";
            case AdsCount:
                return getCurrentVerticalAPiUrl() + "adscount?";
            case SettingsGet:
                return getBaseUrl(type) + "settingsget";
            case FavouritesRemove:
                return getBaseUrl(type) + "favouritesremove/%s?apikey=" + getAPIKey();
            default:
                return getBaseUrl(type) + type.name().toLowerCase(Locale.US) + "?apikey=" + getAPIKey();
        }
    }

    public static URL getRequestUrl(RequestType type) {
        return getRequestUrl(getRequestUrlString(type));
    }

    /**
     * Returns null when the string is not a valid URL.
     */
    public static URL getRequestUrl(String url) {
        URL result = null;
        try {
            result = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getNeighbourhoodsUrlString() {
        return getRequestUrlString(RequestType.NeightbourhoodsGet)
                + "&category=" + getConstants().getNeighbourhoodCategory()
                + "&vertical=" + getConstants().getEstateVertical();
    }

    public static URL getNeighbourhoodsUrl(Province province, int page) {
        return getRequestUrl(getNeighbourhoodsUrlString() + "&province=" + province.Province + "&page=" + page);
    }

    public static URL getNeighbourhoodsUrlById(long id) {
        return getRequestUrl(getNeighbourhoodsUrlString() + "&id=" + id);
    }

    public static URL getNeighbourhoodDetailsUrl(Neighbourhood neighbourhood) {
        return getRequestUrl(getRequestUrlString(RequestType.NeightbourhoodDetailsGet) + "&id=" + neighbourhood.Id);
    }

    public static URL getNeighbourhoodNearbyListingsUrl(Neighbourhood neighbourhood) {
        return getRequestUrl(getRequestUrlString(RequestType.NeightbourhoodsNearbyListingsGet)
                + "&id=" + neighbourhood.NeighbourhoodID);
    }

    /**
     * Ends with '?': the caller appends the query, starting with apikey=.
     */
    public static String getBusinessBaseUrl() {
        return BackendSettings.get("business.base.url");
    }

    public static String getBusinessApiKey() {
        return BUSINESS_API_KEY;
    }

    public static String getAWSBucket() {
        return AWS_BUCKET;
    }
}
