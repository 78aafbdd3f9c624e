package com.shared.res.values.attrs;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Holds the app's own styleables (res/values/attrs.xml) under the names the views import.
 */
public final class StyleableAttrs {

    public static final class styleable {
        public static final int[] PollDotsView = R.styleable.PollDotsView;
    }
}
