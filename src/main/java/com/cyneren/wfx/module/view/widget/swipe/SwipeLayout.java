package com.cyneren.wfx.module.view.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row whose surface view slides aside to reveal the menu under it, on the served swipelayout.
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    /**
     * Only the XML constructor exists, so this view is inflated from layouts.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
