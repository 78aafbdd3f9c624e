/*
 * Decides how renter map markers look: pins carry a price label, and a cluster's home type comes
 * from its first ad.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.api.models.RenterMarker;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.targets.abs.IMapConfig;

public class MapConfig implements IMapConfig {

    @Override
    public boolean hasPinPriceLabel() {
        return true;
    }

    @Override
    public HomeType getHomeType(RenterMarker aCluster) {
        // Only the first ad is looked at, so a mixed cluster takes that ad's type. An empty ads
        // list makes get(0) throw IndexOutOfBoundsException.
        String propertyType = aCluster.ads.get(0).getPropertyType();
        return HomeType.getHomeType(propertyType);
    }

    @Override
    public boolean needShowCount(RenterMarker aCluster) {
        // A marker with one ad shows no count; two or more show it.
        return getMarkerCount(aCluster) > 1;
    }

    @Override
    public int getMarkerCount(RenterMarker aCluster) {
        int count = 0;
        count += aCluster.ads.size();
        return count;
    }

    @Override
    public boolean hasPrice(Ad aAd) {
        // An ad counts as priced only when its minimum price is above zero.
        return aAd.getPriceMin() > 0;
    }

}
