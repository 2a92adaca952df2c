package com.cyneren.wfx.module.view.widget.pickerview.data;

import java.util.Calendar;

/**
 * A point in time split into the time picker's fields; month runs from 1 to 12.
 */
public class WheelCalendar {
    public int year, month, day, hour, minute;

    public WheelCalendar(long millseconds) {
        Calendar calendar = Calendar.getInstance();
        // Fields are in the device's default time zone.
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 gives 1..12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
