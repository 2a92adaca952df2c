package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.VShopSettingActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.Shops;

/** The user's own shop (jobs D1-D8) from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private final AppDriver d = new AppDriver();

    /** Signs a new account in to the main screen, past the storage permission dialog. */
    private void start(String mobile, String nickname) {
        ApiServer.createAccount(mobile, "secret", nickname);
        d.firstStart(mobile, "secret");
        d.tap("取消");
    }

    /** The web view the current screen shows. */
    private YLBaseWebView webView() {
        YLBaseWebView[] found = new YLBaseWebView[1];
        d.idleUntil(() -> (found[0] = find(d.screen().getWindow().getDecorView(), YLBaseWebView.class)) != null);
        return found[0];
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** What the page calls through the app's JS bridge (android.__yl_bridge_invoke). */
    private void page(String name, String data) {
        YLBaseWebView web = webView();
        ((YLBaseWebView.Bridge) shadowOf(web).getJavascriptInterface("android")).__yl_bridge_invoke(name, data);
        d.idleUntil(() -> true);
    }

    /** D1: the own shop and the supplier's, opened on the server's apply page; each row's entries. */
    @Test
    public void myShopsListTheOwnShopAndTheSuppliersOnceOpened() {
        start("13830000001", "小店主");
        d.route("ylwfx:myshopindex");
        d.next(MyShopActivity.class);
        d.see("小店主");
        d.see("已开启专卖店, 你是否要开启你的店铺");
        d.tap("开通店铺");
        d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> String.valueOf(shadowOf(webView()).getLastLoadedUrl()).endsWith("/apps/vshop/apply/id/" + "1"));
        Shops.openVShop("13830000001", "1", "小店主的专卖店");
        page("nativeSelector", "{\"type\":\"nativeMethod_vShopOpen\"}");
        d.back();
        d.see("小店主的专卖店");
        d.see("本地供货商 专卖店");

        // the supplier's shop: its settings come from the server
        tapInRow("小店主的专卖店", "店铺设置");
        d.next(VShopSettingActivity.class);
        d.see("小店主的专卖店");
        d.back();
        // the own shop: its settings are the own shop's
        tapInRow("小店主", "店铺设置");
        d.next(ShopSettingActivity.class);
        d.see("小店主");
        d.back();
        assertTrue(d.screen() instanceof MyShopActivity);
    }

    /** Taps the entry of the list row whose title is the given one. */
    private void tapInRow(String title, String entry) {
        d.see(title);
        View row = null;
        for (View v = rowTitle(title); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
                row = v;
                break;
            }
        }
        assertTrue(row != null);
        View e = textIn(row, entry);
        while (!e.isClickable()) e = (View) e.getParent();
        e.performClick();
        d.idleUntil(() -> true);
    }

    private android.widget.TextView rowTitle(String title) {
        return textIn(d.screen().getWindow().getDecorView(), title);
    }

    private static android.widget.TextView textIn(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
            return (android.widget.TextView) v;
        }
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.TextView t = textIn(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
