/*
 * Loads URLs into a WebView with an app-specific user agent and, for allowed hosts only, an
 * Authorization header. The user agent is the cached default WebView agent followed by the package
 * name and version, plus an enterprise tag when not on the YL platform. A host is allowed when it
 * equals, or is a subdomain of, an entry in the white list from preferences, or of the built-in
 * hostArray when that list is empty.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebViewUtil {

    // 未配置白名单时使用的默认域名
    static String[] hostArray = new String[]{
            "site-one.example",
            "site-two.example",
            "site-three.example",
            "site-four.example",
            "site-five.example",
            "site-six.example",
            "site-seven.example"
    };

    public static void loadDefaultUrl(String url, WebView webView, Context context) {
        String authorization = getAuthorizationValue();
        Map<String, String> map = new HashMap<>();
        String userAgentString = getUserAgent(context);
        StringBuilder sb = new StringBuilder();
        sb.append(userAgentString);
        sb.append(" ");
        sb.append(JalvaDorConstant.getWebViewPackageName());
        sb.append("/");
        sb.append(com.jalvador.comm.Utils.getVersionName(context));
        if (!JalvaDorConstant.isYLPlatform()) {
            sb.append(" ");
            sb.append("enterprise/");
            sb.append(JalvaDorConstant.GetEnterprise());
        }
        String webppName = sb.toString();
        // The agent is reassigned only when it differs from the one already set.
        if (!webppName.equals(webView.getSettings().getUserAgentString())) {
            webView.getSettings().setUserAgentString(webppName);
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Other hosts are loaded with an empty header map, so the Authorization value is sent only
        // to listed domains.
        if (!TextUtils.isEmpty(host) && containsHost(host)) {
            map.put("Authorization", authorization);
        }
        webView.loadUrl(url, map);
    }

    public static boolean containsHost(String host) {
        List<String> urls = PreferenceUtil.getInstance().getWhiteListUrl();
        List<String> confine = !Utils.isListNotEmpty(urls) ? Arrays.asList(hostArray) : urls;
        for (String s : confine) {
            if (matchesHost(host, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares trimmed, lower-cased names and drops one leading dot from the domain. So both
     * "site-one.example" and ".site-one.example" match "site-one.example" and
     * "m.site-one.example", but not "xsite-one.example", because a suffix match must follow a dot.
     * Empty inputs never match.
     */
    private static boolean matchesHost(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.trim().toLowerCase(Locale.US);
        String d = domain.trim().toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * The default agent is read once from a throwaway WebView and cached in DataSource; later
     * calls return the cached value.
     */
    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(DataSource.getUserAgent())) {
            return DataSource.getUserAgent();
        } else {
            WebView webview = new WebView(context);
            DataSource.setUserAgent(webview.getSettings().getUserAgentString());
            return DataSource.getUserAgent();
        }
    }

    /**
     * Builds "wdwdapp <id>.<passportId>.<time>.<digest>". Here time is the current millisecond
     * clock minus the value PreferenceUtil.getDeleteTime returns. The digest is MD5Util.string2MD5
     * over id, passportId, time and the client secret joined without separators, so the secret
     * appears only inside the digest.
     */
    private static String getAuthorizationValue() {
        String value;
        JalvaDorConstant.SECRET_HEADER header = JalvaDorConstant.getMode();
        String passportId = PreferenceUtil.getInstance().getPassport_id();

        String id = header.getClient_id();
        String secrect = header.getClient_secret();

        long deleteTime = PreferenceUtil.getInstance().getDeleteTime();
        long currentTimeStamp = System.currentTimeMillis();
        long reallyNeedTimeStamp = currentTimeStamp - deleteTime;

        StringBuilder sb = new StringBuilder();
        sb.append("wdwdapp");
        sb.append(" ");
        sb.append(id);
        sb.append(".");
        sb.append(passportId);
        sb.append(".");
        sb.append(String.valueOf(reallyNeedTimeStamp));
        sb.append(".");

        StringBuilder s2 = new StringBuilder();
        s2.append(id);
        s2.append(passportId);
        s2.append(String.valueOf(reallyNeedTimeStamp));
        s2.append(secrect);

        String shaStr = MD5Util.string2MD5(s2.toString());
        sb.append(shaStr);
        value = sb.toString();

        return value;
    }
}
