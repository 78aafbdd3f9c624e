package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The app's map view, used in layouts in place of MapView.
 */
public class RenterMapView extends MapView {

    public RenterMapView(Context context) {
        super(context);
    }

    public RenterMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
