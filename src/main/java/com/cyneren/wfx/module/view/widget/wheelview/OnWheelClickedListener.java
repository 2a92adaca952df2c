package com.cyneren.wfx.module.view.widget.wheelview;

/**
 * Told when an item of a wheel is tapped.
 */
public interface OnWheelClickedListener {
    /**
     * For cyclic wheels itemIndex is already wrapped into 0 to count - 1.
     */
    void onItemClicked(YLWheelView wheel, int itemIndex);
}
