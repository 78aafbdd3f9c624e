/*
 * Shows five bedroom-count buttons on a listing form and lets the user pick one of them. Each
 * constructor inflates the layout, and initView ties button i to Bedroom.values()[i] through its
 * tag and title, so the order of menuResIds must match the enum order. A click clears every button
 * and, unless the view is disabled, selects the clicked one. It then reports that choice to the
 * OnSelectedListener and the whole selection to the OnBedRoomsChangedListener. update and
 * setSelected change the selection without firing either listener.
 */
package com.dorsavik.mobile.android.ui.views.postlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.mobile.android.ui.listeners.OnSelectedListener;
import com.dorsavik.mobile.android.ui.views.searchfilter.IBedroomView;
import com.dorsavik.mobile.android.ui.views.searchfilter.NHCBedRoomsView;
import com.dorsavik.mobile.android.ui.views.sub.LabelView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class PostBedRoomsView extends LinearLayout implements View.OnClickListener, IBedroomView {

    private OnSelectedListener<Bedroom> onSelectedListener;
    private LabelView labelView;
    private NHCBedRoomsView.OnBedRoomsChangedListener bedRoomsChangedListener;
    private boolean isDisabled = false;

    public PostBedRoomsView(Context context) {
        super(context);
        inflate(getContext(), R.layout.sub_post_listing_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            // initView runs after inflate because it looks up the inflated buttons. menuResIds is
            // already set here, since field initializers run right after super returns and before
            // the rest of the constructor body.
            initView();
        }
    }

    public PostBedRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sub_post_listing_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public PostBedRoomsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.sub_post_listing_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public LabelView getLabelView() {
        return labelView;
    }

    private void initView() {
        // Needs Bedroom to have at least five constants, or Bedroom.values()[i] throws.
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            findViewById(menuResIds[i]).setTag(Bedroom.values()[i]);
            ((TextView) findViewById(menuResIds[i])).setText(Bedroom.values()[i].getTitle());
        }
    }

    /**
     * index runs from 0 to 4, as in menuResIds, and no listener is told.
     */
    public void setSelected(int index, boolean value) {
        findViewById(menuResIds[index]).setSelected(value);
    }

    public OnSelectedListener<Bedroom> getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener<Bedroom> listener) {
        onSelectedListener = listener;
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
     * Clears the selection whether the view is being disabled or enabled.
     */
    public void setDisabled(boolean value) {
        normalize();
        isDisabled = value;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    @Override
    public void onClick(View v) {
        // Clearing first means the toggle below always ends in the selected state. When enabled, a
        // click therefore leaves exactly one button selected, and clicking an already selected
        // button does not unselect it.
        normalize();

        if (!isDisabled()) {
            v.setSelected(!v.isSelected());

            // When disabled, the click only clears the buttons and this listener is skipped.
            if (getOnSelectedListener() != null) {
                getOnSelectedListener().onSelected((Bedroom) v.getTag());
            }
        }

        // Fires even when disabled, and then gets an empty list.
        if (bedRoomsChangedListener != null) {
            bedRoomsChangedListener.onBedRommsChanged(getSelectedBedrooms());
        }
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
    public void update(List<Bedroom> bedrooms) {
        normalize();

        // The ordinal indexes menuResIds directly, so a constant past the fifth throws. A list
        // with several entries selects several buttons, which a click never does.
        for (Bedroom bedroom : bedrooms) {
            findViewById(menuResIds[bedroom.ordinal()]).setSelected(true);
        }
    }

    @Override
    public void setBedRoomsChangedListener(NHCBedRoomsView.OnBedRoomsChangedListener listener) {
        bedRoomsChangedListener = listener;
    }

    @Override
    public void setButtonNames(int arrayRes) {
        final String[] texts = getResources().getStringArray(arrayRes);
        // The array must give one name per button, five here, and it replaces the titles set in
        // initView.
        if (texts.length != menuResIds.length) {
            throw new IllegalArgumentException("Array should have length " + menuResIds.length);
        }
        for (int i = 0; i < menuResIds.length; i++) {
            ((TextView) findViewById(menuResIds[i])).setText(texts[i]);
        }
    }
}
