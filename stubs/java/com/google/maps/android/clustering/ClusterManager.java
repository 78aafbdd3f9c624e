// Stand-in for the map-utilities library's ClusterManager under its plain name. The working
// manager is its subclass com.google.maps.android.a.c, under the name the app's code calls.
package com.google.maps.android.clustering;

import com.google.maps.android.a.b_2;

public abstract class ClusterManager<T extends b_2> {
}
