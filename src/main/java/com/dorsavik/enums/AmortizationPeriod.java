/*
 * Amortization terms in years, each with a localized plural label.
 */
package com.dorsavik.enums;

import android.content.Context;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum AmortizationPeriod {

    YEARS_5(5),
    YEARS_10(10),
    YEARS_15(15),
    YEARS_20(20),
    YEARS_25(25),
    YEARS_30(30);

    private int years;

    private AmortizationPeriod(int years) {
        this.years = years;
    }

    public int getYears() {
        return years;
    }

    public String getLocalizedName(Context context) {
        // years serves as both the plural quantity and the format argument, so YEARS_5 picks the
        // plural form for 5 and fills in 5.
        return context.getResources().getQuantityString(R.plurals.years, years, years);
    }

    public static List<String> getLocalizedValues(Context context) {
        // Labels follow declaration order, so index i matches values()[i].
        List<String> list = new ArrayList<String>();
        for (AmortizationPeriod item : values()) {
            list.add(item.getLocalizedName(context));
        }
        return list;
    }
}
