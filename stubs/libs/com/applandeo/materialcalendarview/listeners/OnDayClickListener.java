/* Stand-in for material-calendar-view's day-click listener (see CalendarView stand-in). */
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
