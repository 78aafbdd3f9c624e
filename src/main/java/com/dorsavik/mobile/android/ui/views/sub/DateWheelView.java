/*
 * Lets the user pick a date with three wheels for month, day and year plus a done button, and
 * reports each settled choice to an OnDateChangedListener. After initView fills the wheels, every
 * finished scroll and every done press runs computeDate, which rebuilds a Calendar from the wheel
 * positions. prepareCalendar then clamps it to no earlier than the start date and, when future
 * dates are off, no later than now, and moves the wheels to the result before the day wheel is
 * rebuilt for that month. The year wheel and findIndexOfYear share the years array, so it must be
 * built before any year lookup.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsavik.mobile.android.ui.adapters.CommonWheelAdapter;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class DateWheelView extends LinearLayout implements View.OnClickListener {

    /**
     * Half of the count lies on each side of the current year, giving count + 1 years in all.
     */
    private static final int YEARS_COUNT = 500;

    /**
     * When false, prepareCalendar pulls later dates back to the current moment.
     */
    private boolean dateCanBeInFuture = true;

    private WheelView mounth;
    private WheelView year;
    private WheelView day;
    private Button doneButton;

    private String[] years;

    /**
     * Lower bound for picked dates and the source of the initial month and day positions; defaults
     * to the moment of construction.
     */
    private Calendar startDateCalendar = Calendar.getInstance();

    private OnDateChangedListener dateChangedListener;

    /**
     * This and the next constructor do not call initView, so the wheels stay empty and no scroll
     * or done listener is attached.
     */
    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.wheel_date_view, this);

        mounth = (WheelView) findViewById(R.id.wheel_mounth);
        year = (WheelView) findViewById(R.id.wheel_year);
        day = (WheelView) findViewById(R.id.wheel_day);
        doneButton = (Button) findViewById(R.id.button_done);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.wheel_date_view, this);

        mounth = (WheelView) findViewById(R.id.wheel_mounth);
        year = (WheelView) findViewById(R.id.wheel_year);
        day = (WheelView) findViewById(R.id.wheel_day);
        doneButton = (Button) findViewById(R.id.button_done);
    }

    public DateWheelView(Context context, OnDateChangedListener dateChangedListener) {
        super(context);
        inflate(getContext(), R.layout.wheel_date_view, this);
        mounth = (WheelView) findViewById(R.id.wheel_mounth);
        year = (WheelView) findViewById(R.id.wheel_year);
        day = (WheelView) findViewById(R.id.wheel_day);
        doneButton = (Button) findViewById(R.id.button_done);
        setDateChangedListener(dateChangedListener);

        // Only this constructor calls initView, filling the wheels and wiring the scroll and done
        // listeners.
        initView();
    }

    private void initView() {
        doneButton.setOnClickListener(this);

        initMonthView();
        initYearView();
        initDayView();
    }

    private void initDayView() {
        setupDayWidget(startDateCalendar);
        day.addScrollingListener(new WheelScrollListener());
    }

    private void initYearView() {
        years = createYearsValuesArray();
        CommonWheelAdapter<String> adapter = new CommonWheelAdapter<>(getContext(), years);
        year.setViewAdapter(adapter);
        // Starts on the current year, not on the start date's year.
        year.setCurrentItem(findIndexOfYear(Calendar.getInstance()));
        year.setCyclic(true);
        year.addScrollingListener(new WheelScrollListener());
    }

    /**
     * With current year Y, the loop fills Y+1 to Y+250 from the front and Y-1 to Y-250 from the
     * back, and the middle slot gets Y, giving 501 entries from Y-250 to Y+250. Arrays.sort orders
     * them as strings, which matches numeric order as long as all of them have the same number of
     * digits.
     */
    private String[] createYearsValuesArray() {
        int start = Calendar.getInstance().get(Calendar.YEAR);
        String[] array = new String[YEARS_COUNT + 1];
        for (int i = 0; i < YEARS_COUNT / 2; i++) {
            array[i] = start + i + 1 + "";
            array[YEARS_COUNT - i] = start - i - 1 + "";
        }
        array[YEARS_COUNT / 2] = start + "";
        Arrays.sort(array);
        return array;
    }

    private void initMonthView() {
        String[] mounths = getResources().getStringArray(R.array.mounthes);
        CommonWheelAdapter<String> adapter = new CommonWheelAdapter<>(getContext(), mounths);
        mounth.setViewAdapter(adapter);
        mounth.setCyclic(true);
        mounth.setCurrentItem(startDateCalendar.get(Calendar.MONTH));
        mounth.addScrollingListener(new WheelScrollListener());
    }

    public void computeDate() {
        Calendar calendar = Calendar.getInstance();
        // start from the first day so that setting the month never rolls over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int cYear = Integer.valueOf(years[year.getCurrentItem()]);
        calendar.set(Calendar.YEAR, cYear);
        calendar.set(Calendar.MONTH, mounth.getCurrentItem());

        // The day wheel index is zero-based, so index 0 is the 1st.
        int cDay = day.getCurrentItem();
        // An index past the chosen month's last day wraps to the 1st instead of clamping: index 30
        // (the 31st) in a 30-day month gives 30 >= 30, so the date becomes the 1st.
        if(cDay >= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)){
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }else{
            calendar.set(Calendar.DAY_OF_MONTH, cDay+1);
        }
        // prepareCalendar runs before setupDayWidget so the rebuilt day wheel uses the clamped
        // month length and day.
        prepareCalendar(calendar);
        setupDayWidget(calendar);
        if (getDateChangedListener() != null) {
            getDateChangedListener().onDateChanged(calendar);
        }
    }

    /**
     * Both checks compare the date as it was before any clamping, and the start-date check runs
     * last, so it wins if both apply. Each wheel is then animated to the final date.
     */
    private void prepareCalendar(Calendar calendar) {
        Date date = calendar.getTime();
        if (!dateCanBeInFuture) {
            Calendar today = Calendar.getInstance();
            if (date.after(today.getTime())) {
                calendar.setTime(today.getTime());
            }
            today.set(Calendar.YEAR, today.get(Calendar.YEAR));
        }
        if (date.before(startDateCalendar.getTime())) {
            calendar.setTime(startDateCalendar.getTime());
        }
        mounth.setCurrentItem(calendar.get(Calendar.MONTH), true);
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1, true);
        year.setCurrentItem(findIndexOfYear(calendar), true);
    }

    /**
     * Linear scan of years; a year not in the array yields index 0, the earliest year.
     */
    private int findIndexOfYear(Calendar calendar) {
        int idx = 0;
        int year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++) {
            if (year == Integer.valueOf(years[i])) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Builds zero-padded labels for the month's length, e.g. 29 entries "01" to "29" for a leap
     * February, then selects the calendar's day.
     */
    private void setupDayWidget(Calendar calendar) {
        int daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[daysCount];
        for (int i = 1; i <= daysCount; i++) {
            days[i - 1] = String.format("%02d", i);
        }
        CommonWheelAdapter<String> adapter = new CommonWheelAdapter<>(getContext(), days);
        day.setViewAdapter(adapter);
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setCyclic(true);
    }

    /**
     * Done runs computeDate first, so the listener gets onDateChanged with the final date right
     * before onDoneButtonPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                computeDate();
                if (getDateChangedListener() != null) {
                    getDateChangedListener().onDoneButtonPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes only when scrolling stops, not on each step of a scroll.
     */
    class WheelScrollListener implements OnWheelScrollListener {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            computeDate();
        }
    }

    public OnDateChangedListener getDateChangedListener() {
        return dateChangedListener;
    }

    public void setDateChangedListener(OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Affects later clamping only; with the listener constructor the month and day wheels were
     * already positioned from the earlier value.
     */
    public void setStartDateCalendar(Calendar startDateCalendar) {
        this.startDateCalendar = startDateCalendar;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener so a late scroll-end or done event after detachment does not reach
        // it.
        setDateChangedListener(null);
        super.onDetachedFromWindow();
    }

    public void setDateCanBeInFuture(boolean dateCanBeInFuture) {
        this.dateCanBeInFuture = dateCanBeInFuture;
    }

    public interface OnDateChangedListener {
        void onDateChanged(Calendar date);

        void onDoneButtonPressed();
    }
}
