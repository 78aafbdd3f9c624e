/*
 * Completion-date filter with six buttons. The first, "all", is part of menuResIds and is tagged
 * like the others with CompletionDate.values() by index. The view starts with "all" selected, and
 * clicks switch between "all" and single dates before passing the selected dates to the
 * OnCompletionDateChangedListener. getSelectedDates keeps only tags whose isActive() is true, and
 * update selects buttons by ordinal without firing the listener.
 */
package com.dorsavik.mobile.android.ui.views.searchfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.enums.searchfilter.CompletionDate;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class NHCCompletionDateView extends LinearLayout implements View.OnClickListener {

    private TextView labelView;
    private OnCompletionDateChangedListener completionDateChangedListener;

    public NHCCompletionDateView(Context context) {
        super(context);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_completion_date, this);
        // The label is a plain TextView, so setLabel sets its text directly.
        labelView = (TextView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public NHCCompletionDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_completion_date, this);
        labelView = (TextView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    public NHCCompletionDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.nhc_sub_searchfilter_completion_date, this);
        labelView = (TextView) findViewById(R.id.lv_bedrooms);
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        for (int i = 0; i < menuResIds.length; i++) {
            findViewById(menuResIds[i]).setOnClickListener(this);
            // Needs at least six CompletionDate constants, in the same order as the buttons.
            findViewById(menuResIds[i]).setTag(CompletionDate.values()[i]);
        }
        // Sets the initial state only; the listener is not told, and it cannot be attached yet.
        findViewById(R.id.tv_compl_date_all).setSelected(true);
    }

    private final int[] menuResIds = {
            R.id.tv_compl_date_all,
            R.id.tv_compl_date_2014,
            R.id.tv_compl_date_2015,
            R.id.tv_compl_date_2016,
            R.id.tv_compl_date_2017,
            R.id.tv_compl_date_2018
    };

    /**
     * An empty list leaves every button unselected, "all" included. Ordinal 0 selects "all", and
     * an ordinal of 6 or more throws.
     */
    public void update(List<CompletionDate> dates) {
        normalize();
        for (CompletionDate d : dates) {
            findViewById(menuResIds[d.ordinal()]).setSelected(true);
        }
    }

    private void normalize() {
        for (int id : menuResIds) {
            findViewById(id).setSelected(false);
        }
    }

    public void setLabel(int resource) {
        labelView.setText(resource);
    }

    public boolean isDisabled() {
        return false;
    }

    public List<CompletionDate> getSelectedDates() {
        List<CompletionDate> results = new ArrayList<>();
        for (int id : menuResIds) {
            View view = findViewById(id);
            if (view.isSelected()) {
                CompletionDate completionDate = (CompletionDate) view.getTag();
                // A selected button whose tag is inactive adds nothing, so the list can be empty
                // while a button is shown selected.
                if (completionDate.isActive()) {
                    results.add(completionDate);
                }
            }
        }
        return results;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_compl_date_all:
                // Unlike the bedroom view, normalize clears "all" too, so "all" has to be selected
                // after the clear.
                normalize();
                v.setSelected(true);
                break;
            default:
                // Picking a date drops "all". Unselecting the last date leaves nothing selected,
                // and the view is not switched back to "all".
                findViewById(R.id.tv_compl_date_all).setSelected(false);
                if (!isDisabled()) {
                    v.setSelected(!v.isSelected());
                }
                break;
        }

        if (getCompletionDateChangedListener() != null) {
            getCompletionDateChangedListener().onCompletionDatesChanged(getSelectedDates());
        }
    }

    public OnCompletionDateChangedListener getCompletionDateChangedListener() {
        return completionDateChangedListener;
    }

    public void setCompletionDateChangedListener(OnCompletionDateChangedListener listener) {
        this.completionDateChangedListener = listener;
    }

    public interface OnCompletionDateChangedListener {
        void onCompletionDatesChanged(List<CompletionDate> completionDates);
    }
}
