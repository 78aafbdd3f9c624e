/*
 * Floor-plan feature filter options, each with a title resource and an id, with Any using -1. They
 * act as list items whose text is the localized title and which show no help button.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum PlanFeature implements RenterListItem {

    Any(R.string.label_any, -1),
    AirConditioning(R.string.plan_feature_air_conditioning, 17),
    Balcony(R.string.plan_feature_balcony_terrace, 97),
    Granite(R.string.plan_feature_granite, 96),
    SSAppliance(R.string.plan_feature_appliance_s_, 126),
    Washer(R.string.plan_feature_washer_dryer, 91);

    private final int id;
    private final int title;

    private PlanFeature(int title, int id) {
        this.id = id;
        this.title = title;
    }

    /**
     * Returns the first constant with the given id, so 97 gives Balcony. An unknown id such as 0
     * falls back to Any, the same result as -1.
     */
    public static PlanFeature getPlanFeature(int id) {
        for (PlanFeature pf : PlanFeature.values()) {
            if (pf.getId() == id) {
                return pf;
            }
        }
        return Any;
    }

    public int getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getItemText() {
        return RenterApplication.getContext().getString(title);
    }

    @Override
    public boolean hasHelpButton() {
        return false;
    }

    @Override
    public int getHelpMessageResId() {
        return 0;
    }

}
