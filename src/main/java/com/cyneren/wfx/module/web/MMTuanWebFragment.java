/*
 * Web page fragment whose title bar shows a title passed in arguments, or else the loaded page's
 * title. A chrome client drives the progress bar and ends pull-to-refresh when loading reaches
 * 100. Every link the page navigates to opens in a new YLBaseWebViewActivity instead of in this
 * view. loadUrl maps empty input to a blank page and adds an http scheme when none is given.
 */
package com.cyneren.wfx.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

public class MMTuanWebFragment extends YLBaseWebViewFragment {
    /**
     * Empty string when the argument is absent, which lets the page title be used.
     */
    private String url_title;//传入的webview title

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_back_title).setVisibility(View.GONE);
        // Needs non-null arguments, or getArguments() throws here.
        url_title = getArguments().getString("url_title", "");
        tv_bar_title.setText(url_title);
        // Replaces the client set up by the base class.
        mWebView.setWebViewClient(new MMTuanWebviewClient(new BaseWebViewProcess()));
        mWebView.setWebChromeClient(commonWebChromeClient);
    }

    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title)) {
                return;
            }
            //如果传入了title，则按传入的显示，否则按加载的网页标题
            if (TextUtils.isEmpty(url_title)) {
                tv_bar_title.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the refresh is finished, the listener told and the bar hidden; below it the
            // bar is shown again if hidden and updated.
            if (newProgress == 100) {
                pullToRefreshWebView.onRefreshComplete();
                if (onRefreshCompleteListener != null) {
                    onRefreshCompleteListener.onRefreshComplete();
                }
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    class MMTuanWebviewClient extends BaseWebClient {

        public MMTuanWebviewClient(IWebViewProcess webViewProcess) {
            super(webViewProcess);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops this WebView from loading the URL itself; the new activity
            // loads it instead.
            UiHelper.startYLBaseWebViewActivity(getActivity(), url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            changeLoadJSState(view, url);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Empty or null input loads about:blank and skips the normalisation below.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("about:blank");
            return;
        }
        url = WebViewProcessHelper.replaceSpecialUrl(url);
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }
        MLog.e("webView load url", url);
        WebViewUtil.loadDefaultUrl(url, mWebView, getActivity());
    }

    /**
     * Flags for a title bar with no pull-to-refresh and no nested scrolling.
     */
    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", true);
        bundle.putBoolean("ispullTorefresh", false);
        bundle.putBoolean("isNestedScroll", false);
        return bundle;
    }
}
