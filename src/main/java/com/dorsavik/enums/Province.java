/*
 * Lists 13 province codes, each with a string resource for its localized name. Every lookup goes
 * through getByName, which matches case-insensitively and falls back to ON, so getName and
 * getLocalizedName turn unknown codes into ON's entry instead of returning null.
 */
package com.dorsavik.enums;

import android.content.Context;

import com.wall2wallmedia.rentersguide.app.android.R;

public enum Province {
    AB("AB", R.string.province_name_AB),
    BC("BC", R.string.province_name_BC),
    MB("MB", R.string.province_name_MB),
    NB("NB", R.string.province_name_NB),
    NL("NL", R.string.province_name_NL),
    NT("NT", R.string.province_name_NT),
    NS("NS", R.string.province_name_NS),
    NU("NU", R.string.province_name_NU),
    ON("ON", R.string.province_name_ON),
    PE("PE", R.string.province_name_PE),
    QC("QC", R.string.province_name_QC),
    SK("SK", R.string.province_name_SK),
    YT("YT", R.string.province_name_YT);

    private final String province;
    private final int titleResId;

    Province(String province, int titleResId) {
        this.province = province;
        this.titleResId = titleResId;
    }

    public String getProvince() {
        return province;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Places each code at its ordinal, giving the 13 codes in declaration order, with "AB" first
     * and "YT" last.
     */
    public static String[] toStringArray() {
        String[] array = new String[Province.values().length];
        for (Province province : Province.values()) {
            array[province.ordinal()] = province.getProvince();
        }
        return array;
    }

    /**
     * equalsIgnoreCase returns false for null, so a null or unknown name such as "XX" returns ON,
     * while "qc" returns QC.
     */
    public static Province getByName(String name) {
        for (Province province : Province.values()) {
            if (province.getProvince().equalsIgnoreCase(name))
                return province;
        }
        return ON;
    }

    /**
     * Normalizes a code to its upper-case form: "bc" becomes "BC", and "zz" becomes "ON".
     */
    public static String getName(String province) {
        return getByName(province).getProvince();
    }

    public static String getLocalizedName(Context context, String name) {
        Province province = getByName(name);
        return context.getResources().getString(province.getTitleResId());
    }
}
