package com.cyneren.wfx.module.view.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid gaps in one colour around the items whose view type is one of the needed types (all items
 * when none are given). Built with {@link Builder}.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private int hSpacing;
    private int vSpacing;
    private boolean leftVisible, rightVisible, topVisible, bottomVisible;
    private int[] neededTypes;

    private RecyclerViewItemDecoration() {
    }

    private boolean isNeeded(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return false;
        if (neededTypes == null || neededTypes.length == 0) return true;
        int type = parent.getAdapter().getItemViewType(position);
        for (int t : neededTypes) {
            if (t == type) return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cleared first, so items that return early carry no offsets.
        outRect.set(0, 0, 0, 0);
        if (!isNeeded(view, parent)) return;
        int spanCount = 1, spanIndex = 0, spanSize = 1;
        // Any other layout manager counts as one column, where every item touches both side edges.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Under a GridLayoutManager the params are always its own type.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
        }
        // Inner edges get half the spacing on each side, so neighbours add up to hSpacing. With
        // hSpacing 10 and 3 columns, both sides visible: column 0 gets 10/5, column 1 gets 5/5,
        // column 2 gets 5/10. An odd 7 leaves inner gaps of 6.
        outRect.left = spanIndex == 0 ? (leftVisible ? hSpacing : 0) : hSpacing / 2;
        outRect.right = spanIndex + spanSize >= spanCount ? (rightVisible ? hSpacing : 0) : hSpacing / 2;
        // Rows meet with the full vSpacing, but the outer top and bottom edges get only half.
        outRect.top = topVisible ? vSpacing / 2 : 0;
        outRect.bottom = bottomVisible ? vSpacing / 2 : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isNeeded(child, parent)) continue;
            // The decorated bounds minus the child's own bounds are the offset area; the four
            // strips below fill it, corners included in the top and bottom ones.
            int l = lm.getDecoratedLeft(child), t = lm.getDecoratedTop(child);
            int r = lm.getDecoratedRight(child), b = lm.getDecoratedBottom(child);
            c.drawRect(l, t, r, child.getTop(), mPaint);
            c.drawRect(l, child.getBottom(), r, b, mPaint);
            c.drawRect(l, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), r, child.getBottom(), mPaint);
        }
    }

    public static class Builder {
        private final RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration();
        private int thickness;

        public Builder(Context context) {
        }

        /**
         * Without this the strips paint in Paint's default black.
         */
        public Builder color(int color) {
            decoration.mPaint.setColor(color);
            return this;
        }

        /** Spacing used where no grid spacing is given. */
        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder gridLeftVisible(boolean visible) {
            decoration.leftVisible = visible;
            return this;
        }

        public Builder gridRightVisible(boolean visible) {
            decoration.rightVisible = visible;
            return this;
        }

        public Builder gridTopVisible(boolean visible) {
            decoration.topVisible = visible;
            return this;
        }

        public Builder gridBottomVisible(boolean visible) {
            decoration.bottomVisible = visible;
            return this;
        }

        public Builder gridHorizontalSpacing(int spacing) {
            decoration.hSpacing = spacing;
            return this;
        }

        public Builder gridVerticalSpacing(int spacing) {
            decoration.vSpacing = spacing;
            return this;
        }

        /**
         * The array is kept by reference, so later changes to it apply.
         */
        public Builder neededTypes(int[] types) {
            decoration.neededTypes = types;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            // A spacing of 0 means "not set": an explicit 0 is replaced by thickness when
            // thickness is not 0.
            if (decoration.hSpacing == 0) decoration.hSpacing = thickness;
            if (decoration.vSpacing == 0) decoration.vSpacing = thickness;
            // Always the same instance; setters called after create still change it.
            return decoration;
        }
    }
}
