// Stand-in for FreeFlow's Section (obfuscated name): the data objects of one adapter section.
package com.comcast.freeflow.core;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<Object> data = new ArrayList<>();

    public List<Object> a() {
        return data;
    }

    public Object a(int index) {
        return data.get(index);
    }

    /** Number of data objects. */
    public int b() {
        return data.size();
    }
}
