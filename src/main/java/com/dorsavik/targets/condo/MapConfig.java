/*
 * Condo map-pin rules: pins carry no price label and show a count of matching floor plans.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.targets.abs.IMapConfig;

public class MapConfig implements IMapConfig {

    @Override
    public boolean hasPinPriceLabel() {
        return false;
    }

    @Override
    public HomeType getHomeType(RenterMarker rm) {
        // Uses only the first ad's property type, so the marker needs at least one ad; an empty
        // list throws.
        return HomeType.getHomeType(rm.ads.get(0).getPropertyType());
    }

    @Override
    public boolean needShowCount(RenterMarker renterMarker) {
        return getMarkerCount(renterMarker) > 0;
    }

    @Override
    public int getMarkerCount(RenterMarker renterMarker) {
        int count = 0;
        // Sums floor plans across the ads, e.g. ads with 3 and 0 give 3, which needShowCount turns
        // into true.
        for (Ad ad : renterMarker.ads) {
            count += ad.getMatchingFloorPlans();
        }
        return count;
    }

    @Override
    public boolean hasPrice(Ad ad) {
        // Both bounds must be positive; a 0 in either means no price.
        return ad.getPriceMin() > 0 && ad.getPriceMax() > 0;
    }
}
