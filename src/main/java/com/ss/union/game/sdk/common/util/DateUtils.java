package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days in the local zone.
 */
public class DateUtils {

    /**
     * The day of the time, as yyyy-MM-dd.
     */
    public static String format(long millis) {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        // Locale.US keeps the digits ASCII. Example: 0 in a UTC zone gives 1970-01-01.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(millis1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(millis2);
        // The year must match too: January 1 of two different years shares DAY_OF_YEAR 1 but
        // differs in YEAR.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
