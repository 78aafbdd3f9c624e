/*
 * Fixed renter-target values for building API calls and analytics: the API path prefix, numeric
 * subscription and vertical ids, API key, tracking id and neighbourhood category. Each getter
 * returns a literal and reads nothing at run time.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.targets.abs.IConstants;

public class Constants implements IConstants {

    @Override
    public String getApiPrefix() {
        return "forrent";
    }

    @Override
    public int getSubscriptionId() {
        return 1;
    }

    @Override
    public int getEstateVertical() {
        return 3;
    }

    @Override
    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    /**
     * Both mortgage ad id getters return empty strings for this target.
     */
    @Override
    public String getMortageAdId() {
        return "";
    }

    @Override
    public String getMortagePlanAdId() {
        return "";
    }

    @Override
    public String getGATrackingId() {
        return "UA-00000000-0";
    }

    @Override
    public String getNeighbourhoodCategory() {
        return "renter";
    }
}
