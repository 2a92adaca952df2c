package com.cyneren.wfx.module.view.widget.wheelview;

/**
 * Told when a wheel starts moving and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    /**
     * Sent once per drag, fling or animated move, and not again until onScrollingFinished.
     */
    void onScrollingStarted(YLWheelView wheel);

    /**
     * Sent after settling; the scroll offset is 0 and getCurrentItem is final.
     */
    void onScrollingFinished(YLWheelView wheel);
}
