package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A row of dots, one per page of the bound ViewPager; the filled dot follows the pager, sliding
 * with the swipe unless snap is set.
 */
public class CirclePageIndicator extends BasePageIndicator {
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private boolean mSnap;
    private int mSnapPage;
    private float mPageOffset;
    private int mScrollState;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0x33000000);
        mPaintFill.setColor(0xFFFFFFFF);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(0x33000000);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPaintPage.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /** Outline of the page dots; 0 draws none. */
    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /** With snap the filled dot jumps when a page is selected instead of following the swipe. */
    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        // Pages were removed past the current one: move to the last page, which redraws through
        // setCurrentItem.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        // Each dot is two radii wide and the gap is one radius. At 3dp and density 2 the radius is
        // 6px, giving an 18px step.
        float step = mRadius * 3;
        float cy = getPaddingTop() + mRadius;
        float left = getPaddingLeft() + mRadius;
        if (mCentered) {
            // The row is count·step − radius wide; 3 pages at radius 6 give 3·18 − 6 = 48px,
            // centred in the padded width.
            left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - (count * step - mRadius) / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, mRadius, mPaintPage);
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
        // Snap puts the fill on the selected page; otherwise it sits between position and the next
        // page by the swipe offset.
        float fillX = (mSnap ? mSnapPage : mCurrentPage + mPageOffset) * step;
        canvas.drawCircle(left + fillX, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The same row width as in onDraw, plus 1 so the cast to int never cuts off the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(count - 1, 0) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Take the snap page from the new pager; binding the same pager again keeps it.
        if (mViewPager != view) mSnapPage = view.getCurrentItem();
        super.setViewPager(view);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // During a swipe onPageScrolled moves the fill, so the jump here happens only with snap or
        // an idle pager.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
        }
        mSnapPage = position;
        invalidate();
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        super.onPageScrollStateChanged(state);
    }
}
