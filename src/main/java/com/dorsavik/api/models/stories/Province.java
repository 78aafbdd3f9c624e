package com.dorsavik.api.models.stories;

import java.util.ArrayList;
import java.util.List;

public class Province {
    public String Province;

    public static List<String> getNamesList(List<Province> provinces) {
        List<String> provinceNames = new ArrayList<>();

        for (Province province : provinces) {
            provinceNames.add(province.Province);
        }

        return provinceNames;
    }

    /**
     * Returns the entry whose Province equals the enum's name for the code, or else the first
     * entry. An empty list with no match throws.
     */
    public static Province getDefaultProvince(List<Province> provinces, String code) {
        Province province = null;

        com.dorsavik.enums.Province requiredProvince = com.dorsavik.enums.Province.getByName(code);
        for (Province p : provinces) {
            if (p.Province.equals(requiredProvince.getProvince())) {
                province = p;
                break;
            }
        }

        if (province == null) {
            province = provinces.get(0);
        }

        return province;
    }
}
