/*
 * Nearby-place categories, each bundling a selector icon, a title, a query text (requestParam), a
 * map pin and an analytics event name. toLocalInfo maps a query text back to its constant, and
 * getList returns a fixed subset.
 */
package com.dorsavik.enums;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum LocalInfo {
    GROCERY_STORES(R.drawable.selector_grocery_stores, R.string.local_info_grocery_stores,
            "grocery stores", R.drawable.pin_grocery_stores, "Local-Info-GroceryStore"),
    SHOPPING_CENTRES(R.drawable.selector_shopping_centres, R.string.local_info_shopping_centres,
            "shopping centres", R.drawable.pin_shopping_centres, "Local-Info-ShoppingCentres"),
    BANKS(R.drawable.selector_banks, R.string.local_info_banks, "banks", R.drawable.pin_banks,
            "Local-Info-Banks"),
    RESTAURANTS(R.drawable.selector_restaurants, R.string.local_info_restaurants, "restaurants",
            R.drawable.pin_restaurants, "Local-Info-Restaurants"),
    /**
     * The query text here is the singular "school", unlike the plural texts of the other
     * constants.
     */
    SCHOOLS_EDUCATION(R.drawable.selector_schools_education, R.string.local_info_schools_education,
            "school", R.drawable.pin_schools, "Local-Info-SchoolsEducation"),
    CLINICS_HOSPITALS(R.drawable.selector_clinics_hospitals, R.string.local_info_clinics_hospitals,
            "clinics hospitals", R.drawable.pin_hosppitals, "Local-Info-ClinicsHospital"),
    GAS_STATIONS(R.drawable.selector_gas_stations, R.string.local_info_gas_stations,
            "gas stations", R.drawable.pin_gas, "Local-Info-GasStation"),
    CHILD_CARE(R.drawable.selector_child_care_services, R.string.local_info_child_care_services,
            "child care services", R.drawable.pin_child_care, "Local-Info-ChildCareServices");
    private final int iconResId;
    private final int titleResId;
    private final String requestParam;
    private final int pinResId;
    private final String analiticsEvent;

    /**
     * Argument order is icon, title, query text, pin, analytics event; the pin comes after the
     * text, so positions matter when adding a constant.
     */
    private LocalInfo(int iconResId, int titleResId, String requestParam, int pinResId,
            final String analiticsEvent) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.requestParam = requestParam;
        this.pinResId = pinResId;
        this.analiticsEvent = analiticsEvent;
    }

    public int getPinResId() {
        return pinResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public static LocalInfo toLocalInfo(String requestParam) {
        for (LocalInfo locInfo : values()) {
            // Case-insensitive match on the query text, e.g. "BANKS" gives BANKS. A null or
            // unknown text finds nothing and returns null, since equalsIgnoreCase(null) is false.
            if (locInfo.getRequestParam().equalsIgnoreCase(requestParam)) {
                return locInfo;
            }
        }
        return null;
    }

    public static List<LocalInfo> getList() {
        // Returns a new list on each call holding only three of the eight constants, in the order
        // grocery, restaurants, gas; changing it does not affect later calls.
        List<LocalInfo> result = new ArrayList<LocalInfo>();
        result.add(GROCERY_STORES);
        result.add(RESTAURANTS);
        result.add(GAS_STATIONS);
        return result;
    }

    public String getAnaliticsEvent() {
        return analiticsEvent;
    }
}
