/*
 * Formats dates as day strings or day-and-time strings in the default locale, and measures the
 * time from one date to another in whole seconds, minutes, hours or days.
 */
package com.galtaza.choosefile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String nowDateString() {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(now());
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Type 0 gives seconds, 1 minutes, 2 hours and 3 days, and any other type gives 0. Integer
     * division truncates toward zero, so a 90,000 ms gap gives 1 minute, and the result is
     * negative when t2 precedes t1.
     */
    public static long diffTime(Date t1, Date t2, int type) {
        if (t1 == null || t2 == null) {
            return 0;
        }

        try {
            long diff = t2.getTime() - t1.getTime();
            if (type == 0) {
                return diff / 1000;
            }
            if (type == 1) {
                return diff / (60 * 1000);
            }
            if (type == 2) {
                return diff / (60 * 60 * 1000);
            }
            if (type == 3) {
                return diff / (24 * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(date);
    }

    public static String nowDateTime() {
        return formatDateTime(now());
    }
}
