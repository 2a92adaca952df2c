package com.cyneren.wfx.module.view.widget.PullToZoomRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling root view with a header; pulling down at the top stretches (zooms) the
 * header, and letting go after a long enough pull starts a refresh. The header springs back when
 * released.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {
    /**
     * Finger travel is halved by this: a 200px pull stretches the header 100px. The refresh test
     * halves travel the same way.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    protected boolean isParallax;
    private OnRefreshingListener onRefreshingListener;
    private boolean isRefreshing;
    private boolean isBeingDragged;
    private boolean isZooming;
    private float mInitialY, mLastY, mInitialX;
    private final int mTouchSlop;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The smallest move that counts as a drag, so taps and small jitters still reach the
        // scroll view.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /** Stretches the header by the pulled distance (negative while pulling down). */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** Animates the header back to its normal height. */
    protected abstract void smoothScrollToTop();

    /**
     * Must be true only when the content is at its very top. Otherwise no pull is taken over.
     */
    protected abstract boolean isReadyForPullStart();

    /** How far the header must be pulled for a refresh. */
    protected abstract int getRefreshDistance();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        this.onRefreshingListener = listener;
    }

    /** Called by the owner when the data of a refresh has arrived. */
    public void onRefreshComplete() {
        isRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mInitialX = event.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                if (isReadyForPullStart() && dy > mTouchSlop && dy > Math.abs(event.getX() - mInitialX)) {
                    mLastY = event.getY();
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Declining the down while the content is scrolled lets the event go elsewhere.
                if (!isReadyForPullStart()) return false;
                mInitialY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    mLastY = event.getY();
                    // Only downward travel counts, since upward travel is clamped to 0. For
                    // example, 150px down gives -75.
                    int value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
                    pullHeaderToZoom(value);
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        // Example: a 400px header gives a 100px refresh distance, which takes
                        // 200px of finger travel.
                        boolean pulledEnough = (mLastY - mInitialY) / FRICTION >= getRefreshDistance();
                        smoothScrollToTop();
                        isZooming = false;
                        // The header springs back either way. isRefreshing blocks a second start
                        // until onRefreshComplete clears it.
                        if (pulledEnough && !isRefreshing && onRefreshingListener != null) {
                            isRefreshing = true;
                            onRefreshingListener.onRefreshing();
                        }
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    public interface OnRefreshingListener {
        void onRefreshing();
    }
}
