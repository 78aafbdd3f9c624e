/*
 * Converts a three-state pets answer between a nullable Boolean and list items that show no help
 * button. getPetsAllowed and toValue are inverses: null, true and false map to NOT_SPECIFIED, YES
 * and NO and back again. NOT_SPECIFIED and YES start selected, and that flag is shared by every
 * user of the constant.
 */
package com.dorsavik.enums.searchfilter;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum PetsAllowed implements RenterListItem {

    NOT_SPECIFIED(R.string.not_specified, "Not Specified", true),
    YES(R.string.yes, "Yes", true),
    NO(R.string.no, "No", false);

    private final int titleResId;
    private final String property;
    private boolean isSelected;

    private PetsAllowed(int titleResId, String property, boolean isSelected) {
        this.titleResId = titleResId;
        this.property = property;
        this.isSelected = isSelected;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getProperty() {
        return property;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public static PetsAllowed getPetsAllowed(Boolean petsAllowed) {
        // Unboxes petsAllowed only after the null check, so a null Boolean never reaches the
        // unboxing.
        return (petsAllowed == null ? NOT_SPECIFIED : (petsAllowed ? YES : (PetsAllowed.NO)));
    }

    /**
     * Switching on a null argument throws NullPointerException; NOT_SPECIFIED falls to the default
     * branch and yields null.
     */
    public static Boolean toValue(PetsAllowed petsAllowed) {
        switch (petsAllowed) {
            case NO:
                return false;
            case YES:
                return true;
            default:
                return null;
        }
    }

    @Override
    public String getItemText() {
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
