package com.cyneren.wfx.comm.event;

import android.view.View;

public class LongPressPhotoViewEvent {
    /**
     * Holds the view as given; keeping the event keeps the view.
     */
    private View view;

    public LongPressPhotoViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
