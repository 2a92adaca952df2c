package com.cyneren.wfx.module.order;

/**
 * A view that follows its screen's lifecycle.
 */
public interface OnActivityStateChange {
    void onResume();

    void onPause();

    /**
     * Comes after onPause, as the screen's own callbacks do.
     */
    void onDestroy();
}
