// Stand-in for FreeFlow's ViewUtils (obfuscated name).
package com.comcast.freeflow.c;

import com.comcast.freeflow.core.b_2;

import java.util.HashMap;

public final class a_2 {
    private a_2() {
    }

    /** The item whose frame holds the point (x, y), or null. */
    public static b_2 a(HashMap<Object, b_2> items, int x, int y) {
        if (items == null) {
            return null;
        }
        for (b_2 item : items.values()) {
            if (item.e != null && item.e.contains(x, y)) {
                return item;
            }
        }
        return null;
    }
}
