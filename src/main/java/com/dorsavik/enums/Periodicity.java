/*
 * Lists three billing periods, each pairing a localized title resource with a fixed lowercase key.
 * Lookups go either by key (getByName) or by the text currently shown to the user
 * (getByDisplayName), and both fall back to MONTHLY when nothing matches.
 */
package com.dorsavik.enums;

import android.content.Context;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum Periodicity {
	
	MONTHLY(R.string.label_period_monthly, "monthly"), WEEKLY(R.string.label_period_weekly, "weekly"), DAILY(R.string.label_period_daily, "daily");
	
	private final int titleResId;
	private final String name;

    private Periodicity(int titleResId, String name) {
        this.titleResId = titleResId;
		this.name = name;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls equals on each constant's key, so a null or unknown key such as "yearly" returns
     * MONTHLY rather than null.
     */
    public static Periodicity getByName(String name) {
        for (Periodicity periodicity: values()) {
            if (periodicity.getName().equals(name)) {
                return periodicity;
            }
        }
        return MONTHLY;
    }

    /**
     * Resolves every title through the given context before comparing, so whether a string matches
     * depends on the current locale's resources.
     */
    public static Periodicity getByDisplayName(Context context, String displayName) {
        for (Periodicity periodicity: values()) {
            if (periodicity.getDisplayName(context).equals(displayName)) {
                return periodicity;
            }
        }
        return MONTHLY;
    }

    public String getDisplayName(Context context) {
        return context.getResources().getString(getTitleResId());
    }

    /**
     * The array follows declaration order, so index 0 is monthly, 1 weekly and 2 daily, matching
     * ordinal().
     */
    public static String[] getDisplayNames(Context context) {
        List<String> result = new ArrayList<String>();

        for (Periodicity periodicity : values()) {
            result.add(periodicity.getDisplayName(context));
        }
        return result.toArray(new String[result.size()]);
    }
}
