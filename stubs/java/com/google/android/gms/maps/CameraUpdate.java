// Stand-in for Google Maps' CameraUpdate: where to move the camera, either a given position or a
// box to fit (with padding) into the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map of width x height pixels. */
    CameraPosition apply(int width, int height, float density) {
        if (position != null) {
            return position;
        }
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        // Pixels per degree the box may take in each direction; the smaller one fits both.
        double fit = Math.min(Math.max(1, width - 2 * padding) / lngSpan, Math.max(1, height - 2 * padding) / latSpan);
        float zoom = (float) (Math.log(fit * 360 / (Projection.TILE_SIZE * density)) / Math.log(2));
        zoom = Float.isNaN(zoom) ? MAX_ZOOM : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), zoom);
    }
}
