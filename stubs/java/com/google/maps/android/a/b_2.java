// Stand-in for the map-utilities library's ClusterItem (obfuscated name): anything with a position
// that the cluster manager can group.
package com.google.maps.android.a;

public interface b_2 {
    d getPosition();
}
