/*
 * EditText whose two XML constructors set the font through RenterButton.initFont; built from a
 * Context alone, it keeps the default typeface.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with the app font chosen by the fontType attribute, like RenterTextView.
 */
public class RenterEditText extends EditText {

    public RenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public RenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RenterEditText(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        RenterButton.initFont(this, context, attrs);
    }
}
