/*
 * A LinearLayout that shows a string list on a scrolling wheel with a done button, and reports to
 * one OnItemChangedListener. Strings reach the wheel through a CommonWheelAdapter built in
 * setItems. When a scroll ends, the inner WheelScrollListener calls notifyListener, which passes
 * the wheel's current index. A click on the done button calls onDoneButtonPressed. The listener is
 * dropped when the view is detached, so it must be set again after the view is reattached.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsavik.mobile.android.ui.adapters.CommonWheelAdapter;
import com.wall2wallmedia.rentersguide.app.android.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class StringWheelView extends LinearLayout implements View.OnClickListener {

    /**
     * onItemChanged gets the wheel index when a scroll stops or when notifyListener is called;
     * onDoneButtonPressed fires when the done button is clicked.
     */
    public interface OnItemChangedListener {
        void onItemChanged(int position);

        void onDoneButtonPressed();
    }

    private OnItemChangedListener itemChangedListener;
    private WheelView wheel;
    private Button doneButton;
    /**
     * Holds the array last given to setItems. The initial one-element array has a null slot and is
     * never passed to the wheel.
     */
    private String[] items = new String[1];

    /**
     * Each constructor repeats the inflation and the view lookups. The scroll listener is attached
     * here so that every finished scroll reaches notifyListener.
     */
    public StringWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.wheel_period_view, this);
        wheel = (WheelView) findViewById(R.id.wheel_period);
        wheel.addScrollingListener(new WheelScrollListener());
        doneButton = (Button) findViewById(R.id.button_done);
        initView();
    }

    public StringWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.wheel_period_view, this);
        wheel = (WheelView) findViewById(R.id.wheel_period);
        wheel.addScrollingListener(new WheelScrollListener());
        doneButton = (Button) findViewById(R.id.button_done);
        initView();
    }

    /**
     * Every constructor calls initView, so the done button's click handler is always attached.
     * This one also sets the listener before doing so.
     */
    public StringWheelView(Context context, OnItemChangedListener itemChangedListener) {
        super(context);
        inflate(getContext(), R.layout.wheel_period_view, this);
        wheel = (WheelView) findViewById(R.id.wheel_period);
        wheel.addScrollingListener(new WheelScrollListener());
        doneButton = (Button) findViewById(R.id.button_done);
        setPeriodChangedListener(itemChangedListener);
        initView();
    }

    private void initView() {
        doneButton.setOnClickListener(this);
    }

    public void setCyclic(boolean isCyclic) {
        wheel.setCyclic(isCyclic);
    }

    public void setCurrentItem(int index) {
        wheel.setCurrentItem(index);
    }

    public int getCurrentItem() {
        return wheel.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        // Only the done button has this view as its click listener, so no other id arrives here
        // through the wiring in initView.
        switch (v.getId()) {
            case R.id.button_done:
                if (getItemChangedListener() != null) {
                    getItemChangedListener().onDoneButtonPressed();
                }
                break;
            default:
                break;
        }
    }

    public OnItemChangedListener getItemChangedListener() {
        return itemChangedListener;
    }

    /**
     * The name says period, but this sets the single listener used for both item changes and done
     * presses. Passing null silences both callbacks.
     */
    public void setPeriodChangedListener(OnItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing here releases the outside listener. A view that is attached again sends no
        // callbacks until a listener is set again.
        setPeriodChangedListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * This is public so a caller can push the current index without a scroll, for example after
     * setCurrentItem, which only forwards to the wheel and sends nothing itself.
     */
    public void notifyListener() {
        if (getItemChangedListener() != null) {
            getItemChangedListener().onItemChanged(wheel.getCurrentItem());
        }
    }

    public String[] getItems() {
        return items;
    }

    /**
     * The array is kept by reference. A new adapter is built on every call so the wheel redraws
     * with the new strings.
     */
    public void setItems(String[] items) {
        this.items = items;
        CommonWheelAdapter adapter = new CommonWheelAdapter(getContext(), items);
        wheel.setViewAdapter(adapter);
    }

    /**
     * Only the end of a scroll matters; the start callback is left empty.
     */
    class WheelScrollListener implements OnWheelScrollListener {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            StringWheelView.this.notifyListener();
        }

    }
}
