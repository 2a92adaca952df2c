package com.cyneren.wfx.module.view.adapter.dynamic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for lists. Every time argument is a Unix time in seconds.
 */
public class DateUtil {
    /** Messages closer than this to the one before share its time label. */
    private static final long MSG_TIME_GAP = 5 * 60;

    private static String format(String pattern, long seconds) {
        // The time zone is the device's; Locale.CHINA only fixes how digits and names print.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** e.g. 2017-07-14 */
    public static String year_month_day(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** e.g. 2017年07月 */
    public static String year_month(long seconds) {
        return format("yyyy年MM月", seconds);
    }

    /** e.g. 2017-07-14 10:40 */
    public static String timeMillis2TimeStr(long seconds) {
        return timeMillis2TimeStr(seconds, false);
    }

    /** As above; isMillis tells that time is in milliseconds rather than seconds. */
    public static String timeMillis2TimeStr(long time, boolean isMillis) {
        // With isMillis, 1500000000000 becomes 1500000000 seconds before formatting.
        return format("yyyy-MM-dd HH:mm", isMillis ? time / 1000 : time);
    }

    /** Today's date, e.g. 2017-07-14. */
    public static String getCurrentTime() {
        return year_month_day(System.currentTimeMillis() / 1000);
    }

    /**
     * Chat-style label: the time for today, "昨天" and the time for yesterday, month and day within
     * this year, the full date before that.
     */
    public static String msg_time(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return timeMillis2TimeStr(seconds);
        }
        // Same year only. A time at 23:59 yesterday gives 1 and shows "昨天 23:59". Dec 31 seen on
        // Jan 1 takes the year branch above and gets the full date. A future time gives a negative
        // count and falls to month and day.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", seconds);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", seconds);
        }
        return format("MM-dd HH:mm", seconds);
    }

    /** The label of cur_time, or "" when it is within five minutes of prev_time. */
    public static String msg_time(long prev_time, long cur_time) {
        // Argument order does not matter: 299 seconds apart gives "", 300 gives a label.
        if (Math.abs(cur_time - prev_time) < MSG_TIME_GAP) {
            return "";
        }
        return msg_time(cur_time);
    }
}
