// Stand-in for FreeFlow's AbsLayoutContainer: a ViewGroup that reports taps on its items.
package com.comcast.freeflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class AbsLayoutContainer extends ViewGroup {
    protected b_2 onItemClickListener;

    public AbsLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(b_2 listener) {
        onItemClickListener = listener;
    }

    /** OnItemClickListener. */
    public interface b_2 {
        void onItemClick(AbsLayoutContainer container, com.comcast.freeflow.core.b_2 item);
    }
}
