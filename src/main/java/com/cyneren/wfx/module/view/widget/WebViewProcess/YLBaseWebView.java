package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvador.comm.MLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's WebView. It gives the page the JavaScript object {@code android}:
 * <ul>
 * <li>{@code android.__yl_bridge_invoke(name, data)} runs the native action name with its JSON data
 * (see {@link WebViewProcessHelper#startProcessJS});</li>
 * <li>{@code android.__yl_bridge_exec(name, data)} keeps data under name and hands it to the page's
 * function {@code window[name]} when there is one; native code calls back into the page this way;</li>
 * <li>{@code android.__yl_bridge_exec(name)} returns the data last kept under name, e.g. the share
 * data the page has set for {@code ylwfx:share}.</li>
 * </ul>
 * Without setProcess the actions go to a {@link BaseWebViewProcess}.
 */
public class YLBaseWebView extends WebView {
    private WebViewProcessHelper mHelper;
    private IWebViewProcess mProcess;
    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * Data kept by __yl_bridge_exec. It is touched from bridge calls off the main thread, so every
     * access takes its lock.
     */
    private final Map<String, String> mExecData = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public YLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview, settings and the bridge are skipped, and mHelper stays null.
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mProcess = new BaseWebViewProcess();
        mHelper = new WebViewProcessHelper(this, mProcess);
        // The page reaches this object as window.android.
        addJavascriptInterface(new Bridge(), "android");
    }

    public void setNativeSelector(NativeSelectorMethod nativeSelector) {
        mHelper.setNativeSelector(nativeSelector);
    }

    public void setHandleRightButtonListener(WebViewProcessHelper.HandleRightButtonListener listener) {
        mHelper.setHandleRightButtonListener(listener);
    }

    public void setHandleMenuListener(WebViewProcessHelper.HandleShareMenuListener listener) {
        mHelper.setShareMenuHandleListener(listener);
    }

    public void setProcess(IWebViewProcess process) {
        mProcess = process;
        // The helper gets the same process, so getProcess and the actions stay in step.
        mHelper.setProcess(process);
    }

    public IWebViewProcess getProcess() {
        return mProcess;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    /**
     * The object the page sees as {@code android}; its calls arrive off the main thread and are
     * handed over to it.
     */
    public class Bridge {

        @JavascriptInterface
        public void __yl_bridge_invoke(final String name, final String data) {
            MLog.d("__yl_bridge_invoke", name + " " + data);
            // JavascriptInterface calls arrive on a background thread. WebView work must run on
            // the main thread, so it is posted.
            post(new Runnable() {
                @Override
                public void run() {
                    mHelper.startProcessJS(name, data);
                }
            });
        }

        @JavascriptInterface
        public String __yl_bridge_exec(String name) {
            synchronized (mExecData) {
                return mExecData.get(name);
            }
        }

        @JavascriptInterface
        public void __yl_bridge_exec(String name, String data) {
            synchronized (mExecData) {
                mExecData.put(name, data);
            }
            // quote turns name and data into JavaScript string literals, so quotes inside them
            // cannot end the script. The page function is called only if it exists.
            final String js = "(function(f,d){if(typeof window[f]==='function'){window[f](d);}})("
                    + JSONObject.quote(name) + "," + JSONObject.quote(data) + ")";
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int x, int y);
    }
}
