package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyneren.wfx.module.view.widget.specification.FlowLayout;

import java.util.List;

/**
 * Small outlined tag labels, wrapped onto as many rows as they need.
 */
public class TagCloudView extends FlowLayout {

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown tags; null or empty shows none.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        // Old tags are removed before the null check, so null also clears them.
        if (tags == null) return;
        float density = getResources().getDisplayMetrics().density;
        // At density 2, the gap is 10px, giving 10px side padding, 2px top and bottom padding and
        // a 4px corner radius.
        int gap = (int) (5 * density);
        for (String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(Color.parseColor("#f95a5a"));
            tv.setPadding(gap, (int) density, gap, (int) density);
            GradientDrawable bg = new GradientDrawable();
            // At least 1px, so the outline still shows at density 1, where half the density is
            // 0.5.
            bg.setStroke((int) Math.max(1, density / 2), Color.parseColor("#f95a5a"));
            bg.setCornerRadius(2 * density);
            tv.setBackground(bg);
            addView(tv, new FlowLayout.LayoutParams(gap, gap));
        }
    }
}
