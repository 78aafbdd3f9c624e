// Stand-in for FreeFlow's FreeFlowLayout (obfuscated name): places a sectioned adapter's items.
package com.comcast.freeflow.b;

import com.comcast.freeflow.core.b_2;
import com.comcast.freeflow.core.f;

import java.util.HashMap;

public interface a_2 {
    void setAdapter(f adapter);

    void setDimensions(int width, int height);

    /** Places all items; runs after setDimensions. */
    void prepareLayout();

    /** The items whose frames meet the viewport at (x, y), keyed by data object. */
    HashMap<Object, b_2> getItemProxies(int x, int y);

    b_2 getFreeFlowItemForItem(Object item);

    b_2 getItemAt(float x, float y);

    boolean verticalScrollEnabled();

    boolean horizontalScrollEnabled();

    int getContentWidth();

    int getContentHeight();

    /** Layout parameters (none are read by the stand-in). */
    class a_3 {
    }
}
