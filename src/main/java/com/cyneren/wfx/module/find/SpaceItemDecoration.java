/*
 * Spreads a row of fixed-width RecyclerView items across the screen width by computing one gap
 * size in the constructor and applying it per item by position.
 */
package com.cyneren.wfx.module.find;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneren.wfx.application.JalvadorApplication;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    private int actual_count;
    private boolean isFully;

    /**
     * Leftover width is split over actual_count + 1 gaps, or actual_count − 1 when the row is
     * full. With width 1080 and item 200: five of five gives 80 / 4 = 20, three of five gives 480
     * / 4 = 120.
     */
    public SpaceItemDecoration(int itemWidth,int full_count,int actual_count) {

        int viewWidth = JalvadorApplication.mWidth;
        this.actual_count = actual_count;
        int remainWidth = viewWidth - itemWidth * actual_count;
        int marginCount = actual_count + 1;
        isFully = actual_count == full_count;
        if(isFully){
            marginCount = marginCount - 2;
        }
        // One item in a full row leaves zero gaps, so space becomes 0 instead of dividing by zero.
        if(remainWidth == 0 || marginCount == 0){
            space = 0;
            return;
        }
        space = remainWidth / marginCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 满格时只在格子之间留间距，否则两端也留间距
        int position = parent.getChildLayoutPosition(view);
        if(isFully){
            if(position != actual_count - 1){
                outRect.right = space;
            }
        }else{
            if(position == 0){
                outRect.left = space;
            }
            outRect.right = space;
        }
    }
}
