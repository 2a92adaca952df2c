/*
 * Loads the page given in the url intent extra into a WebView under a fixed title bar, and keeps
 * any links the user follows inside that same WebView.
 */
package com.cyneren.wfx.module.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ProductsList;
import com.cyneren.wfx.module.BaseActivity;

public class MyWebViewActivity extends BaseActivity {

    MyWebViewActivity activity = this;

    ProductsList.Tmp_product_arrEntity bean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_web_view;
    }

    @Override
    protected void initView() {
        super.initView();

        String id_product = this.getIntent().getStringExtra("id_product");
        String id_supplier = this.getIntent().getStringExtra("id_supplier");
        String url = this.getIntent().getStringExtra("url");
        String title = this.getIntent().getStringExtra("title");
        String img = this.getIntent().getStringExtra("img");


        TextView tv_bar_title = (TextView) this.findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) this.findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("我的转发");
        tv_bar_right_title.setText("");

        WebView wv_url = (WebView) this.findViewById(R.id.webview);

        wv_url.loadUrl(url);
        // 链接在当前 WebView 内打开
        wv_url.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true tells the WebView the navigation is
                // already handled, so no other app is asked to open the link.
                view.loadUrl(url);
                return true;
            }
        });
    }


}
