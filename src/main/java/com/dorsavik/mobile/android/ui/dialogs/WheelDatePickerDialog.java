/*
 * Wraps a DateWheelView in a dialog and relays each date it reports to an
 * OnDateChangedDialogListener, together with a caller-chosen tag. The start date travels in the
 * fragment arguments through newInstance, while the title, tag and future-date setting are plain
 * fields that must be set before the view is created.
 */
package com.dorsavik.mobile.android.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.mobile.android.ui.views.sub.DateWheelView;

import java.util.Calendar;

public class WheelDatePickerDialog extends DialogFragment implements DateWheelView.OnDateChangedListener {

    public static final String START = "start";
    public static final String END = "end";
    private static final String EXTRA_START_DATE = "extra_start_date";
    private String tag;
    private OnDateChangedDialogListener dateChangedDialogListener;
    private DateWheelView dateWheelView;
    private int titleResId;
    /**
     * Defaults to allowing future dates and is read once, in onCreateView.
     */
    private boolean canBeInFuture = true;

    public static WheelDatePickerDialog newInstance(Calendar startDate) {
        WheelDatePickerDialog instance = new WheelDatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_START_DATE, startDate);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dateWheelView = new DateWheelView(getActivity(), this);
        dateWheelView.setDateCanBeInFuture(canBeInFuture);
        getDialog().setTitle(titleResId);
        // Read back from the arguments, so the start date survives re-creation, unlike the fields
        // set through setters.
        Calendar startDate = (Calendar) getArguments().getSerializable(EXTRA_START_DATE);
        dateWheelView.setStartDateCalendar(startDate);

        return dateWheelView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onDateChanged(Calendar date) {
        notifyListener(date);
    }

    private void notifyListener(Calendar date) {
        if (getDateChangedDialogListener() != null) {
            // The tag lets one listener tell several pickers apart, such as the START and END
            // constants.
            getDateChangedDialogListener().onDateChanged(date, tag);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops callbacks to the caller once this fragment is destroyed.
        setDateChangedDialogListener(null);
        super.onDestroy();
    }

    @Override
    public void onDoneButtonPressed() {
        // The date is computed from the wheels before the dialog closes; the listener is reached
        // only through onDateChanged.
        dateWheelView.computeDate();
        dismiss();
    }

    public OnDateChangedDialogListener getDateChangedDialogListener() {
        return dateChangedDialogListener;
    }

    public void setDateChangedDialogListener(OnDateChangedDialogListener dateChangedDialogListener) {
        this.dateChangedDialogListener = dateChangedDialogListener;
    }

    public interface OnDateChangedDialogListener {
        void onDateChanged(Calendar date, String tag);
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setCanBeInFuture(boolean canBeInFuture) {
        this.canBeInFuture = canBeInFuture;
    }
}
