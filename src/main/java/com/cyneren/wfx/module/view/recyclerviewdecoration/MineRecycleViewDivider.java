package com.cyneren.wfx.module.view.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneren.wfx.module.mine.mineMain.mineList.MineBean;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Gap of the given height and colour under the menu rows whose type is one of the given ones, so
 * the mine menu reads as groups.
 */
public class MineRecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final List<MineBean.MineEnum> mTypes;
    private final Paint mPaint = new Paint();

    public MineRecycleViewDivider(Context context, int height, int colorRes, MineBean.MineEnum... types) {
        mHeight = height;
        // With no types given, no row gets a gap.
        mTypes = Arrays.asList(types);
        // colorRes is a resource id, resolved once here.
        mPaint.setColor(context.getResources().getColor(colorRes));
    }

    private boolean hasGap(View view, RecyclerView parent) {
        // Rows of any other adapter get no gap.
        if (!(parent.getAdapter() instanceof BaseRecyclerAdapter)) return false;
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) parent.getAdapter();
        int position = adapter.getRealPosition(parent.getChildViewHolder(view));
        List<?> list = adapter.getList();
        // Positions outside the list get no gap.
        if (list == null || position < 0 || position >= list.size()) return false;
        Object item = list.get(position);
        return item instanceof MineBean && mTypes.contains(((MineBean) item).mineEnum);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasGap(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasGap(child, parent)) continue;
            // Below the bottom margin, so the paint fills the offset reserved in getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
        }
    }
}
