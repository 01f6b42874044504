package com.belmebex.android.alamkanak.weekview;

import java.util.Calendar;
import java.util.List;

/**
 * Loads the week view's events one month at a time. A period index counts months from year 0
 * (year * 12 + month), and each period is asked of the MonthChangeListener with a 1-based month.
 */
public class MonthLoader implements WeekViewLoader {

    private MonthChangeListener mOnMonthChangeListener;

    public MonthLoader(MonthChangeListener listener) {
        this.mOnMonthChangeListener = listener;
    }

    /**
     * The day of month adds a fraction, so the middle of March lies between March and April.
     */
    @Override
    public double toWeekViewPeriodIndex(Calendar instance) {
        return instance.get(Calendar.YEAR) * 12
                + instance.get(Calendar.MONTH)
                + (instance.get(Calendar.DAY_OF_MONTH) - 1) / 30.0;
    }

    @Override
    public List<? extends WeekViewEvent> onLoad(int periodIndex) {
        return mOnMonthChangeListener.onMonthChange(periodIndex / 12, periodIndex % 12 + 1);
    }

    public MonthChangeListener getOnMonthChangeListener() {
        return mOnMonthChangeListener;
    }

    public interface MonthChangeListener {
        /**
         * @param newYear  year of the month to load
         * @param newMonth month to load, 1 (January) to 12
         * @return the events of that month
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
