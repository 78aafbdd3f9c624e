/*
 * Extends ViewPager to keep horizontal swipes from being stolen by scrolling parents, and can also
 * force its height to a fixed ratio of its width. Each touch event goes through a GestureDetector
 * whose scroll callback judges the gesture's direction. While a gesture is judged horizontal, the
 * parent is told not to intercept until the finger lifts or the gesture is cancelled. The ratio
 * settings are read from styled attributes only in the two-argument constructor; the one-argument
 * constructor leaves fixedRatio false.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.external.android.res.values.StyleableAttrs;

public class RenterViewPager extends ViewPager {

    private GestureDetector mGestureDetector;
    private boolean mIsLockOnHorizontalAxis = false;
    private boolean fixedRatio;
    private double fixedRatioValue;

    public RenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With saving disabled, the framework does not save or restore this pager's state, such as
        // its current page.
        setSaveEnabled(false);
        mGestureDetector = new GestureDetector(context, new XScrollDetector());
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.RenterViewPager);
        // index 0: fixed ratio flag, index 1: ratio value
        fixedRatio = a.getBoolean(0, false);
        // A missing value defaults to 1.0, which makes the pager square when the ratio is enabled.
        fixedRatioValue = (double) a.getFloat(1, 1.0f);
        a.recycle();
    }

    public RenterViewPager(Context context) {
        super(context);
        setSaveEnabled(false);
        mGestureDetector = new GestureDetector(context, new XScrollDetector());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once a scroll is judged horizontal, the lock holds until ACTION_UP or ACTION_CANCEL,
        // even if later movement turns vertical.
        if (!mIsLockOnHorizontalAxis)
            mIsLockOnHorizontalAxis = mGestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsLockOnHorizontalAxis = false;
        }
        // This is called on every event, so once the lock is cleared the parent is allowed to
        // intercept again.
        getParent().requestDisallowInterceptTouchEvent(mIsLockOnHorizontalAxis);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int width = getMeasuredWidth();
        if (fixedRatio) {
            // Set a fixed aspect ratio
            height = (int) Math.round(width * fixedRatioValue);
        }
        else {
            height = getMeasuredHeight();
        }

        // Only this view's own height changes here; the children keep the sizes that
        // super.onMeasure gave them.
        setMeasuredDimension(width, height);
    }

    private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the movement since the previous scroll callback.
            // Example: a step of 12 px sideways and 5 px down returns true, and equal distances
            // return false.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
}
