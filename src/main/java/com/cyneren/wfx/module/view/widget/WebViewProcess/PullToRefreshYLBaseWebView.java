/*
 * A pull-to-refresh wrapper around a YLBaseWebView whose refresh action reloads the page. Every
 * constructor installs the shared reload listener and then forces Mode.DISABLED. So even a mode
 * passed to a constructor is overridden, and pulling stays off until setMode is called again. The
 * base class asks createRefreshableView for the inner view, and it asks the two isReadyFor methods
 * when a pull may begin.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.R;

/**
 * Description 下拉刷新的webview
 */

public class PullToRefreshYLBaseWebView extends PullToRefreshBase<YLBaseWebView> {

    /**
     * Static and shared by all instances. It is still per-view because it reloads through the
     * refreshView argument, not through a stored reference.
     */
    private static final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            ((YLBaseWebView) refreshView.getRefreshableView()).reload();
        }

    };

    private Mode defaultMode = Mode.DISABLED;


    public PullToRefreshYLBaseWebView(Context context) {
        super(context);
        // super.setOnRefreshListener is used so the default listener is installed even if a
        // subclass overrides setOnRefreshListener.
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }

    public PullToRefreshYLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }

    public PullToRefreshYLBaseWebView(Context context, Mode mode) {
        super(context, mode);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }

    public PullToRefreshYLBaseWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected YLBaseWebView createRefreshableView(Context context, AttributeSet attrs) {
        // Called from the base constructor. The fixed id R.id.webview lets code find the inner
        // WebView by id.
        YLBaseWebView webView = new InternalWebViewSDK9(context, attrs);

        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // The content height is scaled to screen pixels before the comparison. For example, a
        // content height of 1000 at scale 2.0 gives 2000; with a view height of 800, a pull at the
        // end is allowed once scrollY reaches 1200.
        float exactContentHeight = (float) Math.floor(getRefreshableView().getContentHeight() * getRefreshableView().getScale());
        return getRefreshableView().getScrollY() >= (exactContentHeight - getRefreshableView().getHeight());
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    final class InternalWebViewSDK9 extends YLBaseWebView {

        static final float OVERSCROLL_SCALE_FACTOR = 1.5f;
        static final int OVERSCROLL_FUZZY_THRESHOLD = 2;

        public InternalWebViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Native over-scroll is turned off so only the pull-to-refresh gesture reacts at the
            // edges.
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }
}
