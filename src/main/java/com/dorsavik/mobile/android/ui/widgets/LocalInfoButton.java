/*
 * Tile for one LocalInfo category, taken from the localInfo XML attribute and defaulting to the
 * first enum constant. initView then sets the category's title as text and its icon as a top
 * compound drawable. Built in code, it always shows the first category.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorsavik.enums.LocalInfo;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Selectable tile of one local-info category, set by the localInfo attribute; it shows the
 * category's icon (a selector, so it follows setSelected) above its title.
 */
public class LocalInfoButton extends RenterButton {

    private LocalInfo localInfo = LocalInfo.values()[0];

    public LocalInfoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public LocalInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public LocalInfoButton(Context context) {
        super(context);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LocalInfoButton, 0, 0);
        try {
            // The attribute's int indexes LocalInfo.values(), so attribute values must match the
            // enum's declaration order; an out-of-range value throws here.
            localInfo = LocalInfo.values()[a.getInt(0, 0)];
        } finally {
            a.recycle();
        }
        initView();
    }

    private void initView() {
        setText(localInfo.getTitleResId());
        setCompoundDrawablesWithIntrinsicBounds(0, localInfo.getIconResId(), 0, 0);
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }
}
