package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip with a tab per page of the bound ViewPager, on the served pagerslidingtabstrip.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /**
     * The layout-inflation constructor; all behaviour comes from the library's strip.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
