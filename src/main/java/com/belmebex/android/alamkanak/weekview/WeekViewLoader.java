package com.belmebex.android.alamkanak.weekview;

import java.util.Calendar;
import java.util.List;

/**
 * Supplies events to the week view and converts a time into a week period index.
 */

public interface WeekViewLoader {
	/**
	 * <p>Loads the events of one period of the week view.</p>
     *
     * @param periodIndex Index of the period.
     */
    List<? extends WeekViewEvent> onLoad(int periodIndex);

    /**
     * Returns a double, so a time may fall between whole period indices.
     */
    double toWeekViewPeriodIndex(Calendar instance);
}
