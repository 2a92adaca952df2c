package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.mine.ApplyFailedActivity;
import com.cyneren.wfx.module.mine.ApplySuccessActivity;
import com.cyneren.wfx.module.mine.DialogIncomeApplySuccessActivity;
import com.cyneren.wfx.module.mine.FundDetailsActivity;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.MyWithdrawActivity;
import com.cyneren.wfx.module.mine.MyCertifyActivity;
import com.cyneren.wfx.module.mine.MyCertifyAddAlipayActivity;
import com.cyneren.wfx.module.mine.MyCertifyInfoActivity;
import com.cyneren.wfx.module.mine.MyCertifyUpdateInfoActivity;
import com.cyneren.wfx.logic.ZoneLogic;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyChangeDIYSignActivity;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;
import com.cyneren.wfx.module.mine.MyChangePasswordActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MySettingHelpActivity;
import com.cyneren.wfx.module.mine.MyWebViewCommActivity;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MySettingNotifySetActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Mine;
import server.Posts;

/** The mine tab and what it reaches: the page, personal info, income and withdrawals, certification, settings, forwards. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final AppDriver d = new AppDriver();

    /** Logs in as a new account and opens the mine tab. */
    private void mine(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小李");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
    }

    /** The mine page's menu rows and order shortcuts, each with the screen it opens (and the order tab). */
    private static final Object[][] MENU = {
            {"全部订单", MyOrdersListActivity.class, 0}, {"我的资金", MyIncomeOrWithdrawActivity.class},
            {"我的团队", TeamListActivity.class}, {"我的转发", MyRelayActivity.class},
            {"地址管理", MemberAddressActivity.class}, {"我的客户", MyCustomerActivity2.class},
            {"关于我们", YLBaseWebViewActivity.class}, {"设置", MySettingActivity.class},
            {"待付款", MyOrdersListActivity.class, 1}, {"待发货", MyOrdersListActivity.class, 2},
            {"待收货", MyOrdersListActivity.class, 3}, {"待评价", MyOrdersListActivity.class, 4},
            {"退款/售后", RefundTradeActivity.class}};

    @Test
    @SuppressWarnings("unchecked")
    public void theMinePageShowsTheUserAndEachEntryOpensItsScreen() {
        mine("13870000041");
        d.see("小李");
        for (Object[] entry : MENU) {
            d.scrollTo((String) entry[0]);
            d.tap((String) entry[0]);
            d.next((Class<? extends Activity>) entry[1]);
            if (entry.length > 2) assertEquals(entry[2], d.screen().getIntent().getIntExtra("key_myorder_index", -1));
            d.back();
        }
        d.click(R.id.iv_shopcart);
        d.next(MessageActivity.class);
        d.back();
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
    }

    /** The settings screen from the mine menu. */
    private void settings(String mobile) {
        mine(mobile);
        d.scrollTo("设置");
        d.tap("设置");
        d.next(MySettingActivity.class);
    }

    @Test
    public void notificationSettingsAreKeptAndShownAgain() {
        settings("13870000011");
        d.tap("提醒通知设置");
        d.next(MySettingNotifyActivity.class);
        d.idleUntil(() -> d.find(R.id.cb_check_sms_notify, CheckBox.class).isChecked());
        d.click(R.id.cb_check_sms_notify);
        d.loaded();
        d.tap("客户付款");
        d.next(MySettingNotifySetActivity.class);
        d.tap("手机通知");
        d.idleUntil(() -> d.screen().findViewById(R.id.iv_mobile_notify).getVisibility() == View.GONE);
        d.back();
        d.back();
        d.tap("提醒通知设置");
        d.next(MySettingNotifyActivity.class);
        d.idleUntil(() -> d.find(R.id.cb_check_phone_notify, CheckBox.class).isChecked());
        assertFalse(d.find(R.id.cb_check_sms_notify, CheckBox.class).isChecked());
        assertEquals(View.GONE, d.screen().findViewById(R.id.cb_customer_pay).getVisibility());
        assertEquals(View.VISIBLE, d.screen().findViewById(R.id.cb_customer_new_order).getVisibility());
    }

    /** The platform build's help centre (the build type set as that build sets it) opens the help page the supplier names. */
    @Test
    public void thePlatformBuildsHelpCentreOpensTheHelpPageTheSupplierNames() {
        ApiServer.setPageUrls("https://help.example/", "https://robot.example/", "https://service.example/");
        ApiServer.createAccount("13870000014", "secret", "小李");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.yl;
        try {
            d.firstStart("13870000014", "secret");
            d.route("ylwfx:setting"); // its mine page hides the settings row: a page's link opens them
            d.next(MySettingActivity.class);
            d.tap("帮助中心");
            d.next(MySettingHelpActivity.class);
            d.tap("如何提现");
            assertEquals("https://help.example/", d.next(MyWebViewCommActivity.class).getIntent().getStringExtra("url"));
        } finally {
            JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
        }
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneRefused() {
        settings("13870000012");
        d.tap("意见反馈");
        d.next(MySettingFeedBackActivity.class);
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedCustomToast("请输入内容", R.id.chapterName));
        d.type(R.id.et_content, "希望能按品牌筛选");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedCustomToast("反馈成功", R.id.chapterName));
        d.up();
        assertEquals("希望能按品牌筛选", Mine.feedback("13870000012").get(0).getString("feedback"));
    }

    /** The web page the current screen shows. */
    private String pageShown() {
        d.idleUntil(() -> webView(d.screen().getWindow().getDecorView()) != null);
        return shadowOf(webView(d.screen().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void agreementsAndAccountDeletionOpenTheirPagesThenClearCacheAndLogoutLeadToLoginAndTheNextStartToo() {
        settings("13870000013");
        d.tap("用户协议");
        d.next(YLBaseWebViewActivity.class);
        assertTrue(pageShown(), pageShown().startsWith("http://www.vendor.example/2021/03/24/"));
        d.back();
        d.tap("注销账号");
        d.next(YLBaseWebViewActivity.class);
        assertEquals("https://jinshuju.net/f/SLJBBo", pageShown());
        d.back();
        d.tap("清除缓存");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedCustomToast("清除成功", R.id.chapterName));
        d.tap("退出登录");
        d.tap("确定");
        d.next(MobileLoginActivity.class);
        d.launch();
        d.next(MobileLoginActivity.class);
    }

    /** From the income page: sends the identity check with both ID photos and an Alipay account. */
    private void certify() {
        d.placePhotos("front.jpg", "back.jpg");
        d.tap("我要提现");
        d.next(MyCertifyActivity.class);
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_id_no, "11010519491231002X");
        d.tap("上传身份证照片");
        d.next(MyCertifyUpdateInfoActivity.class);
        d.tap("上传正面照片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0);
        d.idleUntil(() -> d.screen().findViewById(R.id.layout_id_front_img).getVisibility() == View.VISIBLE);
        d.tap("上传反面照片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(1);
        d.idleUntil(() -> d.screen().findViewById(R.id.layout_id_back_img).getVisibility() == View.VISIBLE);
        d.click(R.id.tv_bar_right_title);
        d.up();
        d.tap("提现账号（支付宝）");
        d.next(MyCertifyAddAlipayActivity.class);
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_alipay_no, "lilei@example.com");
        d.click(R.id.tv_bar_right_title);
        d.up();
        d.click(R.id.tv_bar_right_title);
        d.next(ApplySuccessActivity.class);
    }

    /** Waits for the screen's loading spinner (a modal dialog) to go, as a user waits before tapping. */
    private void loaded() {
        d.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void certificationSendsTheIdPhotosToQiniuAndTheAccountThenAwaitsReview() throws IOException {
        mine("13870000021");
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        certify();
        JSONObject sent = Mine.certification("13870000021");
        assertEquals("李雷", sent.getString("contact_name"));
        assertEquals("apply", sent.getString("status"));
        for (String side : new String[]{"id_card_front", "id_card_back"}) { // each photo compressed and kept by Qiniu
            String url = sent.getString(side);
            assertTrue(url, url.startsWith("https://" + System.getProperty("qiniu.up.host") + "/"));
            assertTrue(fetch(url).length > 0);
        }
        assertFalse(sent.getString("id_card_front").equals(sent.getString("id_card_back")));

        d.back();
        d.see("认证审核中, 认证过即可提现");
        assertFalse(d.find(R.id.btn_withdraw, View.class).isEnabled());

        d.back();
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
        d.tap("认证信息");
        d.next(MyCertifyInfoActivity.class);
        d.see("审核中");
        assertEquals("李雷", text(R.id.name));
        assertEquals("11010519491231002X", text(R.id.no));
    }

    @Test
    public void aCertifiedWithdrawalWithinTheBalanceIsKeptAndListedOneAboveItRefused() {
        mine("13870000022");
        Mine.setDeposit("13870000022", 100);
        Mine.addIncome("13870000022", 20.5, "T1", "佣金", false);
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        d.see("120.50");
        assertEquals("20.50", d.find(R.id.txt_jiesaun_ing, TextView.class).getText().toString());
        d.tap("结算中"); // the income still settling
        assertEquals("account_un", d.next(FundDetailsActivity.class).getIntent().getStringExtra("type"));
        d.see("20.50");
        d.back();
        d.tap("提现中"); // the balance's records, withdrawals among them
        assertEquals("account", d.next(FundDetailsActivity.class).getIntent().getStringExtra("type"));
        d.see("暂无资金记录"); // none booked yet
        d.tap("未入账明细");
        d.see("20.50");
        assertFalse(d.texts().toString(), d.texts().contains("暂无资金记录"));
        d.back();
        certify();
        Mine.reviewCertification("13870000022", true);
        d.back();
        loaded();
        d.tap("我要提现");
        d.next(MyWithdrawActivity.class);
        d.idleUntil(() -> d.texts().contains("可提现余额100.00"));
        d.type(R.id.et_money, "150");
        d.tap("确认提现");
        d.idleUntil(() -> ShadowToast.showedToast("提现金额超出可提现余额"));
        d.type(R.id.et_money, "30");
        d.tap("确认提现");
        d.next(DialogIncomeApplySuccessActivity.class);
        assertEquals(70.0, Mine.deposit("13870000022"), 0.001);
        assertEquals("lilei@example.com", Mine.withdrawals("13870000022").get(0).getString("num"));

        d.click(R.id.img_id_close);
        d.next(MyIncomeOrWithdrawActivity.class);
        d.idleUntil(() -> "30.00".equals(d.find(R.id.txt_tixian_ing, TextView.class).getText().toString()));
        assertEquals("70.00", d.find(R.id.txt_tixian_done, TextView.class).getText().toString());
        d.tap("提现记录");
        d.next(MyWithDrawRecordsActivity.class);
        d.see("¥30.00");
        d.see("处理中");
        d.back();
        d.tap("资金明细");
        d.next(FundDetailsActivity.class);
        d.see("-30.00");
    }

    @Test
    public void aRefusedCertificationLeadsToTheFailedPageAndACertificationAgain() {
        mine("13870000023");
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        certify();
        Mine.reviewCertification("13870000023", false);
        d.back();
        loaded();
        d.tap("我要提现");
        d.next(ApplyFailedActivity.class);
        d.tap("重新认证");
        d.next(MyCertifyActivity.class);
        assertEquals(View.GONE, d.screen().findViewById(R.id.layout_alipay).getVisibility());
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedToast("请填写真实姓名"));
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_id_no, "110105194912310021");
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedToast("请填写有效的身份证号码"));
    }

    private String text(int id) {
        return d.screen().<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void personalInfoEditsAreKeptAndShownAgain() throws IOException {
        mine("13870000031");
        d.idleUntil(() -> ZoneLogic.getAllZoneMaps() != null); // the areas the start fetched, which the area picker is made from
        d.placePhotos("me.jpg");
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
        d.see("13870000031");
        d.click(R.id.iv_logo);
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0);
        loaded();

        d.tap("昵称");
        d.next(MyChangeNicknameActivity.class);
        d.type(R.id.et_nickname, " ");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定"); // 请输入有效昵称
        d.type(R.id.et_nickname, "小王");
        d.click(R.id.tv_bar_right_title);
        d.up();
        d.see("小王");

        d.tap("个性签名");
        d.next(MyChangeDIYSignActivity.class);
        d.type(R.id.et_diysign, "好货分享");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定");
        d.up();
        d.tap("性别");
        d.tap("男");
        d.click(R.id.tv_area);
        d.tapWheel(R.id.province, 2);
        d.tapWheel(R.id.city, 1);
        d.click(R.id.v_cover);
        d.idleUntil(() -> !ApiServer.profile("13870000031").getString("location").isEmpty());
        loaded();

        d.back();
        d.see("小王");
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
        d.idleUntil(() -> text(R.id.tv_sign).equals("好货分享") && !text(R.id.tv_area).isEmpty());
        assertEquals("小王", text(R.id.tv_nickname));
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("广东省深圳市南山区", text(R.id.tv_area));
        String avatar = PreferenceUtil.getInstance().getAvatar(); // the picked photo, compressed and sent to the Qiniu stand-in
        assertTrue(avatar, avatar.startsWith("https://" + System.getProperty("qiniu.up.host") + "/"));
        byte[] jpeg = fetch(avatar);
        assertEquals(0xd8ff, (jpeg[1] & 0xff) << 8 | jpeg[0] & 0xff);
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneSignsIn() {
        mine("13870000032");
        d.click(R.id.rl_mine_avatar);
        d.next(MyBasicInfoActivity.class);
        d.see("13870000032");
        d.tap("修改密码");
        d.next(MyChangePasswordActivity.class);
        d.type(R.id.et_secret_old, "wrong");
        d.type(R.id.et_secret_new, "newpass");
        d.type(R.id.et_secret_new_confirm, "newpass");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("原密码错误"));
        d.type(R.id.et_secret_old, "secret");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定");
        d.up();

        d.back();
        d.logOut();
        d.login("13870000032", "newpass");
        d.next(EnterpriseMainTabHostActivity.class);
    }

    @Test
    public void myForwardsListWhatTheShopForwardedAtItsPrice() {
        Catalogue.product("亚麻长裤", "199.00", "110.00").stock(6);
        ApiServer.createAccount("13870000051", "secret", "小李");
        d.firstStart("13870000051", "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("我的转发");
        d.tap("我的转发");
        d.next(MyRelayActivity.class);
        d.see("您还没有转发任何帖子或商品哦");
        d.back();

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        d.tap("商品");
        d.tap("转发销售");
        d.next(CreateForwardActivity.class);
        d.see("亚麻长裤");
        d.find(R.id.et_sell_price, TextView.class).setText("189.00");
        d.click(R.id.btn_immediately_create);
        d.tap("微信H5链接");
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        d.back();
        d.tap("我的");
        d.scrollTo("我的转发");
        d.tap("我的转发");
        d.next(MyRelayActivity.class);
        d.see("亚麻长裤");
        d.see("￥189.00");
        d.see("转发一条商品链接");
        d.see("本地供货商");
        d.see("微信");
    }

    @Test
    public void aPostSharedFromTheFeedCarriesItsPageAndIsListedUnderMyForwards() {
        ApiServer.createAccount("13870000052", "secret", "小李");
        ApiServer.createAccount("13870000053", "secret", "小张");
        String id = Posts.post("13870000053", null, "春季上新", "新款到店", "https://img.example/spring.jpg");
        d.firstStart("13870000052", "secret");
        d.tap("取消");
        d.installWeChat();
        d.tap("动态");
        d.see("春季上新");
        d.click(R.id.tv_popLayout);
        d.tap("分享");
        d.tap("微信好友");
        d.idleUntil(() -> ShadowToast.showedToast("分享成功"));
        String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("/forum/topic/id/" + id + "/vshop_id/" + PreferenceUtil.getInstance().getVShopId()
                + "/shop_id/" + PreferenceUtil.getInstance().getShopId()));

        d.tap("我的");
        d.scrollTo("我的转发");
        d.tap("我的转发");
        d.next(MyRelayActivity.class);
        d.see("转发一个话题");
        d.see("春季上新");
        d.see("新款到店");
        d.see("微信");
        assertEquals(1, d.find(R.id.gridview, android.widget.GridView.class).getAdapter().getCount());
    }
}
