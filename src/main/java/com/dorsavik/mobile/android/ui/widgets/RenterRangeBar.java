/*
 * A labelled range selector: it inflates a layout with min and max labels and a holder. init puts
 * a new integer RangeSeekBar into the holder, replacing any earlier one, and registers this class
 * as its listener. Changes are reported while dragging and forwarded to an optional
 * OnRangeChangedListener. The labels are never updated from the bar; callers set their text
 * through the label setters.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wall2wallmedia.rentersguide.app.android.R;

public class RenterRangeBar extends LinearLayout implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private TextView minValueLabel, maxValueLabel;
    private FrameLayout rangeHolder;
    private OnRangeChangedListener onRangeChangedListener;

    public interface OnRangeChangedListener {
        public void onRangeChanged(RenterRangeBar rangeBar, Integer minValue, Integer maxValue);
    }

    public RenterRangeBar(Context context) {
        super(context);
        inflate(getContext(), R.layout.sub_view_range_bar, this);

        minValueLabel = (TextView) findViewById(R.id.tv_range_label_min_value);
        maxValueLabel = (TextView) findViewById(R.id.tv_range_label_max_value);
        rangeHolder = (FrameLayout) findViewById(R.id.holder_range_bar);

        // In the layout editor no seek bar is created, so the preview shows only the inflated
        // layout.
        if (!isInEditMode()) {
            initView();
        }
    }

    public RenterRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.sub_view_range_bar, this);

        minValueLabel = (TextView) findViewById(R.id.tv_range_label_min_value);
        maxValueLabel = (TextView) findViewById(R.id.tv_range_label_max_value);
        rangeHolder = (FrameLayout) findViewById(R.id.holder_range_bar);

        if (!isInEditMode()) {
            initView();
        }
    }

    public RenterRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sub_view_range_bar, this);

        minValueLabel = (TextView) findViewById(R.id.tv_range_label_min_value);
        maxValueLabel = (TextView) findViewById(R.id.tv_range_label_max_value);
        rangeHolder = (FrameLayout) findViewById(R.id.holder_range_bar);

        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * Default range is 0 to 100 with the whole range selected.
     */
    private void initView() {
        init(0, 100, 0, 100);
    }

    /**
     * Each call builds a new bar, so earlier selections and listener links are discarded with the
     * old one. removeAllViews ensures the holder contains only one bar.
     */
    public void init(int minValueAbsolute, int maxValueAbsolute, int minValue, int maxValue) {
        RangeSeekBar rangeSeekBar = new RangeSeekBar<>(minValueAbsolute, maxValueAbsolute, getContext());
        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        rangeHolder.removeAllViews();
        rangeHolder.addView(rangeSeekBar);

    }

    public void setMinValueLabel(String value) {
        minValueLabel.setText(value);
    }

    public void setMaxValueLabel(String value) {
        maxValueLabel.setText(value);
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
                                            Integer maxValue) {
        if (getOnRangeChangedListener() != null) {
            getOnRangeChangedListener().onRangeChanged(RenterRangeBar.this, minValue, maxValue);
        }

    }

    public OnRangeChangedListener getOnRangeChangedListener() {
        return onRangeChangedListener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }
}
