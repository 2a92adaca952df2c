package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.module.enterprise.EnterpriseSelectActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import server.ApiServer;
import server.Catalogue;
import server.Posts;

/** The home page and the main screens: its banner, grid, figures and entries, switching supplier, the other builds' main screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final AppDriver d = new AppDriver();

    @After
    public void emptyHomePageAndThisBuild() {
        ApiServer.clearHomePage();
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
    }

    /**
     * The supplier's banner, grid entry and pinned notices (each opening its post or its web page), the figures
     * over its accounts, the message and avatar entries.
     */
    @Test
    public void theHomePageShowsTheSuppliersPageAndEachEntryLeadsOn() {
        String page = "https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/activity/spring";
        ApiServer.addHomeBanner("https://localhost/spring.png", page);
        ApiServer.addHomeFeature("我的团队", "新", "", "ylwfx:teamlist");
        String memberDay = "https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/activity/member-day";
        Posts.pin(Posts.supplierPost("会员日通知", "本周六会员日"), memberDay);
        String notice = Posts.supplierPost("春季上新通知", "新品今日上架");
        Posts.pin(notice);
        ApiServer.createAccount("13811000001", "secret1", "小林");
        d.firstStart("13811000001", "secret1");
        d.tap("取消");
        d.see("小林");
        int shops = figure("分销商");
        View banner = d.find(R.id.bannerViewPager, View.class);
        assertTrue(banner.getLeft() > 0);
        assertEquals(((View) banner.getParent()).getWidth() - banner.getRight(), banner.getLeft());

        // the ticker's outgoing notice takes the tap; it shows while it fades out, every few seconds (frames come
        // with the clock, so the fade takes its time as on a device)
        ShadowChoreographer.setPaused(true);
        tapOutgoingNotice("春季上新通知");
        assertEquals(notice, d.next(IndexDetailActivity.class).getIntent().getStringExtra("id"));
        d.back();
        tapOutgoingNotice("会员日通知");
        assertEquals(memberDay, d.next(YLBaseWebViewActivity.class).getIntent().getStringExtra("KEY_URL"));
        d.back();
        ShadowChoreographer.setPaused(false);

        tapBanner();
        Activity web = d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> page.equals(shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl()));
        d.back();
        d.tap("我的团队");
        d.next(TeamListActivity.class);
        d.back();
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.back();
        d.click(R.id.userAvatarImage);
        d.next(MyBasicInfoActivity.class);
        d.see("13811000001");

        ApiServer.createAccount("13811000002", "secret2", "小陈");
        d.launch();
        d.next(EnterpriseMainTabHostActivity.class);
        d.idleUntil(() -> figure("分销商") == shops + 1);
    }

    /** The home title lists the user's suppliers; choosing another starts again on its home page, grid, notices and figures. */
    @Test
    public void switchingSupplierReloadsTheHomePage() {
        ApiServer.addSupplier("21", "华南供货商");
        ApiServer.addSupplier("22", "华北供货商");
        ApiServer.addHomeFeature("本地专区", "", "", "ylwfx:teamlist");
        ApiServer.addHomeFeature("21", "华南专区", "", "", "ylwfx:teamlist");
        Posts.pin(Posts.supplierPost(Catalogue.supplier("21"), "华南上新通知", "新品今日上架"));
        ApiServer.createAccount("13811000008", "secret8", "小郑");
        ApiServer.createAccount("13811000003", "secret3", "小黄");
        ApiServer.follow("13811000003", "21");
        d.firstStart("13811000003", "secret3");
        d.tap("取消");
        d.see("本地专区");
        d.idleUntil(() -> figure("分销商") > 1);
        d.tap("本地供货商");
        d.next(EnterpriseSelectActivity.class);
        d.see("华南供货商");
        assertFalse(d.texts().contains("华北供货商"));
        d.tap("切换");
        d.tap("确定");
        d.next(SplashActivity.class);
        d.next(EnterpriseMainTabHostActivity.class);
        d.see("华南专区");
        assertFalse(d.texts().contains("本地专区"));
        d.see("华南供货商");
        assertEquals("21", PreferenceUtil.getInstance().getSupplierId());
        TextView ticker = (TextView) d.screen().findViewById(R.id.notifyTv2);
        d.idleUntil(() -> ticker.getText().toString().equals("华南上新通知") && figure("分销商") == 1);
    }

    /** The build that has fixed tabs lands on them, and opens the start page the login names. */
    @Test
    public void theFixedTabBuildLandsOnItsTabsAndOpensTheStartPage() {
        String page = "https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/notice/welcome";
        ApiServer.setStartUrl(page);
        ApiServer.createAccount("13811000004", "secret4", "小杨");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.bainiang;
        d.firstStart("13811000004", "secret4");
        assertEquals(EnterpriseMainActivity.class, d.screen().getClass());
        assertEquals(Arrays.asList("首页", "商品", "动态", "我的"), tabs());
        Activity web = d.next(YLBaseWebViewActivity.class);
        assertEquals(page, web.getIntent().getStringExtra("KEY_URL"));
        d.back();
        d.see("小杨");
    }

    /** The platform build lands a user on its main screen; once a seed user, the next start on the platform one. */
    @Test
    public void thePlatformBuildLandsOnItsMainScreens() {
        ApiServer.createAccount("13811000005", "secret5", "小何");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.yl;
        assertEquals(MainActivity.class, d.firstStart("13811000005", "secret5").getClass());
        assertEquals(Arrays.asList("发现", "素材", "店铺", "我的"), tabs());
        ApiServer.setSeed("13811000005");
        d.launch();
        d.next(PlatformMainActivity.class);
    }

    /**
     * The platform build's 素材 tab shows the material page the platform keeps: its tabs, banner, each of its
     * categories (five to a row) and a discovery tab's projects.
     */
    @Test
    public void thePlatformBuildsMaterialTabShowsThePlatformsPage() {
        String page = "https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/material/spring";
        ApiServer.addMaterialTab("推荐动态", "dynamic", "");
        ApiServer.addMaterialTab("春季素材", "page", page);
        ApiServer.addMaterialProject(ApiServer.addMaterialTab("发现好物", "discovery", ""), "春季团购项目", "", page);
        ApiServer.addMaterialBanner("春季上新", "", page);
        ApiServer.addMaterialCategory("团队素材", "", "ylwfx:teamlist");
        ApiServer.addMaterialCategory("商品素材", "", "ylwfx:allgoods");
        ApiServer.addMaterialCategory("活动素材", "", "ylwfx:teamlist");
        ApiServer.createAccount("13811000009", "secret9", "小吴");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.yl;
        d.firstStart("13811000009", "secret9");
        d.idleUntil(() -> !PreferenceUtil.getMaterialProject().isEmpty()); // the start's pre-cache keeps the page
        d.tap("素材");
        d.see("推荐动态");
        d.see("春季素材");
        d.see("活动素材");
        d.tap("团队素材");
        d.next(TeamListActivity.class);
        d.back();
        d.tap("发现好物");
        d.see("春季团购项目");
        d.click(R.id.icon_discovery);
        Activity web = d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> page.equals(shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl()));
    }

    /** The platform build shows the start advertisement the login names, with its picture; a tap on it leads on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded for real
    public void theStartAdvertisementShowsItsPictureAndATapLeadsOn() {
        startWithAdvertisement("13811000007");
        assertTrue(d.find(R.id.iv_advertisement, ImageView.class).getDrawable().getIntrinsicWidth() > 0);
        d.click(R.id.iv_advertisement);
        d.next(TeamListActivity.class);
        assertEquals(0, ApiServer.adCloses("ad1"));
    }

    /** The close button stands on the advertisement's picture; a tap on it closes it, and the server counts it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartAdvertisementClosesAndTheCloseIsCounted() {
        startWithAdvertisement("13811000010");
        View close = d.find(R.id.iv_close, View.class);
        assertTrue(close.getGlobalVisibleRect(new Rect())); // not cut off
        d.click(R.id.iv_close);
        d.idleUntil(() -> ApiServer.adCloses("ad1") == 1);
        assertFalse(close.isShown());
    }

    /** The platform build's first start, with an advertisement (a 400x600 picture leading to the teams) set. */
    private void startWithAdvertisement(String mobile) {
        Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ApiServer.setStartAd("ad1", png.toByteArray(), 400, 600, "ylwfx:teamlist");
        ApiServer.createAccount(mobile, "secret", "小梁");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.yl;
        d.firstStart(mobile, "secret");
        d.shows(R.id.iv_advertisement);
    }

    /** The labels of the main screen's tabs. */
    private List<String> tabs() {
        TabWidget tabs = d.find(android.R.id.tabs, TabWidget.class);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) firstOf(tabs.getChildTabViewAt(i), TextView.class)).getText().toString());
        }
        return labels;
    }

    /** The value shown above a figure's label on the home page. */
    private int figure(String label) {
        List<String> texts = d.texts();
        String value = texts.get(texts.indexOf(label) - 1);
        return value.matches("\\d+") ? Integer.parseInt(value) : -1;
    }

    /** Taps the ticker's notice with the title while it fades out, the next one sliding in beside it. */
    private void tapOutgoingNotice(String title) {
        TextView outgoing = (TextView) d.screen().findViewById(R.id.notifyTv2);
        TextView incoming = (TextView) d.screen().findViewById(R.id.notifyTv);
        d.idleUntil(() -> outgoing.isShown() && outgoing.getText().toString().equals(title)
                && !incoming.getText().toString().equals(title));
        outgoing.performClick();
    }

    /** Taps the banner's current picture. */
    private void tapBanner() {
        ViewPager pager = (ViewPager) firstOf(d.find(R.id.bannerViewPager, View.class), ViewPager.class);
        pager.getChildAt(0).performClick();
        d.idleUntil(() -> true);
    }

    private static WebView webView(View root) {
        return (WebView) firstOf(root, WebView.class);
    }

    /** The first view of the type at or under the root. */
    private static View firstOf(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
