// Stand-in for SwipeListView: a ListView whose rows slide left under a horizontal drag to show what
// lies behind. A row's front is its topmost (last) child; a row dragged past a third of its width
// stays open until g() closes the opened rows. A tap on a row goes to the listener's
// onClickFrontView, also when the row holds focusable buttons.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {
    private final int touchSlop;
    private a_2 swipeListener;
    private float downX, downY;
    private View front;
    private float frontStart;
    private boolean swiping, moved;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (swipeListener != null) {
                    swipeListener.onClickFrontView(position);
                }
            }
        });
    }

    public void setSwipeListViewListener(a_2 listener) {
        swipeListener = listener;
    }

    /** closeOpenedItems. */
    public void g() {
        // Rows jump back to zero with no animation, whereas the library animates them closed.
        for (int i = 0; i < getChildCount(); i++) {
            View row = frontOf(getChildAt(i));
            if (row != null) {
                row.setTranslationX(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = moved = false;
                int position = pointToPosition((int) downX, (int) downY);
                front = position == INVALID_POSITION ? null : frontOf(getChildAt(position - getFirstVisiblePosition()));
                frontStart = front == null ? 0 : front.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (!swiping && front != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    front.setTranslationX(Math.max(-front.getWidth(), Math.min(0, frontStart + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // The row snaps open or shut at once here, whereas the library animates it to
                    // the resting place.
                    front.setTranslationX(front.getTranslationX() < -front.getWidth() / 3f ? -front.getWidth() : 0);
                    return true;
                }
                int tapped = pointToPosition((int) event.getX(), (int) event.getY());
                if (!moved && tapped != INVALID_POSITION) {
                    // ListView skips item clicks on rows with focusable children; taps count here.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    performItemClick(getChildAt(tapped - getFirstVisiblePosition()), tapped, getItemIdAtPosition(tapped));
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The front is taken to be the last child, not the front-view id that the library reads from
     * its attributes.
     */
    private static View frontOf(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return row;
    }
}
