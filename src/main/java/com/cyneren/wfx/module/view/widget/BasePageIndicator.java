package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the page indicators: binds a ViewPager, keeps its current page and passes its page
 * changes on to the listener set here. Subclasses draw the pages.
 */
public abstract class BasePageIndicator extends View implements PageIndicator {
    protected boolean mCentered = true;
    protected ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    protected int mCurrentPage;

    public BasePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    protected int getCount() {
        // No pager or no adapter counts as zero pages, which subclasses take as nothing to draw.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so this listener is never added to it twice.
        if (mViewPager == view) return;
        // Detach from the old pager first, else its page changes would still reach this indicator.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Start from the new pager's page, not the one kept from the old pager.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
        mViewPager.setCurrentItem(item);
        // Set here as well so the redraw below already shows the new page.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
