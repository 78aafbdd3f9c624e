package com.app.views.attrs.styleable;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Holds the app's own styleables (res/values/attrs.xml) under the names the views import.
 */
public final class StyleableAttrs {

    public static final class Styleables {
        public static final int[] NhcPricesRangeView = R.styleable.NhcPricesRangeView;
        public static final int[] ShareView = R.styleable.ShareView;
        public static final int[] SubscribeView = R.styleable.SubscribeView;
    }
}
