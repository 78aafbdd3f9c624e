// Stands for a library's styleable holder (obfuscated name); the BrokerageView attributes are the app's own.
package com.d.a.a.a;

public final class a_2 {
    public static final class b_2 {
        public static final int[] BrokerageView = com.wall2wallmedia.rentersguide.app.android.R.styleable.BrokerageView;
    }
}
