/*
 * Supplies the shared product-grid setup: a two-column GridLayoutManager and a spacing decoration
 * aimed at the multi-column item type.
 */
package com.cyneren.wfx.module.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.recyclerviewdecoration.RecyclerViewItemDecoration;

/**
 * 布局相关
 */
public class RecyclerViewHelper {

    /**
     * Two spans; with MultipleProductAdapter's span rule a TYPE_ZMSQ_MULTI row takes 1 of these 2,
     * so two such rows sit side by side.
     */
    public static GridLayoutManager productGridLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    public static RecyclerViewItemDecoration productMultipleItemDecoration(Context context) {
        // The same pixel value serves as line thickness and as horizontal and vertical gaps, with
        // all four grid edges drawn, so cells get even spacing; only TYPE_ZMSQ_MULTI is listed,
        // the one type the adapter lays out at a single span.
        int space = Utils.dp2px(context, 6);
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.color_f6))
                .thickness(space)
                .gridBottomVisible(true).gridTopVisible(true)
                .gridLeftVisible(true).gridRightVisible(true)
                .gridHorizontalSpacing(space).gridVerticalSpacing(space)
                .neededTypes(new int[]{ProductType.TYPE_ZMSQ_MULTI})
                .create();
        return itemDecoration;
    }
}
