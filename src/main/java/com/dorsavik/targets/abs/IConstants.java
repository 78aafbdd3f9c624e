/*
 * Fixed per-target identifiers and keys, read as strings or ints, with no behaviour of their own.
 */
package com.dorsavik.targets.abs;

public interface IConstants {
    String getApiKey();
    String getApiPrefix();
    int getEstateVertical();
    String getGATrackingId();
    String getMortageAdId();
    String getMortagePlanAdId();
    String getNeighbourhoodCategory();
    int getSubscriptionId();
}
