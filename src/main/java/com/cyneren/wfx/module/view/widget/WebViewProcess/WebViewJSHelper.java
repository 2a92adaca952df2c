/*
 * Injects an extra script tag into pages whose host and path start with a known prefix. insertJS
 * rebuilds the prefix map and checks the URL with checkJS. It then uses getInsertJs to pick the
 * script and loads a javascript: URL that appends the script to the body. The map is static and is
 * cleared and refilled on every insertJS call.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.net.Uri;
import android.webkit.WebView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.comm.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description 自定义的输入JS代码的帮助类
 */

public class WebViewJSHelper {
    private static final String KEY_DLSEARCH="m.partner-shop.example/sp-dlsearch";
    private static final String KEY_SEARCH = "m.partner-shop.example/sp-search";
    private static final String VALUE_WUANWONAINIU = "cdn.app-assets.example/assets/statics/js/bundle/apps_uchat_partner.js";

    private static Map<String, String> jsMap = new HashMap<>();


    /**
     * 输入JS代码，返回认为是否已经输入了JS代码
     *
     * @param webView
     * @param url
     * @return
     */
    public static boolean insertJS(WebView webView, String url) {
        initJsMap();

        if (checkJS(url)) {
            MLog.e("onPageFinished", url);
            // The timestamp query comes from Utils.getCurrentHourTime, so the script URL changes
            // whenever that value does.
            String value = "https://" + getInsertJs(url) + "?timestamp=" + Utils.getCurrentHourTime();

            // The value is wrapped in quotes and ends with ";" so that it splices into the
            // JavaScript string as a complete assignment.
            value = "\"" + value + "\";";

            String writeJavaScrip = "javascript:" + "var newscript = document.createElement(\"script\");" +
                    "newscript.src=" + value +
                    "document.body.appendChild(newscript);";
            webView.loadUrl(writeJavaScrip);
            return true;
        } else
            return false;

    }

    // Add js in this map

    /**
     * 初始化JS的MAP map，结构如下：map(url, js)
     *
     */
    private static void initJsMap() {
        jsMap.clear();
        jsMap.put(KEY_SEARCH, VALUE_WUANWONAINIU);
        jsMap.put(KEY_DLSEARCH, VALUE_WUANWONAINIU);
    }

    // 判断是否包含该链接JS路径，是就输入JS代码
    private static boolean checkJS(String url) {
        String hostAndPath = getHostAndPath(url);
        if (hostAndPath == null) {
            return false;
        }
        Set<String> urls = jsMap.keySet();
        for (String val : urls) {
            if (hostAndPath.startsWith(val)) {
                return true;
            }
        }
        return false;
    }

    private static String getHostAndPath(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        String path = uri.getPath();
        // Only the host is lowercased; the path keeps its case, so "/SP-search" would not match.
        // The query and fragment are dropped.
        return host.toLowerCase() + (path == null ? "" : path);
    }

    private static String getInsertJs(String url) {
        String hostAndPath = getHostAndPath(url);
        if (hostAndPath != null) {
            Set<String> urls = jsMap.keySet();
            for (String val : urls) {
                if (hostAndPath.startsWith(val)) {
                    return jsMap.get(val);
                }
            }
        }
        // This is reached only if no prefix matches. insertJS calls this method only after checkJS
        // has succeeded, and both keys map to this same value.
        return VALUE_WUANWONAINIU;
    }

}
