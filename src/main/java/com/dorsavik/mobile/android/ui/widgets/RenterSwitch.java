/*
 * A SwitchCompat that reads a font index from the RenterTextView styleable attributes and applies
 * the matching Font enum's typeface. The lookup is skipped in the layout editor. The
 * single-argument constructor reads no attributes, so that path keeps the default typeface.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.dorsavik.enums.Font;
import com.resources.values.attrs.styleable.StyleableAttrs;

public class RenterSwitch extends SwitchCompat {

    public RenterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public RenterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RenterSwitch(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.RenterTextView, 0, 0);
        try {
            // Attribute index 0 is used as an ordinal into Font.values(), defaulting to the first
            // constant. An out-of-range value throws and is only printed, leaving the typeface
            // unchanged.
            int typeNo = a.getInt(0, 0);

            if (!isInEditMode()) {
                Typeface tf = Font.values()[typeNo].getTypeface();
                setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }
}
