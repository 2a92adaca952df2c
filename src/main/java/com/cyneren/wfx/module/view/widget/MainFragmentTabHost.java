package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host: one fragment per tab, switched by the tab widget.
 */
public class MainFragmentTabHost extends FragmentTabHost {

    /**
     * Constructor for building the host in code; the two-argument one serves layout inflation.
     */
    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
