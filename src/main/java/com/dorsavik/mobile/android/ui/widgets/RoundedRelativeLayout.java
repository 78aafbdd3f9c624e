/*
 * A RelativeLayout that reads a corner radius from its attributes. On every size change it
 * rebuilds a rounded-rectangle path covering the area inside its padding. The radius defaults to 0
 * when the attribute is absent or the single-argument constructor is used.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.resources.values.attrs.styleable.StyleableAttrs;

public class RoundedRelativeLayout extends RelativeLayout {
    private float mRadius = 0.0f;
    /**
     * Rebuilt on each size change, so it always matches the current size minus padding.
     */
    private Path cornerPath = new Path();

    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.RoundedRelativeLayout);
        try {
            mRadius = a.getDimension(0, 0.0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Path path = new Path();
        cornerPath.reset();
        // The rectangle is inset by padding. For example, width 200 with 10-pixel side padding
        // spans x from 10 to 190.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        cornerPath.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        path.close();
        cornerPath.close();
    }
}
