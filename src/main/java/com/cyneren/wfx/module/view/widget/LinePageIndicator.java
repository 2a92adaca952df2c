package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of short lines, one per page of the bound ViewPager; the selected page's line has the
 * selected colour.
 */
public class LinePageIndicator extends BasePageIndicator {
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintUnselected.setStrokeWidth(2 * density);
        mPaintSelected.setStrokeWidth(2 * density);
        mPaintUnselected.setColor(0xFFBBBBBB);
        mPaintSelected.setColor(0xFF33B5E5);
    }

    public void setSelectedColor(int selectedColor) {
        mPaintSelected.setColor(selectedColor);
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        mPaintUnselected.setColor(unselectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        // Lines are 12dp long with a 4dp gap; at density 2 the step is 24 + 8 = 32px.
        float step = mLineWidth + mGapWidth;
        float left = getPaddingLeft();
        if (mCentered) {
            // The row is count·step − gap wide; 3 pages give 3·32 − 8 = 88px, centred in the
            // padded width.
            left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - (count * step - mGapWidth) / 2.0f;
        }
        // Lines sit at the vertical centre of the padded height.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(count - 1, 0) * mGapWidth + 1);
        // The lines are horizontal, so the height is the stroke width plus 1 for the cast to int.
        int height = (int) (getPaddingTop() + getPaddingBottom() + mPaintSelected.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageSelected(int position) {
        // Changes only on page selection, so the highlight jumps instead of sliding with the
        // swipe.
        mCurrentPage = position;
        invalidate();
        super.onPageSelected(position);
    }
}
