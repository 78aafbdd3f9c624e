// Stand-in for the map-utilities library's Cluster (obfuscated name): b() gives the items.
// clustering.Cluster extends it, so both names see the same cluster objects.
package com.google.maps.android.a;

import java.util.Collection;

public interface a_2<T> {
    Collection<T> b();
}
