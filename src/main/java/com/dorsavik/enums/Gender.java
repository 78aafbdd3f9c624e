/*
 * Gender choices with a localized label, a server code and a French-locale code; the static
 * helpers convert the male code between its two forms.
 */
package com.dorsavik.enums;

import android.text.TextUtils;

import com.dorsavik.helpers.LocaleHelper;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum Gender {

    Male(R.string.male, "M", "H"),
    Female(R.string.female, "F", "F");

    /**
     * H is the French-locale male code and M the default one; the female code F is the same in
     * both.
     */
    private static final String GENDER_MALE_FR = "H";
    private static final String GENDER_MALE = "M";
    private static final String GENDER_FEMALE = "F";

    private final int titleResId;
    private final String serverData;
    private final String frenchData;

    private Gender(int titleResId, String serverData, String frenchData) {
        this.titleResId = titleResId;
        this.serverData = serverData;
        this.frenchData = frenchData;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public static String[] toStringArray() {
        String[] result = new String[values().length];
        for (Gender item : values()) {
            // Indexed by ordinal, so the array follows declaration order: Male at 0, Female at 1.
            result[item.ordinal()] = RenterApplication.getContext().getString(item.getTitleResId());
        }
        return result;
    }

    public String getData(){
        // Chosen by the device locale at each call.
        return LocaleHelper.isFranceLocale(RenterApplication.getContext())?frenchData:serverData;
    }

    /**
     * Replaces "Homme" with "Male"
     */
    public static String prepareServerParam(String param) {
        // Case-insensitive: "h" or "H" becomes "M"; null, empty and any other value pass through
        // unchanged.
        param = !TextUtils.isEmpty(param) && param.equalsIgnoreCase(GENDER_MALE_FR) ? GENDER_MALE : param;
        return param;
    }

    /**
     * Replaces "Male" with "Homme"
     */
    public static String prepareUserParam(String param) {
        // Only under a France locale does "m" or "M" become "H"; otherwise the input is returned
        // as is.
        param = (!TextUtils.isEmpty(param) && param.equalsIgnoreCase(GENDER_MALE) 
                && LocaleHelper.isFranceLocale(RenterApplication.getContext())) ? GENDER_MALE_FR : param;
        return param;
    }

}
