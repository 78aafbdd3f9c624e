// Stand-in for Google Maps' MapView: a FrameLayout holding one stand-in GoogleMap. It draws a plain
// background and each marker's icon at its projected point; there are no tiles. Apart from onDestroy
// the lifecycle calls have nothing to start or stop.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = Color.rgb(0xE8, 0xEE, 0xE0);
    private static final int PIN = Color.rgb(0xD0, 0x30, 0x30);

    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        pinPaint.setColor(PIN);
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** A camera animation still running ends without reaching the listeners. */
    public void onDestroy() {
        if (map != null) {
            map.dropAnimation();
        }
    }

    public void onLowMemory() {
    }

    /** Size used by the projection; the screen's before the view is laid out. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            Point point = projection.toScreenLocation(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().toDrawable(getContext());
            if (icon == null) {
                canvas.drawCircle(point.x, point.y, 6 * density, pinPaint);
                continue;
            }
            // Anchored at the bottom centre, like a map pin.
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
            icon.setBounds(point.x - w / 2, point.y - h, point.x + w - w / 2, point.y);
            icon.draw(canvas);
        }
    }
}
