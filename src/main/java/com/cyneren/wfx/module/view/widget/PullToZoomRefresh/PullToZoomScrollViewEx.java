package com.cyneren.wfx.module.view.widget.PullToZoomRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Pull-to-zoom ScrollView: a header (zoom view under the header view) above the scroll content.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {
    private FrameLayout mHeaderContainer;
    private LinearLayout mRootContainer;
    private View mContentView;
    private int mHeaderHeight;
    private ExternalScrollChangedListener mScrollChangedListener;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // The zoom view moves down by half the scroll, so it rises at half the content's
                // speed: a scroll of 100 translates it by 50.
                if (isParallax && mZoomView != null && t >= 0) {
                    mZoomView.setTranslationY(t / 2f);
                }
                if (mScrollChangedListener != null) {
                    mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
        // Overscroll is turned off, so pulling at the top stretches the header instead of showing
        // a glow.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        // The header container is always the first child of the column. A content view is added
        // after it.
        mRootContainer.addView(mHeaderContainer);
        scrollView.addView(mRootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) mHeaderContainer.removeView(mHeaderView);
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView);
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) mHeaderContainer.removeView(mZoomView);
        mZoomView = zoomView;
        // Index 0 puts the zoom view beneath the header view inside the frame.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) mRootContainer.removeView(mContentView);
        mContentView = contentView;
        mRootContainer.addView(contentView);
    }

    /** Sets the header's normal size. */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // This is the rest height used for zooming and spring-back. MATCH_PARENT and WRAP_CONTENT
        // are negative, and a non-positive height turns zooming off.
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    public void setExternalScrollChangedListener(ExternalScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp == null || mHeaderHeight <= 0) return;
        // Rest height plus pulled distance: a 400px rest height and a value of -75 give 475.
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // If the header is not stretched, there is nothing to animate.
        if (lp == null || mHeaderHeight <= 0 || lp.height <= mHeaderHeight) return;
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, mHeaderHeight);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same params object is updated each frame. Setting it again requests a new
                // layout.
                lp.height = (Integer) animation.getAnimatedValue();
                mHeaderContainer.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected int getRefreshDistance() {
        // The distance is a quarter of the rest height. If no height is set, it is 60dp, which is
        // 180px at density 3.
        return mHeaderHeight > 0 ? mHeaderHeight / 4 : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public interface ExternalScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
