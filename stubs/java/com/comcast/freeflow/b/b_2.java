// Stand-in for FreeFlow's FreeFlowLayoutBase (obfuscated name): keeps the adapter and the size
// for the layouts that extend it.
package com.comcast.freeflow.b;

import com.comcast.freeflow.core.f;

public abstract class b_2 implements a_2 {
    protected f itemsAdapter;
    protected int width;
    protected int height;

    @Override
    public void setAdapter(f adapter) {
        itemsAdapter = adapter;
    }

    @Override
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
