// Stand-in for the map-utilities library's ClusterManager (obfuscated name). It keeps the items,
// groups those whose markers would lie within MAX_DISTANCE_DP of each other at the camera's zoom,
// and has its renderer draw each group as one cluster marker or as item markers. Marker taps
// forwarded to onMarkerClick reach the cluster or item click listener; a cluster goes to the
// clustering.Cluster overload of onClusterClick, which by default hands on to the a_2 one.
package com.google.maps.android.a;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class c<T extends com.google.maps.android.a.b_2> extends ClusterManager<T>
        implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private static final int MAX_DISTANCE_DP = 100;

    private final Context context;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private b_2<T> clusterClickListener;
    private d<T> itemClickListener;
    private float clusteredZoom = Float.NaN;

    public c(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /** Adds items; they show after the next e(). */
    public void a(Collection<T> newItems) {
        items.addAll(newItems);
    }

    /** Removes all items; the markers stay until the next e(). */
    public void d() {
        items.clear();
    }

    public void a(b_2<T> listener) {
        clusterClickListener = listener;
    }

    public void a(d<T> listener) {
        itemClickListener = listener;
    }

    /** Replaces the renderer: the old one's markers go, and the items are clustered again. */
    public void a(DefaultClusterRenderer<T> newRenderer) {
        renderer.onRemove();
        renderer = newRenderer;
        e();
    }

    /** Groups the items at the current zoom and renders the groups. */
    public void e() {
        clusteredZoom = map.getCameraPosition().zoom;
        Projection projection = map.getProjection();
        float maxDistance = MAX_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        List<Point> points = new ArrayList<>();
        for (T item : items) {
            points.add(projection.toScreenLocation(toLatLng(item)));
        }
        List<StaticCluster<T>> clusters = new ArrayList<>();
        boolean[] grouped = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(toLatLng(items.get(i)));
            for (int j = i; j < items.size(); j++) {
                Point a = points.get(i), b = points.get(j);
                if (!grouped[j] && Math.hypot(a.x - b.x, a.y - b.y) <= maxDistance) {
                    grouped[j] = true;
                    cluster.items.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        renderer.onClustersChanged(clusters);
    }

    /** Clusters again when the zoom changed since the last clustering. */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (position.zoom != clusteredZoom) {
            e();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    /** No info-window listeners are registered through the manager. */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    private static LatLng toLatLng(com.google.maps.android.a.b_2 item) {
        return new LatLng(item.getPosition().a(), item.getPosition().b());
    }

    /** OnClusterClickListener. */
    public interface b_2<T extends com.google.maps.android.a.b_2> {
        boolean onClusterClick(a_2<T> cluster);

        /** The manager calls this one; listeners written against clustering.Cluster override it. */
        default boolean onClusterClick(Cluster<T> cluster) {
            return onClusterClick((a_2<T>) cluster);
        }
    }

    /** OnClusterItemClickListener. */
    public interface d<T extends com.google.maps.android.a.b_2> {
        boolean onClusterItemClick(T item);
    }

    private static final class StaticCluster<T extends com.google.maps.android.a.b_2> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public Collection<T> b() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
