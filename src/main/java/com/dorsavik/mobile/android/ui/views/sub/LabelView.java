/*
 * Shows a text label with an optional required-field asterisk, both filled from the LabelView
 * attributes when the view is built from XML.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.ui.res.attrs.StyleableAttrs;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class LabelView extends LinearLayout {

    private TextView requiredLabel;
    private RenterTextView textView;

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.sub_view_label, this);
        textView = (RenterTextView) findViewById(R.id.tv_label_text);
        // The asterisk view whose visibility and colour the required flag and colour attribute
        // control.
        requiredLabel = (TextView) findViewById(R.id.tv_label);
        initAttrs(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sub_view_label, this);
        textView = (RenterTextView) findViewById(R.id.tv_label_text);
        requiredLabel = (TextView) findViewById(R.id.tv_label);
        initAttrs(context, attrs);
    }

    /**
     * Reads no attributes, so title, asterisk visibility and colour stay as in the inflated
     * layout.
     */
    public LabelView(Context context) {
        super(context);
        inflate(getContext(), R.layout.sub_view_label, this);
        textView = (RenterTextView) findViewById(R.id.tv_label_text);
        requiredLabel = (TextView) findViewById(R.id.tv_label);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setLabel(int label) {
        textView.setText(label);
    }

    public void setLabel(String label) {
        textView.setText(label);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Indexes used below follow the LabelView styleable order: 0 title, 1 required flag
        // (default false), 2 asterisk colour (default the theme secondary colour).
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.LabelView, 0, 0);
        try {
            boolean required = array.getBoolean(1, false);
            String title = array.getString(0);
            int asteriskTextColor = array.getColor(2, getResources().getColor(R.color.theme_secondary_color));
            requiredLabel.setTextColor(asteriskTextColor);
            // In the layout editor only the colour is applied; required state and title are
            // skipped.
            if (!isInEditMode()) {
                setRequired(required);
                textView.setText(title);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            array.recycle();
        }
    }

    public void setRequired(boolean required) {
        requiredLabel.setVisibility(required ? VISIBLE : GONE);
    }

    public TextView getTextField() {
        return textView;
    }

    /**
     * Expects a colour resource id, resolved here, not a colour value.
     */
    public void setAsteriskTextColor(int textColorId) {
        requiredLabel.setTextColor(getResources().getColor(textColorId));
    }
}
