/*
 * Converts a calendar date and an hour of day into display text.
 */
package com.belmebex.android.alamkanak.weekview;

import java.util.Calendar;

public interface DateTimeInterpreter {
	String interpretDate(Calendar date);
	String interpretTime(int hour);
}
