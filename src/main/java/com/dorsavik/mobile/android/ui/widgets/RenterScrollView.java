/*
 * A ScrollView subclass whose three constructors only pass their arguments to the platform class,
 * adding no behaviour of its own.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RenterScrollView extends ScrollView {

    public RenterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RenterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenterScrollView(Context context) {
        super(context);
    }
}
