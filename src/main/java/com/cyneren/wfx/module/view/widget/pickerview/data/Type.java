package com.cyneren.wfx.module.view.widget.pickerview.data;

/**
 * Which wheels the time picker shows.
 */
public enum Type {
    /** Year, month, day, hour and minute. */
    ALL
}
