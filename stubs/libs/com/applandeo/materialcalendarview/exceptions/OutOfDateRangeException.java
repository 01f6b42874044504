/* Stand-in for material-calendar-view's exception for a date outside the calendar's range. */
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {
    public OutOfDateRangeException(String message) {
        super(message);
    }
}
