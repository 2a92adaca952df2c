package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationSelectProductActivity;
import com.cyneren.wfx.module.product.category.CategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.EditProductTagActivity;
import com.cyneren.wfx.module.product.category.ProductTagListActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.SearchPActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;
import com.cyneren.wfx.module.shop.combinationgroup.GroupBuyDetailActivity;
import com.cyneren.wfx.module.shop.publish.PublishProductActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.setting.BaseShopTextActivity;
import com.cyneren.wfx.module.shop.setting.ShopCoverSettingActivity;
import com.cyneren.wfx.module.shop.setting.ShopDecoratorActivity;
import com.cyneren.wfx.module.shop.setting.ShopWexinQrcodeActivity;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseVShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopProductStyle.ShopProductListStyleActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.VShopSettingActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.pickerview.TimePickerDialog;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Shops;
import server.Teams;
import server.WeChatApi;

/** The user's own shop from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private final AppDriver d = new AppDriver();

    /** Signs a new account in to the main screen, past the storage permission dialog. */
    private void start(String mobile, String nickname) {
        ApiServer.createAccount(mobile, "secret", nickname);
        login(mobile);
    }

    private void login(String mobile) {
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
        List<T> found = new ArrayList<>();
        collect(v, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views in the tree, shown or not, the root first. */
    private static List<View> tree(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(tree(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** What the page calls through the app's JS bridge (android.__yl_bridge_invoke). */
    private void page(String name, String data) {
        YLBaseWebView web = webView();
        ((YLBaseWebView.Bridge) shadowOf(web).getJavascriptInterface("android")).__yl_bridge_invoke(name, data);
        d.idleUntil(() -> true);
    }

    /** The own shop and the supplier's, opened on the server's apply page; each row's entries. */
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
        // the own shop: its QR code, its page, its settings
        tapInRow("小店主", "店铺二维码");
        d.see("保存图片");
        d.tap("取消");
        tapInRow("小店主", "店铺预览");
        d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> ("https://sandbox.shop-test.example/d/" + PreferenceUtil.getInstance().getShopId()).equals(shadowOf(webView()).getLastLoadedUrl()));
        d.back();
        tapInRow("小店主", "店铺设置");
        d.next(ShopSettingActivity.class);
        d.see("小店主");
        d.back();
        assertTrue(d.screen() instanceof MyShopActivity);
    }

    /** The own shop's texts, logo, decoration and WeChat QR code, kept and shown again after a new start. */
    @Test
    public void ownShopSettingsAndDecorationAreKeptAndShownAgain() {
        Shops.defaultCovers("https://covers.example/1.png", "https://covers.example/2.png");
        start("13830000011", "小美");
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseShopSettingActivity.class);
        editText("店铺名称", "");
        d.see("内容不能为空");
        d.tap("确定");
        d.type(R.id.modifyEditText, "小美的店");
        d.tap("保存");
        d.up();
        d.see("小美的店");
        editText("店铺介绍", "只卖好货");
        d.up();
        editText("客服电话", "01012345678");
        d.up();
        d.see("01012345678");

        d.placePhotos("logo.jpg", "qrcode.jpg", "banner.jpg");
        d.click(R.id.iv_logo);
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0);
        d.idleUntil(() -> !Shops.shop("13830000011").getString("pic_path").isEmpty());

        d.tap("店铺装修");
        d.next(ShopDecoratorActivity.class);
        d.click(R.id.iv_cover_open);
        d.next(ShopCoverSettingActivity.class);
        d.tap("保存");
        d.up();
        d.tap("店铺背景");
        d.next(SetShopBackgroundActivity.class);
        d.find(R.id.viewPager, ViewPager.class).setCurrentItem(1);
        d.tap("更换背景");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(2);
        d.tap("保存");
        d.up();
        d.tap("商品列表样式");
        d.next(ShopProductListStyleActivity.class);
        d.find(R.id.viewPager, ViewPager.class).setCurrentItem(1);
        d.tap("保存");
        d.up();
        d.back();

        d.tap("微信二维码");
        d.next(ShopWexinQrcodeActivity.class);
        d.tap("上传微信二维码");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(1);
        d.idleUntil(() -> d.screen().findViewById(R.id.view_qrcode).isShown());
        d.tap("保存");
        d.up();

        JSONObject kept = Shops.shop("13830000011");
        assertEquals("小美的店", kept.getString("shop_title"));
        assertEquals("只卖好货", kept.getString("desc"));
        JSONObject info = kept.getJSONObject("info");
        assertEquals("01012345678", info.getString("qq"));
        assertEquals(1, info.getIntValue("show_cover"));
        assertEquals("https://covers.example/1.png", info.getString("cover"));
        assertEquals("logo_center", info.getString("shop_banner_style"));
        assertTrue(kept.getString("shop_banner").startsWith("https://"));
        assertTrue(!kept.getString("shop_banner").equals(kept.getString("pic_path")));
        assertEquals("list", info.getString("product_list_style"));
        assertTrue(info.getString("wexin_qrcode").startsWith("https://"));

        // a new start reads the shop from the server again
        d.launch();
        d.next(EnterpriseMainTabHostActivity.class);
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseShopSettingActivity.class);
        d.see("小美的店");
        d.see("只卖好货");
        d.see("01012345678");
    }

    /** A shop opened in the supplier's name: its settings are read from and kept in that shop. */
    @Test
    public void theSuppliersShopSettingsAreKeptInIt() {
        ApiServer.createAccount("13830000021", "secret", "阿花");
        Shops.openVShop("13830000021", "1", "阿花专卖店");
        login("13830000021");
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseVShopSettingActivity.class);
        d.see("阿花专卖店");
        editText("店铺名称", "阿花的专卖店");
        d.up();
        d.see("阿花的专卖店");
        d.tap("店铺装修");
        d.next(ShopDecoratorActivity.class);
        d.tap("商品列表样式");
        d.next(ShopProductListStyleActivity.class);
        d.find(R.id.viewPager, ViewPager.class).setCurrentItem(2);
        d.tap("保存");
        d.up();
        d.back();
        d.back();

        JSONObject kept = Shops.vshop("13830000021", "1");
        assertEquals("阿花的专卖店", kept.getString("title"));
        assertEquals("large_pic", kept.getJSONObject("shop_info").getString("product_list_style"));
        assertEquals("阿花", Shops.shop("13830000021").getString("shop_title"));
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseVShopSettingActivity.class);
        d.see("阿花的专卖店");
    }

    /** The mini-program shop opens with the WeChat account the user signs in with; without WeChat nothing goes on. */
    @Test
    public void theMiniProgramShopOpensWithTheWeChatAccountSignedIn() {
        start("13830000032", "阿开");
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseShopSettingActivity.class);
        d.tap("开通小程序店铺");
        d.tap("确定");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        d.installWeChat();
        d.tap("开通小程序店铺");
        d.tap("确定");
        d.sentToWeChat();
        SendAuth.Resp authorized = new SendAuth.Resp(); // WeChat's part: its user authorizes the app
        authorized.code = WeChatApi.authorize("微信阿开");
        d.wechatAnswers(authorized);
        d.up();
        d.idleUntil(() -> ShadowToast.showedToast("开通成功"));
        d.shows(R.id.view_shopminiqrcode_preview);
        assertFalse(d.texts().contains("开通小程序店铺"));
    }

    /** The shop's QR code holds its share page and is saved; the previews; the mini-program's code and launch. */
    @Test
    public void theShopsCodesHoldItsPagesAndThePreviewsOpenThem() throws Exception {
        ApiServer.createAccount("13830000031", "secret", "阿码");
        Shops.wxminiOpened("13830000031", "union-31");
        login("13830000031");
        String shopId = PreferenceUtil.getInstance().getShopId();
        d.route("ylwfx:shopsetting_mmzl");
        d.next(EnterpriseShopSettingActivity.class);

        d.click(R.id.view_shop_h5_qrcode);
        d.see("保存图片");
        assertEquals("https://sandbox.shop-test.example/d/" + shopId, decode(d.find(R.id.iv_chadan_qr, ImageView.class)));
        d.tap("保存图片");
        d.idleUntil(() -> ShadowToast.showedToast("保存成功"));

        d.click(R.id.view_shop_h5_preview);
        d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> ("https://sandbox.shop-test.example/d/" + shopId).equals(shadowOf(webView()).getLastLoadedUrl()));
        d.back();

        d.click(R.id.view_shop_mini_qrcode);
        d.idleUntil(() -> Shops.miniCodes().contains("pages/home/home?c=" + shopId)
                && d.find(R.id.iv_chadan_qr, ImageView.class).getDrawable() != null); // WeChat's picture of the code shows
        d.tap("取消");

        // WeChat's part: installed with its maker's signature, it takes the launch request through its provider
        d.installWeChat();
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        d.click(R.id.view_shop_mini_preview);
        assertEquals("/launchWXMiniprogram", WeChat.path);
        assertEquals("pages/home/home?c=" + shopId + "&t=share&shop_id=" + shopId, WeChat.args[2]);
    }

    /** WeChat's provider, as the WeChat SDK reaches it: keeps the last request. */
    public static class WeChat extends AppDriver.ReadOnlyProvider {
        static String path;
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            path = uri.getPath();
            args = selectionArgs;
            return null;
        }
    }

    /** The text of the QR code the image view shows. */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The catalogue's products put on sale in one go ("一键上架") stand in the shop's list; off and on the shelf, top, delete. */
    @Test
    public void shopProductsGoOffAndOnTheShelfToTheTopAndAway() {
        Catalogue.product("红茶", "59.00", "40.00").stock(10);
        Catalogue.product("绿茶", "39.00", "25.00").stock(10);
        start("13830000041", "阿茶");
        putOnSale("红茶", "绿茶");
        d.see("红茶");
        d.see("采购 ¥40.00");
        d.see("¥59.00");

        operate("红茶", "下架");
        d.see("在售(1)");
        operate("置顶");
        d.shows(R.id.top_tv); // the list reloaded with the topped row
        d.tap("在售(1)");
        d.tap("已下架");
        d.see("已下架(1)");
        d.see("红茶");
        operate("上架");
        d.see("已下架(0)");
        assertEquals(Arrays.asList("绿茶:1:1", "红茶:1:0"), products("13830000041"));

        d.tap("已下架(0)");
        d.tap("在售");
        d.see("在售(2)");
        d.see("绿茶");
        assertTrue(d.find(R.id.top_tv, View.class).isShown());
        search("红茶");
        operate("删除");
        d.idleUntil(() -> products("13830000041").equals(Arrays.asList("绿茶:1:1")));

        // a reload shows what the server keeps
        d.back();
        d.route("ylwfx:fxshopindex");
        d.next(ShopProductActivity.class);
        d.see("在售(1)");
        d.see("绿茶");
        operate("取消置顶");
        d.idleUntil(() -> products("13830000041").equals(Arrays.asList("绿茶:1:0")));

        // shared as the shop's own product page
        installWeChat();
        operate("分享");
        d.tap("微信H5链接");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://sandbox.shop-test.example/i/"
                + Shops.products("13830000041").get(0).getString("bproduct_id")));
    }

    /**
     * A catalogue product put on sale at the shop's prices, then edited: SKU prices (out of range and empty refused)
     * and a new category; kept, and the list shows them.
     */
    @Test
    public void aShopProductIsPublishedAtItsPricesAndEdited() {
        Catalogue.Product shirt = Catalogue.product("T恤", "99.00", "60.00").sku("红色", "99.00", "60.00", 10).sku("白色", "89.00", "55.00", 10);
        start("13830000051", "阿衣");
        d.route("ylwfx:fxpublishproduct:product_id=" + shirt.id);
        d.next(PublishProductActivity.class);
        d.see("T恤");
        price(0, "120");
        d.idleUntil(() -> ShadowToast.showedToast("拼团价需在拿货价和零售价之间"));
        price(0, "99.00");
        price(1, "95.00");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("上架成功"));
        d.up();
        d.route("ylwfx:fxshopindex");
        d.next(ShopProductActivity.class);
        d.see("¥95.00");

        operate("修改");
        d.next(PublishProductActivity.class);
        d.see("T恤");
        d.see("白色");
        price(1, "50");
        d.idleUntil(() -> ShadowToast.showedToast("拼团价需在拿货价和零售价之间"));
        assertEquals("", nth(R.id.et_real_price, EditText.class, 1).getText().toString());
        price(1, "");
        d.idleUntil(() -> ShadowToast.showedToast("零售价不能为空"));
        price(1, "90.00");

        d.click(R.id.product_category);
        d.next(ProductTagListActivity.class);
        d.tap("添加分类");
        d.next(EditProductTagActivity.class);
        d.type(R.id.modifyEditText, "夏装");
        d.tap("保存");
        d.up();
        d.tap("夏装");
        d.tap("保存");
        d.up();
        d.see("夏装");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("编辑成功"));
        d.up();
        d.see("¥90.00");
        JSONObject kept = Shops.products("13830000051").get(0);
        assertEquals("90.00", kept.getString("price"));
        assertEquals(Arrays.asList("夏装"), kept.getJSONArray("tags"));

        // no longer the supplier's distributor: the product can't be edited
        ApiServer.setSupplierStatus("13830000051", "forbid", 0);
        operate("修改");
        d.next(PublishProductActivity.class);
        d.idleUntil(() -> ShadowToast.showedToast("未成为分销商或者被禁止分销"));
    }

    /** Categories added (bad names refused), a product put in one, renamed, one deleted in the batch edit; the list by category, also by one added while the list shows. */
    @Test
    public void shopCategoriesAreAddedFilledRenamedAndDeleted() {
        Catalogue.product("牛仔裤", "199.00", "120.00").stock(5);
        Catalogue.product("衬衫", "129.00", "80.00").stock(5);
        start("13830000061", "阿裤");
        putOnSale("牛仔裤", "衬衫");
        d.click(R.id.tagsRB);
        d.tap("添加分类");
        d.next(EditProductTagActivity.class);
        d.type(R.id.modifyEditText, "这是一个超过十个字的名字");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("类别名称必须在1~10个字符之间"));
        d.type(R.id.modifyEditText, "新品");
        d.tap("保存");
        d.up();
        d.see("新品");
        d.tap("添加分类");
        d.next(EditProductTagActivity.class);
        d.type(R.id.modifyEditText, "新品");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("分类名称已存在"));
        d.type(R.id.modifyEditText, "热卖");
        d.tap("保存");
        d.up();
        d.see("热卖");

        d.tap("新品");
        d.next(CategoryDetailsActivity.class);
        d.find(R.id.viewPager, ViewPager.class).setCurrentItem(1);
        d.see("牛仔裤");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a moment since the last tap
        d.click(R.id.iv_change);
        d.idleUntil(() -> tagTitles("13830000061").equals(Arrays.asList("衬衫:", "牛仔裤:新品")));
        d.click(R.id.tv_category);
        d.next(EditProductTagActivity.class);
        d.type(R.id.modifyEditText, "上新");
        d.tap("保存");
        d.up();
        d.see("上新");
        d.back();
        d.see("上新");

        d.tap("批量管理");
        d.see("拖动排序，点击删除");
        nth(R.id.deleteBtn, View.class, 0).performClick();
        d.tap("保存");
        d.idleUntil(() -> tagTitles("13830000061").equals(Arrays.asList("衬衫:", "牛仔裤:上新")));
        d.back();
        d.route("ylwfx:fxshopindex");
        d.next(ShopProductActivity.class);
        d.see("在售(2)");
        View categoryTab = textIn(d.find(R.id.shopProductSelectView, View.class), "分类");
        while (!categoryTab.isClickable()) categoryTab = (View) categoryTab.getParent();
        categoryTab.performClick();
        d.tap("上新");
        d.see("在售(1)");
        d.see("牛仔裤");

        // 分类 on top chosen while the sort menu is open keeps the list; a category added there filters it
        d.tap("排序");
        d.click(R.id.tagsRB);
        d.tap("添加分类");
        d.next(EditProductTagActivity.class);
        d.type(R.id.modifyEditText, "特价");
        d.tap("保存");
        d.up();
        d.tap("上新"); // the list's category tab, named after the last pick
        d.tap("特价");
        d.click(R.id.shopProductRB);
        d.see("该标签下暂无商品");
        d.see("在售(0)");
    }

    /** Each shop product's title and category names, as the stand-in keeps them. */
    private static List<String> tagTitles(String mobile) {
        List<String> out = new ArrayList<>();
        for (JSONObject p : Shops.products(mobile)) out.add(p.getString("title") + ":" + String.join(",", p.getJSONArray("tags").toJavaList(String.class)));
        return out;
    }

    /** Group buys made of shop products (wrong fields refused), one edited before it starts (a turn closes its time picker), one stopped; the lists; the share. */
    @Test
    public void groupBuysAreCreatedEditedStoppedAndShared() {
        Catalogue.product("拼团鞋", "299.00", "200.00").image("https://img.example/shoe.jpg").sku("38码", "299.00", "200.00", 50);
        Catalogue.product("拼团包", "199.00", "120.00").image("https://img.example/bag.jpg").sku("黑色", "199.00", "120.00", 50);
        start("13830000071", "阿团");
        putOnSale("拼团鞋", "拼团包");
        d.back();
        d.route("ylwfx:pintuanindex");
        d.next(GroupCombinationActivity.class);
        d.see("暂无内容");

        // one to start later: each missing or wrong field is refused
        newGroupBuy("拼团鞋");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("成团人数不能为空"));
        d.type(R.id.et_group_number, "2");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("成团人数仅限3-100人内"));
        d.type(R.id.et_group_number, "3");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("尚未选择开始时间"));
        pickTime(R.id.tv_start_time, 1);
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("尚未选择结束时间"));
        pickTime(R.id.tv_end_time, 0);
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("开始时间不能晚于结束时间"));
        pickTime(R.id.tv_end_time, 2);
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("拼团价不能为空"));
        price(0, "150");
        d.idleUntil(() -> ShadowToast.showedToast("拼团价需在可设置区间内"));
        price(0, "259");
        d.tap("保存");
        d.next(CreateGroupBuySuccessActivity.class);
        d.see("拼团创建成功");
        installWeChat();
        d.tap("微信好友");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/pt/pt"));
        d.back();
        d.up();
        d.up();
        d.see("拼团鞋");
        d.see("¥259");
        assertEquals("拼团鞋:1:3", groupBuys("13830000071").get(0));

        // edited before it starts
        d.tap("拼团鞋");
        d.next(GroupBuyDetailActivity.class);
        d.see("拼团详情");
        d.see("38码");
        d.click(R.id.tv_start_time);
        d.see("日期选择");
        d.screen().recreate(); // the phone turned while the picker shows: the page stays, the picker closes
        d.see("38码");
        assertFalse(d.texts().contains("日期选择"));
        d.type(R.id.et_group_number, "5");
        d.tap("保存");
        d.up();
        d.idleUntil(() -> groupBuys("13830000071").get(0).equals("拼团鞋:1:5"));

        // one going on now, stopped
        newGroupBuy("拼团包");
        d.type(R.id.et_group_number, "4");
        pickTime(R.id.tv_start_time, 0);
        pickTime(R.id.tv_end_time, 2);
        price(0, "150");
        d.tap("保存");
        d.next(CreateGroupBuySuccessActivity.class);
        d.back();
        d.up();
        d.up();
        d.see("拼团包");
        assertEquals("拼团包:2:4", groupBuys("13830000071").get(1));
        d.tap("拼团包");
        d.next(GroupBuyDetailActivity.class);
        d.tap("立即结束");
        d.tap("是");
        d.up();
        d.idleUntil(() -> groupBuys("13830000071").get(1).equals("拼团包:3:4"));
        ViewPager tabs = d.find(R.id.viewPager, ViewPager.class);
        tabs.setCurrentItem(3);
        View ended = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3).getView();
        d.idleUntil(() -> textIn(ended, "拼团包") != null && textIn(ended, "拼团鞋") == null);
    }

    /** The account's group buys as the stand-in keeps them: title:status:people. */
    private static List<String> groupBuys(String mobile) {
        List<String> out = new ArrayList<>();
        for (JSONObject g : Shops.groupBuys(mobile)) out.add(g.getString("title") + ":" + g.getIntValue("status") + ":" + g.getIntValue("join_num"));
        return out;
    }

    /** From the group buys list: 创建, the shop product chosen, its group buy page. */
    private void newGroupBuy(String title) {
        d.tap("创建");
        d.next(GroupCombinationSelectProductActivity.class);
        d.tap(title);
        d.next(GroupBuyDetailActivity.class);
        d.see("创建拼团");
    }

    /**
     * Picks a time on the picker the field opens, scrolling its wheels as the user does: as it shows (now, where none
     * was picked yet: 0), a little later (1: five minutes, else an hour, a day, a month), or days later (2: two days,
     * else a month).
     */
    private void pickTime(int field, int later) {
        d.click(field);
        d.see("日期选择");
        TimePickerDialog picker = (TimePickerDialog) ((FragmentActivity) d.screen()).getSupportFragmentManager().findFragmentByTag("all");
        List<YLWheelView> wheels = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), YLWheelView.class, wheels);
        int[][] steps = later == 1 ? new int[][]{{4, 5}, {3, 1}, {2, 1}, {1, 1}} : later == 2 ? new int[][]{{2, 2}, {1, 1}} : new int[0][];
        for (int[] step : steps) {
            YLWheelView wheel = wheels.get(step[0]);
            int before = wheel.getCurrentItem();
            wheel.setCurrentItem(before + step[1]);
            if (wheel.getCurrentItem() == before) continue;
            picker.onScrollingFinished(wheel); // the scroll ends there
            break;
        }
        d.tap("确定");
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
        for (View each : tree(v)) if (type.isInstance(each)) into.add(type.cast(each));
    }

    /** WeChat's client is on the device. */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The platform build's shop tab (the build type set as that build sets it): the sources' new goods, the goods
     * sources put on top, the cooperation ended (refused while in one of the supplier's teams), an independent
     * team left; its search screen, where a search that finds nothing shows the empty notice until one finds goods,
     * whose row opens its product.
     */
    @Test
    public void thePlatformBuildsShopTabListsTheSourcesAndTheirGoods() {
        Catalogue.Product good = Catalogue.product("平台好物", "88.00", "50.00").stock(5);
        ApiServer.createAccount("13830000091", "secret", "团长");
        ApiServer.createAccount("13830000092", "secret", "阿平");
        String own = Teams.createTeam("13830000091", "平台团", "independent");
        Teams.join("13830000092", own);
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.yl;
        try {
            assertEquals(MainActivity.class, d.firstStart("13830000092", "secret").getClass());
            d.tap("店铺");
            d.see("近期上新");
            d.see("平台好物");
            d.tap("我的货源");
            d.see("平台团");
            assertEquals(Arrays.asList("本地供货商", "平台团"), sourceTitles());
            UiHelper.startSearchPActivity(d.screen()); // the search screen's own starter, which no build calls
            d.next(SearchPActivity.class);
            d.type(R.id.edit_search, "手机壳");
            d.tap("搜索");
            d.see("抱歉，没有搜到您要的信息~");
            d.type(R.id.edit_search, "好物");
            d.tap("搜索");
            d.idleUntil(() -> true);
            d.see("货源商品");
            d.see("平台好物");
            assertFalse("the empty notice still shows beside the goods", d.texts().contains("抱歉，没有搜到您要的信息~"));
            d.tap("平台好物"); // a goods row opens its product
            assertEquals(good.id, d.next(ProductDetailActivity.class).getIntent().getStringExtra("key_product_id"));
            d.back();
            d.back();

            manage("平台团");
            d.tap("置顶");
            d.idleUntil(() -> sourceTitles().equals(Arrays.asList("平台团", "本地供货商")));
            manage("本地供货商");
            d.tap("取消合作");
            d.tap("确定");
            d.idleUntil(() -> sourceTitles().equals(Arrays.asList("平台团")));
            manage("平台团");
            d.tap("取消合作");
            d.tap("确定");
            d.idleUntil(() -> sourceTitles().isEmpty());
            assertTrue(Teams.teamsOfShop(PreferenceUtil.getInstance().getShopId()).isEmpty());

        } finally {
            JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
        }
    }

    /** The titles the goods sources list shows, top to bottom. */
    private List<String> sourceTitles() {
        List<String> out = new ArrayList<>();
        for (TextView t : all(d.screen().getWindow().getDecorView(), R.id.title)) if (t.isShown()) out.add(t.getText().toString());
        return out;
    }

    /** Opens the goods source's 管理 sheet. */
    private void manage(String title) {
        d.see(title);
        View row = textIn(d.screen().getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        List<View> button = new ArrayList<>();
        collect(row, R.id.modifyItemTv, button);
        button.get(0).performClick();
        d.idleUntil(() -> true);
    }

    private static List<TextView> all(View v, int id) {
        List<View> found = new ArrayList<>();
        collect(v, id, found);
        List<TextView> out = new ArrayList<>();
        for (View f : found) out.add((TextView) f);
        return out;
    }

    /** Ticks these products in the goods tab and puts them on sale in one go ("一键上架"); then the shop's list. */
    private void putOnSale(String... titles) {
        d.tap("商品");
        for (String title : titles) {
            d.scrollTo(title);
            View row = textIn(d.screen().getWindow().getDecorView(), title);
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            List<View> box = new ArrayList<>();
            collect(row, R.id.selectCB, box);
            box.get(0).performClick();
            d.idleUntil(() -> true);
        }
        d.see("已选择 " + titles.length + " 款商品");
        d.tap("一键上架");
        d.see("已经成功上架" + titles.length + "款商品");
        d.tap("去看看");
        d.next(ShopProductActivity.class);
        d.see("在售(" + titles.length + ")");
    }

    /** Types a price into the SKU row's field, as the user does: focus, text, then elsewhere. */
    private void price(int row, String price) {
        d.idleUntil(() -> {
            List<View> found = new ArrayList<>();
            collect(d.screen().getWindow().getDecorView(), R.id.et_real_price, found);
            return found.size() > row;
        });
        EditText field = nth(R.id.et_real_price, EditText.class, row);
        field.requestFocus();
        field.setText(price);
        field.clearFocus();
        d.idleUntil(() -> true);
    }

    /** The n-th (from 0) view with the id on the screen. */
    private <T extends View> T nth(int id, Class<T> type, int n) {
        List<View> found = new ArrayList<>();
        collect(d.screen().getWindow().getDecorView(), id, found);
        return type.cast(found.get(n));
    }

    private static void collect(View v, int id, List<View> into) {
        for (View each : tree(v)) if (each.getId() == id) into.add(each);
    }

    /** The shop's products as the stand-in keeps them: title:published:top. */
    private static List<String> products(String mobile) {
        List<String> out = new ArrayList<>();
        for (JSONObject p : Shops.products(mobile)) {
            out.add(p.getString("title") + ":" + p.getIntValue("published") + ":" + p.getIntValue("top"));
        }
        return out;
    }

    /** The first listed product's operation, from its pop-up. */
    /** Opens the operation menu of the row that shows the title, and taps the operation. */
    private void operate(String title, String operation) {
        d.idleUntil(() -> editOf(title) != null);
        editOf(title).performClick();
        d.idleUntil(() -> true);
        d.tap(operation);
    }

    private View editOf(String title) {
        View row = textIn(d.screen().getWindow().getDecorView(), title);
        while (row != null && row.findViewById(R.id.edit) == null) row = row.getParent() instanceof View ? (View) row.getParent() : null;
        return row == null ? null : row.findViewById(R.id.edit);
    }

    private void operate(String operation) {
        d.idleUntil(() -> d.screen().findViewById(R.id.edit) != null && d.screen().findViewById(R.id.edit).isShown());
        d.click(R.id.edit);
        d.tap(operation);
    }

    private void search(String title) {
        d.type(R.id.et_search_title, title);
        d.click(R.id.img_btn_search);
        d.idleUntil(() -> d.texts().contains(title));
    }

    /** Opens the setting row's text editor and saves the text. */
    private void editText(String row, String text) {
        d.tap(row);
        d.next(BaseShopTextActivity.class);
        d.type(R.id.modifyEditText, text);
        d.tap("保存");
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
        for (View each : tree(v)) {
            if (each instanceof android.widget.TextView && ((android.widget.TextView) each).getText().toString().equals(text)) {
                return (android.widget.TextView) each;
            }
        }
        return null;
    }
}
