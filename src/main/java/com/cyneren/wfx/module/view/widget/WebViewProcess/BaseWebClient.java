/*
 * A WebViewClient that routes every navigation through an IWebViewProcess and an optional
 * OnUrlLoadingListener. It cancels pages that report an SSL error.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.comm.MLog;

/**
 * description: WebViewClient的基类，用来处理webView
 */

public class BaseWebClient extends WebViewClient {
    /**
     * webview自定义事件处理类
     */
    protected IWebViewProcess mProcess;

    private OnUrlLoadingListener mListener;

    public void setOnUrlLoadingListener(OnUrlLoadingListener listener) {
        mListener = listener;
    }

    public BaseWebClient(IWebViewProcess process){
        this.mProcess = process;
    }

    public void setProcess(IWebViewProcess process) {
        mProcess = process;
    }

    /**
     * With no process set, the listener decides, and the answer is false when there is no listener
     * either. With a process set, WebViewProcessHelper.processInnerUrl decides, and the listener
     * is only notified. Its return value is then ignored.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MLog.e("webview url", url);
        if (mProcess == null) {
            return mListener != null && mListener.onUrlLoading(view, url);
        }

        // The cast requires the WebView to be created with an Activity context.
        boolean isContinue = WebViewProcessHelper.processInnerUrl(view, (Activity) view.getContext(), url, mProcess);

        if (mListener != null)
            mListener.onUrlLoading(view, url);

        return isContinue;

    }


    @Override
    public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load of the page that raised the error.
        handler.cancel();
    }

    public interface OnUrlLoadingListener {
        boolean onUrlLoading(WebView webView, String url);
    }
}
