// Stand-in for the map-utilities library's Cluster: a group of items drawn as one marker. It
// extends the obfuscated a.a_2 so the same object reaches listeners written against either name.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.a_2;
import com.google.maps.android.a.b_2;

import java.util.Collection;

public interface Cluster<T extends b_2> extends a_2<T> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
