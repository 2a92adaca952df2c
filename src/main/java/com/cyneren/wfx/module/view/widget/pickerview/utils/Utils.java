/*
 * Static helpers for the picker widgets. One compares a WheelCalendar against a leading run of its
 * time fields, and the other hides a batch of views.
 */
package com.cyneren.wfx.module.view.widget.pickerview.utils;

import android.view.View;

import com.cyneren.wfx.module.view.widget.pickerview.data.WheelCalendar;

public class Utils {
    /**
     * 判断时间是否相等
     *
     * @param wheelCalendar
     * @param times
     * @return
     */
    public static boolean isTimeEquals(WheelCalendar wheelCalendar, int... times) {
        // The number of arguments picks how many leading fields are compared, in the order year,
        // month, day, hour. For example, a call with two ints checks only year and month and
        // ignores day and hour.
        switch (times.length) {
            case 1:
                return !(wheelCalendar.year != times[0]);
            case 2:
                return !(wheelCalendar.year != times[0] || wheelCalendar.month != times[1]);
            case 3:
                return !(wheelCalendar.year != times[0] || wheelCalendar.month != times[1]
                        || wheelCalendar.day != times[2]);
            case 4:
                return !(wheelCalendar.year != times[0] || wheelCalendar.month != times[1]
                        || wheelCalendar.day != times[2] || wheelCalendar.hour != times[3]);
            // Zero arguments, or more than four, return false rather than a match.
            default:
                return false;
        }
    }

    /**
     * 隐藏View
     *
     * @param views
     */
    public static void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            // GONE, not INVISIBLE, so the hidden views also stop taking layout space.
            views[i].setVisibility(View.GONE);
        }
    }
}
