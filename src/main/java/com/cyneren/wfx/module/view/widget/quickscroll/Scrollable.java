package com.cyneren.wfx.module.view.widget.quickscroll;

/**
 * An adapter that a fast-scroll bar can ask for the label and target row of a position.
 */
public interface Scrollable {
    /** The label (e.g. a first letter) shown for the row; null when it has none. */
    String getIndicatorForPosition(int childposition, int groupposition);

    /** The row to scroll to for the bar's position. */
    int getScrollPosition(int bubblePosition, int firstVisibleItemPosition);
}
