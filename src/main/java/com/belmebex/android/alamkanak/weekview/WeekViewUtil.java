package com.belmebex.android.alamkanak.weekview;

import java.util.Calendar;

/**
 * Calendar helpers of the week view.
 */
public class WeekViewUtil {

    /**
     * True when both calendars fall on the same calendar day (same year and day of year).
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }
}
