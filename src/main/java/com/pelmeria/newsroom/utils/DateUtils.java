/*
 * Formats the current date and durations as text.
 */
package com.pelmeria.newsroom.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currDay() {
        return dateToString(new Date(), "yyyy-MM-dd");
    }

    /**
     * A duration as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String millisToString(long millis) {
        // Integer division drops leftover milliseconds. 3725000 ms gives 3725 s, so h 1, m 2, s 5
        // and "1:02:05". 65000 ms gives h 0 and "01:05".
        long seconds = millis / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
