/*
 * Geometry helpers for a Google Maps view. They build a fixed-size box around a point and turn a
 * box into a whole-kilometre radius measured from its center to its northeast corner. They also
 * compute a new camera target from a marker's position and a view's layout. Only the two constants
 * are shared; everything else works on the values passed in.
 */
package com.dorsavik.helpers;

import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.a.d;
import com.dorsavik.api.models.RenterMarker;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MapHelper extends BaseHelper {
    private static final double DELTA = 0.1;
    private static final int METERS_PER_KILOMETER = 1000;

    public static int calculateRadiusOfVisibleArea(LatLng northeast, LatLng southwest) {
        // Integer division floors to whole kilometres, with a minimum of 1: 2500 m gives 2, while
        // 800 m gives 0 and is raised to 1.
        return Math.max(calculateRadiusOfVisibleAreaInMeters(northeast, southwest) / METERS_PER_KILOMETER, 1);
    }

    public static LatLng[] calculateVisibleRegion(LatLng target) {
        // Each corner is offset by half of DELTA: target (45.50, -73.60) gives (45.55, -73.55) and
        // (45.45, -73.65).
        d northeast = new d(target.latitude + DELTA / 2, target.longitude + DELTA / 2);
        d southwest = new d(target.latitude - DELTA / 2, target.longitude - DELTA / 2);
        // Clamp both corners to valid latitude/longitude ranges
        northeast.a(Math.max(-89.9, Math.min(northeast.a(), 89.9)));
        northeast.b(Math.max(-179.9, Math.min(northeast.b(), 179.9)));
        southwest.a(Math.max(-89.9, Math.min(southwest.a(), 89.9)));
        southwest.b(Math.max(-179.9, Math.min(southwest.b(), 179.9)));
        // Northeast comes first, matching the argument order of calculateRadiusOfVisibleArea.
        return new LatLng[] {new LatLng(northeast.a(), northeast.b()), new LatLng(southwest.a(), southwest.b())};
    }

    /**
     * Straight-line distance in metres from the bounds' center to the northeast corner, truncated
     * by the int cast; the Location provider names are only labels.
     */
    private static int calculateRadiusOfVisibleAreaInMeters(LatLng northeast, LatLng southwest) {
        LatLng center = getCenterCoordinate(northeast, southwest);
        Location centerLocation = new Location("A");
        centerLocation.setLatitude(center.latitude);
        centerLocation.setLongitude(center.longitude);
        Location nearestCornerLocation = new Location("B");
        nearestCornerLocation.setLatitude(northeast.latitude);
        nearestCornerLocation.setLongitude(northeast.longitude);
        return (int) centerLocation.distanceTo(nearestCornerLocation);
    }

    /**
     * Center of the smallest bounds holding every coordinate; with no coordinates,
     * LatLngBounds.Builder.build throws.
     */
    public static LatLng getCenterCoordinate(LatLng... coords) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng coord : coords) {
            builder.include(coord);
        }
        return builder.build().getCenter();
    }

    public static LatLng getNewCenterPosition(MapView mapView, View view, RenterMarker renterMarker) {
        Projection projection = mapView.getMap().getProjection();
        LatLng cameraPosition = mapView.getMap().getCameraPosition().target;

        LatLng rendererMarkerLatLng = renterMarker.latLng;
        int mapPinHeight = mapView.getResources().getDimensionPixelSize(R.dimen.map_pin_height);

        Point centerPoint = projection.toScreenLocation(cameraPosition);
        int tittleHeight = view.getMeasuredHeight();
        LatLng centerLatLng ;
        // Moves the camera only when the current center's screen y lies above the view's measured
        // height; otherwise the marker itself becomes the new center.
        if (centerPoint.y < tittleHeight) {

            Point popupPosition = projection.toScreenLocation(rendererMarkerLatLng);
            Point popupTopCenter = new Point(centerPoint.x, view.getTop());
            Point popupToCenter = new Point();


            int xOffset = popupTopCenter.x - popupPosition.x;
            int yOffset = popupTopCenter.y - popupPosition.y;
            popupToCenter.x = centerPoint.x - xOffset;
            // The new target puts the marker at the old center's x, half a pin height above the
            // view's top. Example: center (540, 100), view top 300, marker (400, 800) and pin
            // height 60 give offsets 140 and -500 and a new point (400, 630). Moving the camera
            // there brings the marker to (540, 270).
            popupToCenter.y = centerPoint.y - yOffset + mapPinHeight / 2;

            centerLatLng = projection.fromScreenLocation(popupToCenter);
        }
        else
            centerLatLng = rendererMarkerLatLng;
        
        return centerLatLng;
    }
}
