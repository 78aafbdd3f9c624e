/*
 * Contract for listing footer views, which fill their content from an ad, from its details, or
 * from a floor plan together with the details.
 */
package com.dorsavik.mobile.android.ui.views.footers;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;

public interface IListingFooterView {

    public void setAd(Ad ad);

    public void setAdDetails(AdDetails adDetails);

    public void setFloorPlan(FloorPlan floorPlan, final AdDetails adDetails);

}
