/*
 * Mortgage payment frequencies, each with a localized label and a multiplier against a monthly
 * payment, where MONTHLY is 1.
 */
package com.dorsavik.enums;

import android.content.Context;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum PaymentFrequency {
    MONTHLY(1, R.string.payment_frequency_monthly),
    /**
     * The double literal 12.0 keeps the division in floating point, since 12 / 26 in int
     * arithmetic would give 0. Bi-weekly comes to about 0.4615 and weekly to about 0.2308.
     */
    BI_WEEKLY(12.0 / 26, R.string.payment_frequency_bi_weekly),
    WEEKLY(12.0 / 52, R.string.payment_frequency_weekly),
    SEMI_MONTHLY(12.0 / 24, R.string.payment_frequency_semi_monthly),
    /**
     * Accelerated variants divide by 24 and 48 instead of 26 and 52, giving 0.5 and 0.25: the same
     * as semi-monthly, and half of that.
     */
    ACCELERATED_BI_WEEKLY(12.0 / 24, R.string.payment_frequency_accelerated_bi_weekly),
    ACCELERATED_WEEKLY(12.0 / 48, R.string.payment_frequency_accelerated_weekly);
    private int titleResId;
    private double multiplier;

    /**
     * The multiplier comes before the title resource in the arguments.
     */
    private PaymentFrequency(double multiplier, int titleResId) {
        this.titleResId = titleResId;
        this.multiplier = multiplier;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public String getLocalizedName(Context context) {
        return context.getString(getTitleResId());
    }
    
    public static List<String> getLocalizedValues(Context context) {
        // Labels follow declaration order, so index i matches values()[i].
        List<String> list = new ArrayList<String>();
        for (PaymentFrequency item : values()) {
            list.add(item.getLocalizedName(context));
        }
        return list;
    }
}
