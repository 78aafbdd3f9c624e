// Stand-in for FreeFlow's FreeFlowItem (obfuscated name): one item placed by a layout.
package com.comcast.freeflow.core;

import android.graphics.Rect;

public class b_2 {
    /** Item index within its section. */
    public int a;
    /** Section index. */
    public int b;
    /** The adapter's data object. */
    public Object c;
    /** True for a section header. */
    public boolean d;
    /** Frame in content coordinates. */
    public Rect e;
}
