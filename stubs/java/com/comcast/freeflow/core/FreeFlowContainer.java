// Stand-in for FreeFlow's FreeFlowContainer: asks its layout where the adapter's items go, shows a
// view from the adapter for each item in the visible part at the item's frame, scrolls by drag in
// the directions the layout allows, and reports a tap on an item to the item-click listener.
package com.comcast.freeflow.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.comcast.freeflow.b.a_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FreeFlowContainer extends AbsLayoutContainer {
    private final Map<Object, View> shownViews = new HashMap<>();
    private final int touchSlop;
    private a_2 layout;
    private f adapter;
    private boolean prepared;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public FreeFlowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayout(a_2 layout) {
        this.layout = layout;
        if (adapter != null) {
            layout.setAdapter(adapter);
        }
        b(false);
    }

    public void setAdapter(f adapter) {
        this.adapter = adapter;
        if (layout != null) {
            layout.setAdapter(adapter);
        }
        b(false);
    }

    /** dataInvalidated: places the items again; unless only the size changed, their views are made anew. */
    public void b(boolean onlyDimensionsChanged) {
        if (!onlyDimensionsChanged) {
            removeAllViewsInLayout();
            shownViews.clear();
        }
        prepared = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null || adapter == null || adapter.getNumberOfSections() == 0) {
            removeAllViewsInLayout();
            shownViews.clear();
            prepared = false;
            return;
        }
        if (changed || !prepared) {
            layout.setDimensions(r - l, b - t);
            layout.prepareLayout();
            prepared = true;
            scrollTo(getScrollX(), getScrollY());
        }
        Map<Object, com.comcast.freeflow.core.b_2> visible = layout.getItemProxies(getScrollX(), getScrollY());
        for (Iterator<Map.Entry<Object, View>> it = shownViews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Object, View> shown = it.next();
            if (!visible.containsKey(shown.getKey())) {
                removeViewInLayout(shown.getValue());
                it.remove();
            }
        }
        for (Map.Entry<Object, com.comcast.freeflow.core.b_2> entry : visible.entrySet()) {
            com.comcast.freeflow.core.b_2 item = entry.getValue();
            View view = shownViews.get(entry.getKey());
            if (view == null) {
                // The adapter always gets a null convertView here, so every view that comes into
                // sight is built anew. FreeFlow's container passes back views it took off screen
                // for reuse.
                view = adapter.getItemView(item.b, item.a, null, this);
                addViewInLayout(view, -1, view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams(), true);
                shownViews.put(entry.getKey(), view);
            }
            Rect frame = item.e;
            view.measure(MeasureSpec.makeMeasureSpec(frame.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(frame.height(), MeasureSpec.EXACTLY));
            view.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /** Keeps the scroll inside the content the layout reports. */
    @Override
    public void scrollTo(int x, int y) {
        if (!prepared) {
            super.scrollTo(0, 0);
            return;
        }
        int maxX = layout.horizontalScrollEnabled() ? Math.max(0, layout.getContentWidth() - getWidth()) : 0;
        int maxY = layout.verticalScrollEnabled() ? Math.max(0, layout.getContentHeight() - getHeight()) : 0;
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && beyondSlop(event)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= beyondSlop(event);
                if (dragging) {
                    scrollTo(getScrollX() + (int) (lastX - event.getX()), getScrollY() + (int) (lastY - event.getY()));
                    lastX = event.getX();
                    lastY = event.getY();
                    requestLayout();
                }
                break;
            // Lifting the finger stops a drag where it is, with no fling. FreeFlow's container
            // goes on scrolling at the finger's speed.
            case MotionEvent.ACTION_UP:
                if (!dragging && prepared && onItemClickListener != null) {
                    com.comcast.freeflow.core.b_2 item = layout.getItemAt(event.getX() + getScrollX(), event.getY() + getScrollY());
                    if (item != null) {
                        onItemClickListener.onItemClick(this, item);
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent event) {
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        dragging = false;
    }

    private boolean beyondSlop(MotionEvent event) {
        return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
    }
}
