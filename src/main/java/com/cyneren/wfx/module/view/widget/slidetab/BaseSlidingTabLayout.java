/*
 * Tab strip with the app's fixed look. Every constructor calls init, which sets white backgrounds,
 * grey titles, text size 15, evenly spread tabs and no overscroll glow. It also installs a
 * colorizer that supplies the divider colour, the selected-title colour and the indicator for each
 * position.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.util.AttributeSet;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

public class BaseSlidingTabLayout extends SlidingTabLayout {
	/**
	 * Static, so one indicator is created lazily on the first request and then shared by every
	 * strip in the process, with every position getting the same object.
	 */
	private static SlidingTabIndicator slidingTabIndicator;

	public BaseSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseSlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseSlidingTabLayout(Context context) {
		super(context);
		init();
	}

	private void init(){
		setBackgroundColor(getResources().getColor(R.color.white));
		setmTabHeight(-1);
		setTabViewPaddingDips(0);
		setTabViewTextSize(15);
		setDistributeEvenly(true);
		setTabBackGroundColor(getResources().getColor(R.color.white));
		setTabTitleColor(getResources().getColor(R.color.color_777));
		setOverScrollMode(OVER_SCROLL_NEVER);
		setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public SlidingTabIndicator getIndicator(int position) {
				return getSlidingTabIndicator();
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(R.color.color_f6);
			}

            @Override
            public int getSelectedTitleColor(int position) {
                // Taken from SkinResourceUtil, unlike the other colours here, which come straight
                // from resources.
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
	}

	public SlidingTabIndicator getSlidingTabIndicator() {
		if (slidingTabIndicator == null) {
			slidingTabIndicator = new SlidingTabIndicator(getResources().getColor(R.color.color_button));
		}
		return slidingTabIndicator;
	}

}
