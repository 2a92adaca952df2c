package com.cyneren.wfx.module.view.widget.zoomInViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose current page is shown full size and whose neighbours shrink as they move away
 * from the middle.
 */
public class ZoomInViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.85f;

    public ZoomInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 0 the scale is 1; at ±0.5 it is 1 - 0.5 × 0.15 = 0.925; at ±1 and
                // beyond it stays at MIN_SCALE 0.85.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
