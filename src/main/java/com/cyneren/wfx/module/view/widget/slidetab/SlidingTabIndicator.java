package com.cyneren.wfx.module.view.widget.slidetab;

/**
 * Look of the line under the selected tab: its colour and its insets (pixels) from the tab's
 * left, right and bottom edges.
 */
public class SlidingTabIndicator {
    private int color;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Leaves the colour and all insets at 0.
     */
    public SlidingTabIndicator() {
    }

    /**
     * The insets stay 0 until they are set.
     */
    public SlidingTabIndicator(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
