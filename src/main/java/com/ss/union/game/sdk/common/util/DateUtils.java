package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times and their display.
 */
public class DateUtils {

    /**
     * A server time in milliseconds: one given in seconds is turned into milliseconds, a negative
     * one gives 0.
     */
    public static long safeTimeStamp(long time) {
        if (time <= 0) {
            return 0;
        }
        // A value below 100000000000 is taken as seconds. For example 1600000000 becomes
        // 1600000000000, while 1600000000000 is kept as it is.
        return time < 100000000000L ? time * 1000 : time;
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String format6(long time) {
        return dateToString(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
