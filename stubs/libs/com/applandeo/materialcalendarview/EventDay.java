/* Stand-in for material-calendar-view's EventDay (only an AndroidX/Kotlin build is served): a clicked day. */
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar calendar;

    public EventDay(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
