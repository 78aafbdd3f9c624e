/*
 * Bedroom filter options, with STUDIO stored as count 0.5 and the others as whole counts from one
 * to four. Titles are resolved through the application-wide context held by RenterApplication.
 */
package com.dorsavik.enums.searchfilter;

import android.content.Context;

import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public enum Bedroom {
	
	STUDIO(R.string.label_studio, 0.5f),
	ONEBEDPLUS(R.string.num_one, 1f),
	TWOBEDSPLUS(R.string.num_two, 2f),
	THREEBEDSPLUS (R.string.num_three, 3f),
	FOURBEDSPLUS(R.string.num_4_plus, 4f);
	
    private final int title;
    private final float bedsCount;

    private Bedroom(int title, float bedsCount) {
        this.bedsCount = bedsCount;
        this.title = title;
    }

    public String getTitle() {
        return getContext().getString(title);
    }

    private Context getContext() {
        return RenterApplication.getContext();
    }

    public float getBedsCount() {
        return bedsCount;
    }
    
    /**
     * Uses exact float equality. Because 0.5f and the whole numbers are exact in binary,
     * getBedroom(0.5f) returns STUDIO, while 1.5f or 5f returns null.
     */
    public static Bedroom getBedroom(float bedsCount) {
    	for (Bedroom bedroom : Bedroom.values()) {
    		if (bedroom.getBedsCount() == bedsCount) {
    			return bedroom;
    		}
    	}
    	return null;
    }

}
