/*
 * Fixed condo-target values: the API path prefix, the subscription and estate vertical numbers,
 * keys and ad unit ids, and the neighbourhood category name. Each getter returns a literal, so
 * changing a value means editing it here.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.targets.abs.IConstants;

public class Constants implements IConstants {
    @Override
    public String getApiPrefix() {
        return "forsale";
    }

    @Override
    public int getSubscriptionId() {
        return 2;
    }

    @Override
    public int getEstateVertical() {
        return 3;
    }

    @Override
    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    public String getMortageAdId() {
        return "YOUR_MORTGAGE_AD_UNIT_ID";
    }

    @Override
    public String getMortagePlanAdId() {
        return "YOUR_MORTGAGE_PLAN_AD_UNIT_ID";
    }

    @Override
    public String getGATrackingId() {
        return "YOUR_GA_TRACKING_ID";
    }

    @Override
    public String getNeighbourhoodCategory() {
        return "newcondo";
    }
}
