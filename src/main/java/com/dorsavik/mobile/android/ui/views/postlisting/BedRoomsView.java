/*
 * Shows a row of five bedroom buttons, each tagged in order with a Bedroom value, as an
 * IBedroomView. A click clears every button, selects the clicked one and passes its Bedroom to the
 * OnSelectedListener. It then sends the full selected list to the bedrooms-changed listener.
 * Selection can also be set without any notification, per button with setSelected(pos, state) or
 * from a list with update. The buttons' own selected state is the only record of the choice, and
 * getSelectedBedrooms reads it back from them.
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

public class BedRoomsView extends LinearLayout implements View.OnClickListener, IBedroomView {
    private NHCBedRoomsView.OnBedRoomsChangedListener bedRoomsChangedListener;
    private OnSelectedListener<Bedroom> onSelectedListener;
    /**
     * Index i pairs with Bedroom.values()[i] in initView and with a Bedroom's ordinal in update,
     * so this order must follow the enum order.
     */
    private final int[] menuResIds = new int[]{
            R.id.tv_bedrooms_studio,
            R.id.tv_bedrooms_num1,
            R.id.tv_bedrooms_num2,
            R.id.tv_bedrooms_num3,
            R.id.tv_bedrooms_num4,
    };

    private LabelView labelView;

    public BedRoomsView(Context context) {
        super(context);
        inflate(getContext(), R.layout.sub_search_filter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        // The layout editor gets the inflated layout only, with no tags, texts or listeners.
        if (!isInEditMode())
            initView();
    }

    public BedRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sub_search_filter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode())
            initView();
    }

    public BedRoomsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sub_search_filter_bedrooms, this);
        labelView = (LabelView) findViewById(R.id.lv_bedrooms);

        if (!isInEditMode())
            initView();
    }

    /**
     * Tags each button with its Bedroom for onClick and getSelectedBedrooms, sets the enum title
     * as text, and routes clicks to onClick.
     */
    private void initView() {
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            findViewById(menuResIds[i]).setTag(Bedroom.values()[i]);
            ((TextView) findViewById(menuResIds[i])).setText(Bedroom.values()[i].getTitle());
        }
    }

    /**
     * Sets one button directly, with no click. No listener fires and the other buttons keep their
     * state, so several buttons can be selected at once this way.
     */
    public void setSelected(int pos, boolean state) {
        findViewById(menuResIds[pos]).setSelected(state);
    }

    public OnSelectedListener<Bedroom> getOnSelectedListener() {
        return onSelectedListener;
    }

    private void normalize() {
        for (int id : menuResIds) findViewById(id).setSelected(false);
    }

    public void setLabel(int resId) {
        labelView.setLabel(resId);
    }

    /**
     * Always false here, so onClick always selects the clicked button.
     */
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        normalize();

        if (!isDisabled()) {
            // After normalize this button is unselected, so the toggle always leaves it selected.
            // A repeated click does not deselect it.
            view.setSelected(!view.isSelected());

            if (getOnSelectedListener() != null)
                getOnSelectedListener().onSelected((Bedroom) view.getTag());
        }

        // Runs after the toggle. Following a click, the list holds just the clicked Bedroom, e.g.
        // a click on the third button sends [Bedroom.values()[2]].
        if (bedRoomsChangedListener != null)
            bedRoomsChangedListener.onBedRommsChanged(getSelectedBedrooms());
    }

    /**
     * Scans the buttons in display order and collects the tags of the selected ones. With buttons
     * 0 and 2 set through setSelected it returns [Bedroom.values()[0], Bedroom.values()[2]]; with
     * none selected it returns an empty list.
     */
    public List<Bedroom> getSelectedBedrooms() {
        List<Bedroom> selectedBedrooms = new ArrayList<>();

        for (int idx : menuResIds) {
            View btn = findViewById(idx);

            if (btn.isSelected()) {
                selectedBedrooms.add((Bedroom) btn.getTag());
            }
        }

        return selectedBedrooms;
    }

    @Override
    public void update(List<Bedroom> bedrooms) {
        // Replaces the selection with the given list and notifies no listener. Each ordinal
        // indexes menuResIds, so an ordinal above 4 throws; a duplicate just selects the same
        // button again. A null list throws after the buttons have already been cleared.
        normalize();

        for (Bedroom bedroom : bedrooms) {
            findViewById(menuResIds[bedroom.ordinal()]).setSelected(true);
        }
    }

    @Override
    public void setBedRoomsChangedListener(NHCBedRoomsView.OnBedRoomsChangedListener listener) {
        bedRoomsChangedListener = listener;
    }

    @Override
    public void setButtonNames(int array) {
        // Needs exactly one string per button, or IllegalArgumentException is thrown before any
        // text changes.
        String[] values = getResources().getStringArray(array);

        if (values.length != menuResIds.length) {
            throw new IllegalArgumentException("Array should have length " + menuResIds.length);
        }

        for (int i = 0; i < menuResIds.length; i++) {
            ((TextView)findViewById(menuResIds[i])).setText(values[i]);
        }
    }
}
