package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Web pages in the app's container, the share panel and its platforms, picking photos. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final AppDriver d = new AppDriver();

    /** Logs in as a new account and opens the about page (a web page in the container) from the mine tab. */
    private YLBaseWebView aboutPage(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小周");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("关于我们");
        d.tap("关于我们");
        d.next(YLBaseWebViewActivity.class);
        return webView(d.screen().getWindow().getDecorView());
    }

    private static YLBaseWebView webView(View v) {
        if (v instanceof YLBaseWebView) return (YLBaseWebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            YLBaseWebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page calls the app's bridge (the object it sees as "android"), as its script would. */
    private void invoke(YLBaseWebView page, String name, String data) {
        ((YLBaseWebView.Bridge) shadowOf(page).getJavascriptInterface("android")).__yl_bridge_invoke(name, data);
        d.idleUntil(() -> true);
    }

    /** The user's device has the client app with this package installed. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static final String PAGE_SHARE = "{\"share_title\":\"供货商简介\",\"share_desc\":\"来看看\","
            + "\"share_url\":\"https://h5.example/apps/supplier/about\",\"share_image\":\"\",\"share_type\":\"1\"}";

    @Test
    public void aPageSharedToWeChatReachesWeChatWithItsTitleAndLink() {
        YLBaseWebView page = aboutPage("13870100001");
        install("com.tencent.mm");
        invoke(page, "ylwfx:share", PAGE_SHARE);
        d.tap("微信好友");
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("供货商简介", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.example/apps/supplier/about"));
    }

    @Test
    public void withoutWeChatTheShareSaysToInstallIt() {
        YLBaseWebView page = aboutPage("13870100002");
        invoke(page, "ylwfx:share", PAGE_SHARE);
        d.tap("微信好友");
        d.idleUntil(() -> ShadowToast.showedToast("请先安装微信客户端"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
