/*
 * Bedroom-count search filter that allows several counts at once, plus an "all" button. The five
 * count buttons in menuResIds are tagged with Bedroom.values() by index. The "all" button sits
 * outside that array, has no tag and never appears in getSelectedBedrooms. Clicks switch between
 * "all" and individual counts, then hand the selected counts to the OnBedRoomsChangedListener, so
 * "all" arrives there as an empty list. update maps an empty list back to "all" without firing the
 * listener.
 */
package com.dorsavik.mobile.android.ui.views.searchfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.views.sub.LabelView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class NHCBedRoomsView extends LinearLayout implements View.OnClickListener, IBedroomView {

    private LabelView labelView;
    private OnBedRoomsChangedListener bedRoomsChangedListener;

    public NHCBedRoomsView(Context context) {
        super(context);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public NHCBedRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public NHCBedRoomsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            findViewById(menuResIds[i]).setTag(Bedroom.values()[i]);
        }
        // The "all" button gets the click handler but no tag, since it is not in menuResIds.
        findViewById(R.id.tv_bedrooms_all).setOnClickListener(this);
        labelView.getTextField().setTextSize(ViewHelper.getDimen(R.dimen.font_size_14));
        labelView.getTextField().setTextColor(Color.BLACK);
    }

    public void setSelected(int index, boolean value) {
        findViewById(menuResIds[index]).setSelected(value);
    }

    private final int[] menuResIds = {
            R.id.tv_bedrooms_studio,
            R.id.tv_bedrooms_num1,
            R.id.tv_bedrooms_num2,
            R.id.tv_bedrooms_num3,
            R.id.tv_bedrooms_num4
    };

    private void normalize() {
        for (int id : menuResIds) {
            findViewById(id).setSelected(false);
        }
    }

    public void setLabel(int resource) {
        labelView.setLabel(resource);
    }

    /**
     * Always false, so a click on a count always toggles it.
     */
    public boolean isDisabled() {
        return false;
    }

    public List<Bedroom> getSelectedBedrooms() {
        List<Bedroom> results = new ArrayList<>();
        for (int id : menuResIds) {
            View view = findViewById(id);
            if (view.isSelected()) {
                results.add((Bedroom) view.getTag());
            }
        }
        return results;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bedrooms_all:
                // normalize only clears the count buttons, so "all" stays selected after it, and
                // the listener then gets an empty list.
                v.setSelected(true);
                normalize();
                break;
            default:
                // Picking a count drops "all". Unselecting the last count leaves no button
                // selected, yet the listener sees the same empty list as it does for "all".
                findViewById(R.id.tv_bedrooms_all).setSelected(false);

                if (!isDisabled()) {
                    v.setSelected(!v.isSelected());
                }
                break;
        }

        // getSelectedBedrooms reads the buttons after the change above, so the list reflects this
        // click.
        if (getBedRoomsChangedListener() != null) {
            getBedRoomsChangedListener().onBedRommsChanged(getSelectedBedrooms());
        }
    }

    public OnBedRoomsChangedListener getBedRoomsChangedListener() {
        return bedRoomsChangedListener;
    }

    @Override
    public void update(List<Bedroom> bedrooms) {
        normalize();

        // An empty list selects "all". A non-empty list drops "all", as picking a count does.
        // Ordinals above 4 throw.
        if (bedrooms.size() == 0) {
            findViewById(R.id.tv_bedrooms_all).setSelected(true);
        } else {
            findViewById(R.id.tv_bedrooms_all).setSelected(false);
            for (Bedroom bedroom : bedrooms) {
                findViewById(menuResIds[bedroom.ordinal()]).setSelected(true);
            }
        }
    }

    @Override
    public void setBedRoomsChangedListener(OnBedRoomsChangedListener listener) {
        bedRoomsChangedListener = listener;
    }

    @Override
    public void setButtonNames(int resId) {

    }

    /**
     * Shared with PostBedRoomsView, which also reports through it. The method receives only the
     * count buttons' Bedroom tags, in menuResIds order.
     */
    public interface OnBedRoomsChangedListener {
        void onBedRommsChanged(List<Bedroom> bedrooms);
    }
}
