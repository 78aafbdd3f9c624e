/*
 * Shows a single-choice row of five bathroom buttons, each tagged with the Bath value at the same
 * position in menuResIds and Bath.values(). A click clears every button, selects the clicked one
 * and passes its Bath to the OnSelectedListener. Setup runs only outside the layout editor. The
 * target configuration then styles the label for Condo and either hides the "any" button or starts
 * with it selected. Code can pick a button through setSelected(pos, true), which simulates a click
 * so the listener fires too.
 */
package com.dorsavik.mobile.android.ui.views.postlisting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.Api;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.listeners.OnSelectedListener;
import com.dorsavik.mobile.android.ui.views.sub.LabelView;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class BathRoomsView extends LinearLayout implements View.OnClickListener {
    private OnSelectedListener<Bath> onSelectedListener;

    /**
     * Button ids in display order. Index i is paired with Bath.values()[i] in initView, so this
     * order must follow the enum order, and Bath needs at least five constants or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int[] menuResIds = new int[]{
            R.id.tv_bathrooms_any,
            R.id.tv_bathrooms_num1,
            R.id.tv_bathrooms_num2,
            R.id.tv_bathrooms_num3,
            R.id.tv_bathrooms_num4
    };


    private LabelView labelView;

    public LabelView getLabelView() {
        return labelView;
    }

    public BathRoomsView(Context context) {
        super(context);

        inflate(getContext(), R.layout.sub_search_filter_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        // In the layout editor initView is skipped, so the buttons keep their layout text and get
        // no tags or click listeners.
        if (!isInEditMode()) initView();
    }

    public BathRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.sub_search_filter_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode()) initView();

    }

    public BathRoomsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        inflate(getContext(), R.layout.sub_search_filter_bathrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode()) initView();

    }

    /**
     * Wires each button to onClick, stores its Bath as the view tag for onClick to read back, and
     * shows the enum title as its text.
     */
    private void initView() {
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            findViewById(menuResIds[i]).setTag(Bath.values()[i]);
            ((TextView) findViewById(menuResIds[i])).setText(Bath.values()[i].getTitle());
        }

        if (Api.getTarget() == Target.Condo) {
            labelView.getTextField().setTextSize(ViewHelper.getDimen(R.dimen.font_size_14));
            labelView.getTextField().setTextColor(Color.BLACK);
        }

        // With no "any" button in the config, that button is hidden. Otherwise it starts selected
        // through setSelected rather than a click, so no listener is told about this default.
        if (!Api.getTarget().getConfiguration().getConfig().isHasAnyBathesButton()) {
            findViewById(R.id.tv_bathrooms_any).setVisibility(GONE);
        } else {
            findViewById(R.id.tv_bathrooms_any).setSelected(true);
        }
    }

    /**
     * Replaces the five button texts from a string-array resource. The array must have exactly one
     * entry per button; any other length throws IllegalArgumentException before any text changes.
     */
    public void setButtonsNames(int id) {
        String array[] = getResources().getStringArray(id);

        if (array.length != menuResIds.length) {
            throw new IllegalArgumentException("Array should have length " + menuResIds.length);
        }

        for (int i = 0; i < menuResIds.length; i++) {
            ((TextView) findViewById(menuResIds[i])).setText(array[i]);
        }
    }

    /**
     * Only state true has an effect: it performs a real click on button pos, so clearing,
     * selecting and the listener call all run. With false the selection stays as it is. A pos
     * outside 0..4 throws.
     */
    public void setSelected(int pos, boolean state) {
        if (state) findViewById(menuResIds[pos]).performClick();
    }

    public OnSelectedListener<Bath> getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener<Bath> onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private void normalize() {
        for (int id : menuResIds) findViewById(id).setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Clears every button before the container's own selected state is set, so calling this
        // with either value drops the current choice.
        normalize();
        super.setSelected(selected);
    }

    public void setLabel(int resId) {
        labelView.setLabel(resId);
    }

    /**
     * Always false here, so every click selects and notifies.
     */
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clearing first is what keeps at most one button selected at a time.
        normalize();

        if (!isDisabled()) {
            // normalize has just cleared this button, so the toggle always ends with it selected.
            // Clicking an already selected button keeps it selected; it never turns it off.
            view.setSelected(!view.isSelected());

            if (getOnSelectedListener() != null) getOnSelectedListener().onSelected((Bath) view.getTag());
        }
    }
}
