// Stands in for the unpublished helper library com.rsung.dhbplugin: dates as text in a given
// pattern, and comparing two dates given as text.
package com.rsung.dhbplugin.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private static final String DAY = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The current time in the pattern. */
    public static String now(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return now(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return now(pattern);
    }

    public static String getDateFormat(String pattern) {
        return now(pattern);
    }

    /** -1, 0 or 1 as the first day ("yyyy-MM-dd") is before, on or after the second. */
    public static int compareDate(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
        try {
            return Integer.signum(format.parse(first).compareTo(format.parse(second)));
        } catch (ParseException e) {
            return Integer.signum(String.valueOf(first).compareTo(String.valueOf(second)));
        }
    }
}
