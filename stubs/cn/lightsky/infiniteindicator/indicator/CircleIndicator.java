// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served): a row of dots, the current page
// filled; with snap off the fill slides along while the pages scroll.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private boolean mCentered = true;
    private boolean mSnap;
    private int mCount;
    private int mPosition;
    private float mOffset;

    public CircleIndicator(Context context) {
        super(context);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPagePaint.setColor(0x88FFFFFF);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0x44000000);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
    }

    public void setPageColor(int color) {
        mPagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    /** Called by InfiniteIndicator as its pages move; position is the real page index. */
    public void setPage(int count, int position, float offset) {
        mCount = count;
        mPosition = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * 3 * mRadius + getPaddingLeft() + getPaddingRight() + 1);
        int height = (int) (2 * mRadius + mStrokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        float gap = 3 * mRadius;
        float left = getPaddingLeft() + mRadius;
        if (mCentered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - mCount * gap) / 2f + mRadius / 2;
        }
        float cy = getPaddingTop() + mRadius + mStrokePaint.getStrokeWidth() / 2;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * gap, cy, mRadius, mPagePaint);
            if (mStrokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(left + i * gap, cy, mRadius, mStrokePaint);
            }
        }
        float fill = mSnap ? mPosition : (mPosition + mOffset) % mCount;
        canvas.drawCircle(left + fill * gap, cy, mRadius, mFillPaint);
    }
}
