/*
 * An edit text that, when its lines are taller than the view, asks its parent not to intercept
 * touches from finger down until finger up, so a drag scrolls the text instead of an enclosing
 * scroller.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DescriptionEditText extends RenterEditText {

	public DescriptionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DescriptionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DescriptionEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Estimates the content height from the line count. For example, 10 lines at 40 px plus 16
		// px top and bottom padding is 432, which is over a 300 px view, so the parent is blocked.
		if (this.getLineCount() * this.getLineHeight() + this.getPaddingBottom() + this.getPaddingTop() > this.getHeight()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            this.getParent().requestDisallowInterceptTouchEvent(true);
	        }
	        if (event.getAction() == MotionEvent.ACTION_UP) {
	            this.getParent().requestDisallowInterceptTouchEvent(false);
	        }
		}

        return super.onTouchEvent(event);
	}
}
