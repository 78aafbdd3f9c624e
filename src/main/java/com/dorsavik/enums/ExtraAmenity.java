/*
 * Amenity choices, each with a string resource for its label and a numeric id. As RenterListItem
 * entries they show their resolved label and never a help button.
 */
package com.dorsavik.enums;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum ExtraAmenity implements RenterListItem {

    /**
     * Ids run 9 to 14 but not in declaration order, so look items up by id, never by ordinal.
     */
    BASIC_CABLE(R.string.label_amenity_basic_cable, 11),
    HEAT(R.string.label_amenity_heat, 9),
    WATER(R.string.label_amenity_water, 10),
    INTERNET(R.string.label_amenity_internet, 12),
    SATELITE_TV(R.string.label_amenity_satelite_tv, 14),
    TELEPHONE(R.string.label_amenity_telephone, 13);

    private final int titleResId;
    private final int id;

    private ExtraAmenity(int titleResId, int id) {
        this.titleResId = titleResId;
        this.id = id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getId() {
        return id;
    }

    public static ExtraAmenity findById(int id) {
        // Linear search; an unknown id such as 0 returns null.
        for (ExtraAmenity item : values()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getItemText() {
        // Resolved through the application context on each call, so the label follows the current
        // locale.
        return RenterApplication.getContext().getString(getTitleResId());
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
