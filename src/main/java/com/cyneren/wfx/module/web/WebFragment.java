/*
 * Web fragment that hides the back title and shows the url_title argument, or else the page's own
 * title. It normalises URLs before loading them. Links for which checkJS is false open in a
 * separate web activity. For the other pages, once loading finishes, a script element pointing at
 * the getInsertJs address is appended to the document, and isload is set so later page finishes
 * skip it while it stays true. The chrome client drives the progress bar and ends pull-to-refresh
 * at 100 percent.
 */
package com.cyneren.wfx.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

public class WebFragment extends YLBaseWebViewFragment {

	private String url_title;

	@Override
	public void initView(View view) {
		super.initView(view);
		View tv_back_title = view.findViewById(R.id.tv_back_title);
		tv_back_title.setVisibility(View.GONE);
		// Defaults to empty when absent. A non-empty value stops onReceivedTitle from replacing it
		// with the page title.
		url_title = getArguments().getString("url_title", "");
		tv_bar_title.setText(url_title);

		mWebView.setWebViewClient(new MMTuanWebviewClient(new BaseWebViewProcess()));
		mWebView.setWebChromeClient(commonWebChromeClient);
	}

	@Override
	public void loadUrl(String loadUrl) {
		// An empty URL loads a blank page rather than passing an empty string on.
		if (TextUtils.isEmpty(loadUrl)) {
			mWebView.loadUrl("about:blank");
		} else {
			loadUrl = WebViewProcessHelper.replaceSpecialUrl(loadUrl);

			if (!loadUrl.startsWith("http") && !loadUrl.startsWith("https")) {
				loadUrl = "http://" + loadUrl;
			}
			MLog.e("webView load url", loadUrl);
			initJsMap();
			WebViewUtil.loadDefaultUrl(loadUrl, mWebView, getActivity());
		}
	}

	class MMTuanWebviewClient extends BaseWebClient {

		public MMTuanWebviewClient(IWebViewProcess webviewProcess) {
			super(webviewProcess);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 不需要注入脚本的链接在新的页面中打开
			boolean flag = true;
			if (!checkJS(url)) {
				UiHelper.startYLBaseWebViewActivity(getActivity(), url);
			} else {
				flag = super.shouldOverrideUrlLoading(view, url);
			}
			return flag;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (checkJS(url) && !isload) {
				MLog.e("onPageFinished", url);
				String xuanwo = "https://" + getInsertJs(url) + "?timestamp=" + Utils.getCurrentHourTime();
				StringBuilder newscript = new StringBuilder();
				newscript.append("var newscript = document.createElement(\"script\");");
				newscript.append("newscript.src=").append("\"" + xuanwo + "\";");
				newscript.append("document.body.appendChild(newscript);");
				// A javascript: URL runs the snippet in the current page. The appended script
				// element makes the page fetch and run that file.
				String loadjs = "javascript:" + newscript.toString();
				view.loadUrl(loadjs);
				isload = true;
			}
		}
	}

	WebChromeClient commonWebChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(url_title)) {
				tv_bar_title.setText(title);
			}

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 percent it ends pull-to-refresh, notifies the optional listener and hides the
			// bar. Below that it shows the bar again if hidden and updates its value.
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

	/**
	 * Default arguments: title bar shown, with pull-to-refresh and nested scrolling off.
	 */
	public static Bundle defaultBundle() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShowTitleBar", true);
		bundle.putBoolean("ispullTorefresh", false);
		bundle.putBoolean("isNestedScroll", false);
		return bundle;
	}
}
