package com.external.android.res.values;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Holds the app's own styleables (res/values/attrs.xml) under the names the views import.
 */
public final class StyleableAttrs {

    public static final class Styleables {
        public static final int[] RenterViewPager = R.styleable.RenterViewPager;
    }
}
