package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip with a tab per page of the bound ViewPager, on the served pagerslidingtabstrip.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
