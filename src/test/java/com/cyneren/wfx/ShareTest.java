package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.comm.MD5Util;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.setting.ShopDecoratorActivity;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;

import java.util.Arrays;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.ApiServer;
import server.Mine;

/** Web pages in the app's container, the share panel and its platforms, picking and taking photos. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit makes a new instance for each test, so every test drives the app with a driver of its
     * own.
     */
    private final AppDriver d = new AppDriver();

    /** Logs in as a new account and opens the about page (a web page in the container) from the mine tab. */
    private YLBaseWebView aboutPage(String mobile) {
        // Each test signs up with a mobile number no other test uses.
        ApiServer.createAccount(mobile, "secret", "小周");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("关于我们");
        d.tap("关于我们");
        d.next(YLBaseWebViewActivity.class);
        // The bridge and the loaded URLs are read from the page's WebView, not from the activity.
        return webView(d.screen().getWindow().getDecorView());
    }

    /**
     * Depth-first over the view tree; the first container WebView found wins, and null means the
     * tree holds none.
     */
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
        // The condition holds at once, so this only gives queued work its turn before the test
        // reads the result.
        d.idleUntil(() -> true);
    }

    /** The user's device has the client app with this package installed. */
    static void install(String packageName) {
        // Only the package name is set, which is enough for a lookup of that package to find it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static final String PAGE_SHARE = "{\"share_title\":\"供货商简介\",\"share_desc\":\"来看看\","
            + "\"share_url\":\"https://h5.example/apps/supplier/about\",\"share_image\":\"\",\"share_type\":\"1\"}";

    /**
     * The page's script engine runs the call the app loaded into it: the bridge call that hands a name the data
     * the page keeps under it (javascript:android.__yl_bridge_invoke('n',android.__yl_bridge_exec('n'))).
     */
    private void runScript(YLBaseWebView page) {
        // The back-reference makes the invoke name match the exec name, and matches() needs the
        // whole URL to be this one call.
        java.util.regex.Matcher call = java.util.regex.Pattern
                .compile("javascript:android\\.__yl_bridge_invoke\\('([^']+)',android\\.__yl_bridge_exec\\('\\1'\\)\\)")
                .matcher(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl(), call.matches());
        YLBaseWebView.Bridge bridge = (YLBaseWebView.Bridge) shadowOf(page).getJavascriptInterface("android");
        // The exec runs first, as the argument of invoke, so the app gets back the data stored
        // under that name.
        bridge.__yl_bridge_invoke(call.group(1), bridge.__yl_bridge_exec(call.group(1)));
        d.idleUntil(() -> true);
    }

    @Test
    public void aPageSharedToWeChatReachesWeChatWithItsTitleAndLink() {
        YLBaseWebView page = aboutPage("13870100001");
        install("com.tencent.mm");
        YLBaseWebView.Bridge bridge = (YLBaseWebView.Bridge) shadowOf(page).getJavascriptInterface("android");
        // The two-argument exec stores the data, and runScript later reads it back under the same
        // name.
        bridge.__yl_bridge_exec("ylwfx:share", PAGE_SHARE); // the page keeps its share data
        invoke(page, "showShareMenu", "{}");
        d.click(R.id.iv_share);
        // This has to come before the platform tap, because the share data reaches the app only
        // through the call it loaded into the page.
        runScript(page);
        d.tap("微信好友");
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        // This takes the oldest queued start, so it has to be the share's intent and not one left
        // over from logging in.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("供货商简介", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text only has to end with the link, since other words may come before it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.example/apps/supplier/about"));
        android.net.Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM); // the page has none: the default, a local file
        assertTrue(picture.toString(), new java.io.File(picture.getPath()).isFile());

        // the page's own share call goes straight to the platform it names (1: QQ friends)
        install("com.tencent.mobileqq");
        invoke(page, "share", "{\"share_type\":1,\"share_content_type\":1,\"share_title\":\"供货商简介\","
                + "\"share_content\":\"来看看\",\"share_url\":\"https://h5.example/apps/supplier/about\",\"share_image\":\"https://img.example/a.jpg\"}");
        sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // With the page's own call, the text is exactly the content, a newline, then the link.
        assertEquals("来看看\nhttps://h5.example/apps/supplier/about", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutWeChatTheShareSaysToInstallIt() {
        YLBaseWebView page = aboutPage("13870100002");
        // Passing the data through invoke rather than storing it with exec brings up the panel
        // without the share icon tap.
        invoke(page, "ylwfx:share", PAGE_SHARE);
        d.tap("微信好友");
        d.idleUntil(() -> ShadowToast.showedToast("请先安装微信客户端"));
        // This test installs no client app, so no share is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Links a page follows, each with the screen the app's router opens for it. */
    private static final String[][] ROUTES = {
            {"ylwfx:setting", "com.cyneren.wfx.module.mine.MySettingActivity"},
            {"ylwfx:mycapital", "com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity"},
            {"ylwfx:member:" + "{PASSPORT}," + "{SHOP}", "com.cyneren.wfx.module.mine.MyBasicInfoActivity"},
            {"ylwfx:orderlist:seletedtab=1", "com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity"},
            {"ylwfx:customerlist", "com.cyneren.wfx.module.mine.MyCustomerActivity2"},
            {"ylwfx:teamlist", "com.cyneren.wfx.module.team.teamlist.TeamListActivity"},
            {"ylwfx:globalsearch", "com.cyneren.wfx.module.find.FindMainSearchActivity"},
            {"ylwfx:shopcart", "com.cyneren.wfx.module.shopcart.ShoppingCartActivity"},
            {"ylwfx:allgoods", "com.cyneren.wfx.module.product.ProductAllActivity"},
            {"ylwfx:brandlist", "com.cyneren.wfx.module.FragmentToActivity"},
            {"ylwfx:goods:product_id=7", "com.cyneren.wfx.module.product.ProductDetailActivity"},
            {"ylwfx:supplier:supplier_id=1", "com.cyneren.wfx.module.team.SupplierTeamHostActivity"},
            {"https://h5.example/supplier/show/7", "com.cyneren.wfx.module.product.ProductDetailActivity"},
    };

    @Test
    public void theWebContainerLoadsThePageWithItsHeadersAndRoutesThePagesLinksAndCalls() {
        YLBaseWebView page = aboutPage("13870100011");
        ShadowWebView web = shadowOf(page);
        // The page is opened on the configured domain with supplier_id=1.
        assertEquals("https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/supplier/about?supplier_id=1",
                web.getLastLoadedUrl());
        assertNull(web.getLastAdditionalHttpHeaders().get("Authorization")); // its host is on no white list
        for (String[] route : ROUTES) {
            String link = route[0].replace("{PASSPORT}", PreferenceUtil.getInstance().getPassport_id())
                    .replace("{SHOP}", PreferenceUtil.getInstance().getShopId());
            // The client is called directly, as the WebView would call it when the page follows a
            // link.
            web.getWebViewClient().shouldOverrideUrlLoading(page, link);
            d.idleUntil(() -> true);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The null check lets a route that opens nothing fail with its link as the message
            // instead of a NullPointerException.
            assertEquals(link, route[1], started == null ? null : started.getComponent().getClassName());
        }

        invoke(page, "showPage", "{\"url\":\"ylwfx:mycapital\"}");
        assertEquals(MyIncomeOrWithdrawActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        invoke(page, "previewImage", "{\"imageUrls\":[\"https://img.example/1.jpg\",\"https://img.example/2.jpg\"],\"selectIndex\":1}");
        assertEquals(PicturesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        invoke(page, "service", "{\"action\":\"service:paste:string=店铺口令\"}");
        assertEquals("店铺口令", ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        invoke(page, "configRightBarButtonItems",
                "{\"buttons\":[{\"name\":\"设置\",\"action_type\":\"native\",\"action_params\":\"ylwfx:setting\"}]}");
        d.tap("设置");
        d.next(MySettingActivity.class);
        d.back();

        // The second container loads a host that, unlike the about page, gets an Authorization
        // header.
        invoke(page, "webView", "{\"url\":\"https://m.site-one.example/apps/stat/index\"}");
        d.next(YLBaseWebViewActivity.class);
        ShadowWebView other = shadowOf(webView(d.screen().getWindow().getDecorView()));
        assertEquals("https://m.site-one.example/apps/stat/index", other.getLastLoadedUrl());
        // The header splits on spaces and dots into at least five parts, so a space or dot inside
        // the client id or passport would shift every index.
        String[] auth = other.getLastAdditionalHttpHeaders().get("Authorization").split("[ .]");
        JalvaDorConstant.SECRET_HEADER client = JalvaDorConstant.getMode();
        assertEquals(Arrays.asList("wdwdapp", client.getClient_id(), PreferenceUtil.getInstance().getPassport_id()),
                Arrays.asList(auth).subList(0, 3));
        // The signature covers parts one to three plus the client secret, which is why part three
        // is checked only here.
        assertEquals(MD5Util.string2MD5(auth[1] + auth[2] + auth[3] + client.getClient_secret()), auth[4]);

        // an authorizing page on a white-listed host is loaded again with the user's agent token
        String authorize = "https://m.site-one.example/oauth/authorize?client_id=shopapp&redirect_uri=x";
        // The link goes through the second container's client, with that container's own WebView.
        other.getWebViewClient().shouldOverrideUrlLoading(webView(d.screen().getWindow().getDecorView()), authorize);
        // The reload need not come at once, so the test waits for the header instead of checking
        // once.
        d.idleUntil(() -> other.getLastAdditionalHttpHeaders().containsKey("X-OAuth-Agent"));
        assertEquals(authorize, other.getLastLoadedUrl());
        // The header is token, timestamp and signature joined by "-", so the token itself cannot
        // hold a "-".
        String[] agent = other.getLastAdditionalHttpHeaders().get("X-OAuth-Agent").split("-");
        // The fake server maps the token back to the mobile it was issued for.
        assertEquals("13870100011", Mine.agentTokenOwner(agent[0]));
        long ts = Long.parseLong(agent[1]); // the app signs with its clock read once more, maybe a second on
        assertTrue(agent[2].equals(MD5Util.string2MD5(agent[0] + "shopapp" + client.getClient_secret() + ts))
                || agent[2].equals(MD5Util.string2MD5(agent[0] + "shopapp" + client.getClient_secret() + (ts + 1))));

        invoke(webView(d.screen().getWindow().getDecorView()), "nativeSelector", "{\"type\":\"popViewController\"}");
        d.up();
        // After the second container is closed, the screen left is the first one.
        assertTrue(d.screen() instanceof YLBaseWebViewActivity);
    }

    /** What the app last handed the page's callback (javascript:android.__yl_bridge_exec('name','data')), as JSON. */
    private static JSONObject callback(YLBaseWebView page, String name) {
        // The greedy group runs to the last "')", so quotes inside the data are still captured
        // whole.
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("javascript:android\\.__yl_bridge_exec\\('([^']+)','(.*)'\\)")
                .matcher(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl(), call.matches());
        assertEquals(name, call.group(1));
        return JSON.parseObject(call.group(2));
    }

    @Test
    public void aPageHasPhotosPickedUploadedAndPreviewed() throws Exception {
        YLBaseWebView page = aboutPage("13870100021");
        // The files come back in the order they are named, which pickPhotos and the paths checked
        // below rely on.
        java.io.File[] photos = d.placePhotos("a.jpg", "b.jpg");
        invoke(page, "systemPhoto", "{\"action\":\"choose\",\"count\":2,\"callbackName\":\"picked\"}");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0, 1);
        JSONObject picked = callback(page, "picked");
        assertEquals(Arrays.asList(photos[0].getPath(), photos[1].getPath()), picked.getJSONArray("data").toJavaList(String.class));

        // The JSON array's text form is spliced in as it stands, so the upload gets exactly the
        // paths the pick returned.
        invoke(page, "systemPhoto", "{\"action\":\"upload\",\"callbackName\":\"uploaded\",\"localIds\":"
                + picked.getJSONArray("data") + "}");
        d.idleUntil(() -> ShadowToast.showedCustomToast("上传成功", R.id.chapterName));
        JSONArray urls = callback(page, "uploaded").getJSONArray("data");
        assertEquals(2, urls.size());
        for (Object url : urls) {
            // Each URL has to be on the upload host and also serve content that is not empty.
            assertTrue(String.valueOf(url), String.valueOf(url).startsWith("https://" + System.getProperty("qiniu.up.host") + "/"));
            try (java.io.InputStream in = new java.net.URL(String.valueOf(url)).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }

        invoke(page, "systemPhoto", "{\"action\":\"preview\",\"callbackName\":\"thumbs\",\"localIds\":[\""
                + photos[1].getPath() + "\",\"/data/elsewhere.jpg\"]}");
        assertEquals(1, callback(page, "thumbs").getJSONArray("data").size()); // only what the user picked
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAsTheAvatar() throws Exception {
        ApiServer.createAccount("13870100071", "secret", "小吴");
        d.firstStart("13870100071", "secret");
        d.tap("取消");
        d.tap("我的");
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
        // Granted before the tap, so taking the photo goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        d.click(R.id.iv_logo);
        d.tap("拍照");
        // the camera app's part: it writes the picture to the output the app gave it and answers OK
        Intent capture = shadowOf(d.screen()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // An 8×8 JPEG at quality 90 is enough to give the upload real image data.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the picture reaches the app only through the output URI
        // it chose.
        shadowOf(d.screen()).receiveResult(capture, Activity.RESULT_OK, null);
        // The avatar starts as an empty string, not null, or isEmpty() would throw here.
        d.idleUntil(() -> !ApiServer.profile("13870100071").getString("avatar").isEmpty());
        String avatar = ApiServer.profile("13870100071").getString("avatar");
        assertTrue(avatar, avatar.startsWith("https://" + System.getProperty("qiniu.up.host") + "/"));
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** The share panel's platforms, each with the client app it hands the share to. */
    private static final String[][] PLATFORMS = {{"微信好友", "com.tencent.mm"}, {"朋友圈", "com.tencent.mm"},
            {"QQ好友", "com.tencent.mobileqq"}, {"QQ空间", "com.tencent.mobileqq"}, {"微博", "com.sina.weibo"}};

    /** Opens the own shop's share panel on the my-shops screen. */
    private void shareOwnShop() {
        d.see("分享店铺");
        d.tap("分享店铺");
        d.see("微信好友");
    }

    @Test
    public void theShopIsSharedToEachPlatformWithItsTitleAndLinkAndItsLinkCopied() {
        ApiServer.createAccount("13870100031", "secret", "小周的店");
        d.firstStart("13870100031", "secret");
        d.tap("取消");
        // Every client app is installed before the loop, so no platform hits a missing-app path.
        for (String[] p : PLATFORMS) install(p[1]);
        d.route("ylwfx:myshopindex");
        d.next(MyShopActivity.class);
        String link = "https://sandbox.shop-test.example/d/" + PreferenceUtil.getInstance().getShopId();
        for (String[] p : PLATFORMS) {
            // The panel is closed at the end of each round, so it is opened again here.
            shareOwnShop();
            // Cleared so that the previous round's "分享成功" toast cannot end the wait below.
            ShadowToast.reset();
            d.tap(p[0]);
            d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(p[0], p[1], sent.getPackage());
            // Subject and text are joined because either one may hold the title or the link.
            String all = sent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + sent.getStringExtra(Intent.EXTRA_TEXT);
            // Weibo gets the page that opens the shop's mini program
            String expected = p[1].equals("com.sina.weibo") ? "https://sandbox.shop-test.example/weibo/"
                    + java.util.Base64.getEncoder().encodeToString(("pages/home/home?c=" + PreferenceUtil.getInstance().getShopId()
                    + "&t=share").getBytes()) : link;
            assertTrue(p[0] + ": " + all, all.contains("小周的店") && all.contains(expected));
            d.tap("取消");
        }
        shareOwnShop();
        d.tap("复制链接");
        d.idleUntil(() -> ShadowToast.showedToast("复制完成"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Title and link are separated by "\r\n".
        assertEquals("小周的店\r\n" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** WeChat installed with its maker's signature and SDK level, which the WeChat SDK checks before it sends a request. */

    @Test
    public void theShopsMiniProgramCardReachesWeChatAsASdkRequestAndItsShortLinkIsCopied() throws Exception {
        ApiServer.createAccount("13870100051", "secret", "小郑的店");
        d.firstStart("13870100051", "secret");
        d.tap("取消");
        d.installWeChat();
        // the shop's background picture, which its mini-program card shows
        d.placePhotos("banner.jpg");
        d.route("ylwfx:myshopindex");
        d.next(MyShopActivity.class);
        d.tap("店铺设置");
        d.next(ShopSettingActivity.class);
        d.tap("店铺装修");
        d.next(ShopDecoratorActivity.class);
        d.tap("店铺背景");
        d.next(SetShopBackgroundActivity.class);
        d.click(R.id.changeBackgroundBtn);
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0);
        d.tap("保存");
        d.up();
        d.back();
        d.back();
        d.back();
        // Cleared so that the intent read below is the share's and not one from the screens walked
        // through above.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        d.route("ylwfx:fxshopindex");
        d.next(ShopProductActivity.class);
        String shopId = PreferenceUtil.getInstance().getShopId();
        d.tap("分享店铺");
        d.tap("微信小程序");
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The SDK request names a component, so the package is read from it rather than from
        // getPackage().
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals(JalvaDorConstant.getMode().getMiniprogramshopKey() + "@app", card.userName); // as the SDK names it
        // The card's path has ".html", while the short link resolves to the same path without it.
        assertEquals("pages/home/home.html?c=" + shopId + "&t=share", card.path);
        assertTrue(req.message.title, req.message.title.startsWith("小郑的店"));
        // A JPEG begins with the bytes FF D8; read low byte first, that gives (0xD8 << 8) | 0xFF =
        // 0xD8FF.
        assertEquals(0xd8ff, (req.message.thumbData[1] & 0xff) << 8 | req.message.thumbData[0] & 0xff); // the background, a JPEG

        d.tap("取消");
        d.tap("分享店铺");
        d.tap("小程序短链");
        d.idleUntil(() -> ShadowToast.showedToast("微信小程序短链复制完成，请发送给好友或发送到朋友圈"));
        String copied = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("小郑的店\r\n"));
        // The short link is whatever follows the last newline, and the fake server resolves it to
        // the page it stands for.
        assertEquals("pages/home/home?c=" + shopId + "&t=share", Mine.shortLinkPage(copied.substring(copied.lastIndexOf("\n") + 1)));
    }

    @Test
    public void weChatsAnswersToAShareOrAMiniProgramAreToldAndLeadOn() {
        ApiServer.createAccount("13870100061", "secret", "小孙");
        d.firstStart("13870100061", "secret");
        d.tap("取消");
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        d.wechatAnswers(shared);
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        // Each answer is told on top of the current screen, so the test steps back before sending
        // the next one.
        d.up();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        d.wechatAnswers(cancelled);
        d.idleUntil(() -> ShadowToast.showedToast("取消分享"));
        d.up();

        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.extMsg = "P2001"; // the mini program paid this pay id
        d.wechatAnswers(paid);
        // The pay id from extMsg reaches the result screen as its order id.
        assertEquals("P2001", d.next(PayResultNewActivity.class).getIntent().getStringExtra(Constants.ORDER_ID));
        d.back();
        d.wechatAnswers(new WXLaunchMiniProgram.Resp()); // back without paying: the order list
        d.next(MyOrdersListActivity.class);
    }
}
