/*
 * Reads an aspect ratio once from the XML attributes at construction. On every measure pass it
 * then swaps the height constraint for an exact height derived from the width, so the children lay
 * out in a box of fixed proportions.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * FrameLayout whose height follows its width when the aspectRatio attribute (height / width) is
 * set; without it, a plain FrameLayout.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    /**
     * Height divided by width. 0 is the default, and also the value for views built in code; it
     * turns the ratio off.
     */
    private float aspectRatio;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout, 0, 0);
        try {
            // Index 0 is the first attribute of the styleable, and a missing attribute yields 0,
            // meaning no ratio.
            aspectRatio = a.getFloat(0, 0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width has no usable size, so the given height spec is kept. Example: a
        // 300px width at ratio 0.75 gives round(225.0) = 225px exact height.
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
