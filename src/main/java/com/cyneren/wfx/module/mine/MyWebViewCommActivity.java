package com.cyneren.wfx.module.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Plain web page with the "title" extra in the title bar and the "url" extra as its page.
 */
public class MyWebViewCommActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // 链接在当前 WebView 内打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps followed links inside this view
                // instead of passing them to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
