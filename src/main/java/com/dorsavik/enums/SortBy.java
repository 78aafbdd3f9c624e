/*
 * Maps each listing sort order to a key string and a localized label. getByName turns a key back
 * into a constant, defaulting to FEATURED, and both getLocalizedNames methods turn constants into
 * labels in their given order.
 */
package com.dorsavik.enums;

import android.content.Context;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public enum SortBy {

	FEATURED("featured", R.string.sort_by_featured), 
	PRICED_LOW_TO_HIGH("priceasc", R.string.sort_by_priced_low_to_high), 
	PRICED_HIGH_TO_LOW("pricedesc", R.string.sort_by_priced_high_to_low), 
	NEWEST("ageasc", R.string.sort_by_newest);

	private int titleResId;
	private String name;

	SortBy(String name, int titleResId ) {
		this.titleResId = titleResId;
		this.name = name;
	}

	public int getTitleResId() {
		return titleResId;
	}
	
	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Each constant is one shared instance, so renaming it changes what getByName matches for
	 * every caller in the process.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public static SortBy getDefault() {
		return FEATURED;
	}
	
	public String getLocalizedName(Context context) {
		return context.getString(getTitleResId());
	}
	
	/**
	 * Calls equals on the argument, so a null name throws NullPointerException, and an unmatched
	 * key such as "pricelow" returns FEATURED.
	 */
	public static SortBy getByName(String name) {
		for (SortBy sortBy : values()) {
			if (name.equals(sortBy.getName())) {
				return sortBy;
			}
		}
		return SortBy.getDefault();
	}

	/**
	 * Keeps the order and any duplicates of the given list, so [NEWEST, FEATURED] yields the
	 * newest label first and the featured label second.
	 */
	public static List<String> getLocalizedNames(List<SortBy> entries, Context context) {
		List<String> displayableList = new ArrayList<String>();
		for  (SortBy sortBy : entries) {
			displayableList.add(sortBy.getLocalizedName(context));
		}
		return displayableList;
	}

	public static List<String> getLocalizedNames(Context context) {
		List<String> displayableList = new ArrayList<String>();
		for  (SortBy sortBy : values()) {
			displayableList.add(sortBy.getLocalizedName(context));
		}
		return displayableList;
	}
}
