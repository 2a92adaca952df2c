package com.cyneren.wfx.module.view.widget.pickerview.listener;

import com.cyneren.wfx.module.view.widget.pickerview.TimePickerDialog;

/**
 * Gets the time picked when the picker's confirm button is pressed.
 */
public interface OnDateSetListener {
    /**
     * millseconds is the picked minute, with seconds and milliseconds zero.
     */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
