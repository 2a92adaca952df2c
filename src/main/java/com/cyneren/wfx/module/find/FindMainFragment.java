/*
 * Hosts a pull-to-refresh web view that shows the default find page, with a search bar laid over
 * it. The chrome client drives a progress bar and ends the pull-to-refresh when loading reaches
 * 100. The pull listener hides the search bar while dragging and restores it on reset, and scroll
 * callbacks feed the web view's vertical offset to OnScrollToAlphaHelper with the search bar as
 * the title view. Links go through FoundWebviewClient and ProcessUrl: they load in place when they
 * contain the default find URL or when the host is not MainActivity, and otherwise open a separate
 * web view activity. Tapping the search bar starts FindMainSearchActivity.
 */
package com.cyneren.wfx.module.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.widget.OnScrollToAlphaHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

/**
 * FindMainFragment
 * <p>
 * 发现Fragment
 */
public class FindMainFragment extends BaseFragment implements PullToRefreshBase.OnPullEventListener {


    /**
     * Built lazily by getOnScrollToAlphaParam and reused for every scroll event.
     */
    private OnScrollToAlphaHelper.OnScrollToAlphaParam param;


    private PullToRefreshYLBaseWebView pullToRefreshWebView;
    private YLBaseWebView wv_found_web_view;

    private RelativeLayout layout_search_input;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views come from rootView of the base fragment; every listener below reads these fields,
        // so the lookups must come first.
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) rootView.findViewById(R.id.pull_refresh_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The real WebView sits inside the pull-to-refresh wrapper: the clients and scroll
        // callback attach to it, the pull listener to the wrapper.
        wv_found_web_view = pullToRefreshWebView.getRefreshableView();

        layout_search_input = (RelativeLayout) rootView.findViewById(R.id.layout_search_input);
        layout_search_input.setOnClickListener(searchClickListener);

        wv_found_web_view.setWebChromeClient(commonWebChromeClient);

        // ProcessUrl is handed to the base client, which routes links to its onOtherUrl override
        // below.
        wv_found_web_view.setWebViewClient(new FoundWebviewClient(new ProcessUrl()));


        wv_found_web_view.setOnScrollChangedCallback(onScrollChangedCallback);

        pullToRefreshWebView.setOnPullEventListener(this);


        // Loading starts only after the clients are attached, so progress display and link
        // handling also cover the first page.
        loadDefaultUrl(Constants.getFindDefaultUrl());
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, FindMainSearchActivity.class);
            startActivity(intent);

        }
    };


    /**
     * 滑动逻辑
     */
    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // RESET shows the search bar again once a pull ends, PULL_TO_REFRESH hides it while
        // dragging, and any other state leaves its visibility unchanged.
        switch (state) {
            case RESET:
                layout_search_input.setVisibility(View.VISIBLE);

                break;
            case PULL_TO_REFRESH:
                layout_search_input.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            synchronized (progressBar) {
                // At 100 the refresh indicator stops and the bar hides. Below 100 the bar is made
                // visible if it was gone and set to the value, e.g. 40 shows a bar at 40.
                if (newProgress == 100) {
                    pullToRefreshWebView.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);

                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        }
    };


    /**
     * Delegates to WebViewUtil with this fragment's web view and activity; used for the first page
     * and for in-place links.
     */
    private void loadDefaultUrl(String url) {
        WebViewUtil.loadDefaultUrl(url, wv_found_web_view, activity);
    }


    /**
     * 处理url动作
     */
    class FoundWebviewClient extends BaseWebClient {

        public FoundWebviewClient(IWebViewProcess iWebViewProcess) {
            super(iWebViewProcess);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * onOtherUrl runs the base handling first, then returns true in both branches.
     */
    class ProcessUrl extends BaseWebViewProcess {
        @Override
        public boolean onOtherUrl(WebView webView, Activity activity, String url) {
            super.onOtherUrl(webView, activity, url);

            // Compares exact class names, so a subclass of MainActivity gives false and its links
            // load in place.
            boolean bHost = activity.getClass().getName().equals(MainActivity.class.getName());

            // Inside MainActivity, a URL containing the default find URL reloads this web view,
            // while any other URL opens a new web view activity.
            if (url.contains(Constants.getFindDefaultUrl()) || !bHost) {
                loadDefaultUrl(url);
            } else {
                UiHelper.startYLBaseWebViewActivity(activity, url);
            }

            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void changeToOtherTab() {
        super.changeToOtherTab();
    }

    /**
     * The first call creates param with the search bar as title view, maxVal 120 and minVal 10.
     * Later calls only update t, the current scroll offset.
     */
    private OnScrollToAlphaHelper.OnScrollToAlphaParam getOnScrollToAlphaParam(int t) {
        if (param == null) {
            param = new OnScrollToAlphaHelper.OnScrollToAlphaParam();
            param.titleView = layout_search_input;
            param.maxVal = 120;
            param.minVal = 10;
        }
        param.t = t;
        return param;
    }

    /**
     * Only the vertical offset y is used; x is ignored.
     */
    YLBaseWebView.OnScrollChangedCallback onScrollChangedCallback = new YLBaseWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int x, int y) {

            OnScrollToAlphaHelper.onScrollToAlpha(getOnScrollToAlphaParam(y));

        }
    };

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_find_main;
    }
}
