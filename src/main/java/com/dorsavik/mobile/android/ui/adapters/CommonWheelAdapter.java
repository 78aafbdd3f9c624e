/*
 * Wheel adapter for item arrays that sets its text size from a font dimension, converted from
 * pixels to dp, as soon as it is built.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;

import com.dorsavik.helpers.ViewHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

import kankan.wheel.widget.a.c;

public class CommonWheelAdapter<T> extends c {

    private final Context context;

    public CommonWheelAdapter(Context context, Object[] items) {
        super(context, items);
        this.context = context;
        initAdapter();
    }

    private void initAdapter() {
        setTextSize(getResizedDimen(R.dimen.font_size_17));
    }

    private int getResizedDimen(int dimenIdentifer) {
        // The pixel size is cut to an int before the dp conversion, so fractional pixels are
        // dropped.
        return ViewHelper.pxToDp((int) context.getResources().getDimension(dimenIdentifer));
    }
}
