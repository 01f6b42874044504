/*
 * Stand-in for material-calendar-view's CalendarView (the only served build is AndroidX/Kotlin, whose
 * resources aapt can't merge with support library 28): a LinearLayout holding the platform month
 * calendar, reporting a tapped day to its OnDayClickListener.
 */
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the platform android.widget.CalendarView in place of the library's own month grid, and
 * passes attrs only to LinearLayout, so the library's XML styling attributes have no effect here.
 */
public class CalendarView extends LinearLayout {

    private final android.widget.CalendarView monthView;
    private OnDayClickListener onDayClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthView = new android.widget.CalendarView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            if (onDayClickListener != null) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                onDayClickListener.onDayClick(new EventDay(day));
            }
        });
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setDate(Calendar date) throws OutOfDateRangeException {
        long millis = date.getTimeInMillis();
        if (millis < monthView.getMinDate() || millis > monthView.getMaxDate()) {
            throw new OutOfDateRangeException("Date is out of the calendar's range");
        }
        monthView.setDate(millis);
    }

    public void setDate(Date date) throws OutOfDateRangeException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setDate(calendar);
    }
}
