package com.resources.values.attrs.styleable;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Holds the app's own styleables (res/values/attrs.xml) under the names the views import.
 */
public final class StyleableAttrs {

    public static final class Styleables {
        public static final int[] RenterTextView = R.styleable.RenterTextView;
        public static final int[] RoundedRelativeLayout = R.styleable.RoundedRelativeLayout;
        public static final int[] RenterImageViewWithSpinner = R.styleable.RenterImageViewWithSpinner;
    }
}
