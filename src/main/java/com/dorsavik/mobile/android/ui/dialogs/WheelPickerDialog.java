/*
 * Shows a StringWheelView over a list of strings and reports selected positions, with a tag, to an
 * OnItemChangedDialogListener. Items and the starting position go into the arguments through
 * newInstance; the title and tag are plain fields set before display. The listener hears every
 * wheel change and once more when Done is pressed.
 */
package com.dorsavik.mobile.android.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.mobile.android.ui.views.sub.StringWheelView;

public class WheelPickerDialog extends DialogFragment implements StringWheelView.OnItemChangedListener {

    private static final String EXTRA_ITEMS = "extra_items";
    private static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    private String tag;
    private OnItemChangedDialogListener dateChangedDialogListener;
    private StringWheelView periodWheelView;
    private int title;

    /**
     * currentItemPosition is an index into items; the listener likewise receives indexes, not the
     * strings.
     */
    public static WheelPickerDialog newInstance(String[] items, int currentItemPosition) {
        WheelPickerDialog instance = new WheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRA_ITEMS, items);
        bundle.putInt(EXTRA_CURRENT_ITEM, currentItemPosition);
        instance.setArguments(bundle);
        return instance;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] items = getArguments().getStringArray(EXTRA_ITEMS);
        int currentItem = getArguments().getInt(EXTRA_CURRENT_ITEM);
        periodWheelView = new StringWheelView(getActivity(), this);
        periodWheelView.setItems(items);
        periodWheelView.setCurrentItem(currentItem);
        periodWheelView.setCyclic(false);

        // Zero means setTitle was never called, and no title is set on the dialog.
        if (title != 0) {
            getDialog().setTitle(title);
        }
        return periodWheelView;
    }

    private void notifyListener(int number) {
        if (getPeriodChangedDialogListener() != null) {
            getPeriodChangedDialogListener().onPeriodChanged(number, getDialogTag());
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listener means a destroyed dialog no longer calls back into its caller.
        setPeriodChangedDialogListener(null);
        super.onDestroy();
    }

    @Override
    public void onDoneButtonPressed() {
        // The current position is reported again on Done, so a listener can receive the same index
        // twice: once from onItemChanged and once here.
        int currentItem = periodWheelView.getCurrentItem();
        notifyListener(currentItem);
        dismiss();
    }

    public OnItemChangedDialogListener getPeriodChangedDialogListener() {
        return dateChangedDialogListener;
    }

    public void setPeriodChangedDialogListener(OnItemChangedDialogListener dateChangedDialogListener) {
        this.dateChangedDialogListener = dateChangedDialogListener;
    }

    @Override
    public void onItemChanged(int newItem) {
        notifyListener(newItem);
    }

    /**
     * Named getDialogTag because Fragment already defines getTag for the fragment-manager tag.
     */
    public String getDialogTag() {
        return tag;
    }

    public void setDialogTag(String tag) {
        this.tag = tag;
    }

    public interface OnItemChangedDialogListener {
        void onPeriodChanged(int newPeriod, String tag);
    }
}
