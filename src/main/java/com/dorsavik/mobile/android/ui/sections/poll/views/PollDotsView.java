/*
 * Lays out a centred horizontal row of dots that marks poll progress. Setting the count, either
 * from the XML attribute at inflation or from setDotsCount at runtime, clears the row and rebuilds
 * every dot.
 */
package com.dorsavik.mobile.android.ui.sections.poll.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.shared.res.values.attrs.StyleableAttrs;

public class PollDotsView extends LinearLayout {

    private int dotsCount;

    public PollDotsView(Context context) {
        super(context);
        initView(null);
    }

    public PollDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PollDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.styleable.PollDotsView);
            // Reads index 0 of the PollDotsView styleable array; without the attribute the default
            // of 0 leaves the row empty. The TypedArray is recycled right after reading.
            setDotsCount(attributes.getInt(0, 0));
            attributes.recycle();
        }
    }

    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
        updateView();
    }

    private void updateView() {
        this.removeAllViews();
        if (dotsCount > 0) {
            // For a count n, n-1 white dots come first and one green dot goes last. For example, 3
            // gives white, white, green; 0 or a negative count gives no dots.
            for (int i = 1; i < dotsCount; i++) {
                addView(new DotsImageView(getContext(), false));
            }
            addView(new DotsImageView(getContext(), true));
        }
    }
}
