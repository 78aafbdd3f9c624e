/*
 * Bathroom filter options from any to four or more, each with a title resolved through the
 * application-wide context held by RenterApplication.
 */
package com.dorsavik.enums.searchfilter;

import android.content.Context;

import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum Bath {

	ANY(R.string.label_any, 0),
	ONEPLUS(R.string.num_one, 1),
	TWOPLUS(R.string.num_two, 2),
	THREEPLUS (R.string.num_three, 3),
	FOURPLUS(R.string.num_4_plus, 4);

	private final int title;
	private final int bathCount;

	private Bath(int title, int bathCount) {
		this.bathCount = bathCount;
		this.title = title;
	}

	public String getTitle() {
		return getContext().getString(title);
	}

	private Context getContext() {
		return RenterApplication.getContext();
	}

	public float getBathCount() {
		return bathCount;
	}

	/**
	 * Compares for exact equality after widening the int to float, so 0 gives ANY, 4 gives
	 * FOURPLUS and any other value, such as 5, returns null.
	 */
	public static Bath getBath(int bathCount) {
		for (Bath bath : Bath.values()) {
			if ( bath.getBathCount() == bathCount) {
				return bath;
			}
		}
		return null;
	}

}
