/*
 * Per-target rules for drawing map pins: whether a pin shows a price, which home type and count a
 * marker shows, and whether an ad has a price.
 */
package com.dorsavik.targets.abs;

import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.enums.searchfilter.HomeType;

public interface IMapConfig {
    boolean hasPinPriceLabel();
    HomeType getHomeType(RenterMarker marker);
    public boolean needShowCount(RenterMarker renterMarker);
    public boolean hasPrice(Ad ad);
    public int getMarkerCount(RenterMarker renterMarker);
}
