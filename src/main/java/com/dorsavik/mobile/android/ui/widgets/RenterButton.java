package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavik.enums.Font;
import com.resources.values.attrs.styleable.StyleableAttrs;

/**
 * Button with the app font chosen by the fontType attribute, like RenterTextView.
 */
public class RenterButton extends Button {

    public RenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public RenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RenterButton(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        initFont(this, context, attrs);
    }

    /**
     * Sets the font that the fontType attribute names, as RenterTextView does; shared by the app's
     * other text widgets.
     */
    static void initFont(TextView view, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.RenterTextView, 0, 0);
        try {
            int typeNo = a.getInt(0, 0);

            if (!view.isInEditMode()) {
                view.setTypeface(Font.values()[typeNo].getTypeface());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }
}
