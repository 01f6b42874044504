package com.belmebex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions between the server's ISO-8601 UTC timestamps (for example
 * "2019-03-14T15:30:00.000Z") and the local time shown on screen.
 */
public class DateUtils {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The date as an ISO-8601 UTC timestamp, the form the server reads and sends.
     */
    public static String getISODate(Date date) {
        return isoFormat().format(date);
    }

    /**
     * Parses a server timestamp. A text that is not in the ISO form throws
     * IllegalArgumentException.
     */
    public static Date getLocalDateFromISODate(String isoDate) {
        try {
            return isoFormat().parse(isoDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not an ISO date: " + isoDate, e);
        }
    }

    /**
     * Local time of day, "hh:mm a", e.g. "03:30 PM": callers take characters 0-5 as the time and
     * 6-8 as AM/PM.
     */
    public static String getLocalTimeFromISODate(String isoDate) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(getLocalDateFromISODate(isoDate));
    }

    /**
     * Local date and time of a walk-around inspection, e.g. "03/14/19 03:30 PM".
     */
    public static String getVIFormattedDateFromISODate(String isoDate) {
        return new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US).format(getLocalDateFromISODate(isoDate));
    }

    /**
     * Local date and time of a message, in the message list's form, e.g. "03/14/19 03:30PM".
     */
    public static String getLocalMessageDate(String isoDate) {
        return new SimpleDateFormat("MM/dd/yy hh:mma", Locale.US).format(getLocalDateFromISODate(isoDate));
    }

    /**
     * Capture date written into an uploaded inspection file's metadata, e.g. "03/14/2019 03:30 PM".
     */
    public static String getInspectionDateFormat(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(date);
    }

    /**
     * The start (00:00:00.000, local time) of the date's day.
     */
    public static Date setToZeroTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The end (23:59:59.999, local time) of the date's day.
     */
    public static Date setToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
