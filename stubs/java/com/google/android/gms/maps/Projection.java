// Stand-in for Google Maps' Projection: a linear mapping between the map view's pixels and
// degrees around the camera target. At zoom z the world is 256 dp * 2^z wide, as on the real map.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final int TILE_SIZE = 256;

    private final LatLng target;
    private final int width;
    private final int height;
    private final double pixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.target = camera.target;
        this.width = width;
        this.height = height;
        this.pixelsPerDegree = TILE_SIZE * density * Math.pow(2, camera.zoom) / 360;
    }

    /**
     * Spaces latitude evenly and ignores bearing and tilt, unlike the Google Maps projection,
     * which is Mercator and follows the camera's rotation and tilt.
     */
    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(width / 2.0 + (location.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(height / 2.0 - (location.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - height / 2.0) / pixelsPerDegree,
                target.longitude + (point.x - width / 2.0) / pixelsPerDegree);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(farLeft, nearRight, new LatLngBounds(new LatLng(nearRight.latitude, farLeft.longitude),
                new LatLng(farLeft.latitude, nearRight.longitude)));
    }
}
