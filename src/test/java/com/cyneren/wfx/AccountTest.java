package com.cyneren.wfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;
import com.cyneren.wfx.module.mine.login.BindPhoneActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.RegeditPasswordActivity;
import com.cyneren.wfx.module.mine.login.RegisterActivity;
import com.cyneren.wfx.module.mine.login.VerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.VipPermissionActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetVerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ResetPassword;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Mine;
import server.Orders;
import server.WeChatApi;

/** The account jobs from the launcher: update check, WeChat login, register and reset, profile, session, environment, membership. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppDriver d = new AppDriver();

    @After
    public void noNewReleaseOpenRegistrationAndThisBuild() {
        ApiServer.publishVersion("1.9.1.7", false, "", null);
        ApiServer.setRegistration(true, false);
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
    }

    /** An optional update offered on start, and again once the phone turns; "later" goes on to the guide. */
    @Test
    public void anOptionalUpdateIsOfferedAndLaterGoesOn() {
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题", null);
        d.launch();
        d.see("新版本");
        d.see("修复了一些问题");
        d.screen().recreate(); // the phone turned: the start asks again and offers the update anew
        d.tap("以后再说");
        assertFalse(d.texts().contains("以后再说")); // no offer left whose buttons do nothing
        d.next(GuideActivity.class);
    }

    /** A forced update that is refused closes the start screen and goes nowhere. */
    @Test
    public void aRefusedForcedUpdateDoesNotGoOn() {
        ApiServer.publishVersion("2.0.0", true, "必须更新", null);
        d.launch();
        d.see("必须更新");
        d.tap("以后再说");
        d.idleUntil(() -> d.screen().isFinishing());
        assertTrue(d.screen() instanceof SplashActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A start asks the HTTP DNS for the server's domain and keeps its answer. */
    @Test
    public void aStartKeepsTheDomainTheHttpDnsGives() {
        d.launch();
        d.next(GuideActivity.class);
        d.idleUntil(() -> !PreferenceUtil.getInstance().getDomain().isEmpty());
        assertEquals(System.getProperty("jalvador.sandbox.host").replace("localhost", "127.0.0.1"), PreferenceUtil.getInstance().getDomain());
    }

    /** 立即更新 downloads the published release to the device's storage and starts its install. */
    @Test
    public void anUpdateDownloadsTheReleaseAndStartsItsInstall() throws IOException {
        byte[] apk = "release 1.9.2.0".getBytes(StandardCharsets.UTF_8);
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.launch();
        d.tap("立即更新");
        Intent[] install = new Intent[1];
        d.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("/external/download/wdwd", install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/wdwd").toPath()));
    }

    /** 取消 while the release downloads stops it: the start goes on, and no install starts. */
    @Test
    public void aCancelledDownloadGoesOnWithoutInstalling() {
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题", new byte[64 * 1024]);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApiServer.holdDownloads();
        d.launch();
        d.tap("立即更新");
        d.tap("取消");
        d.next(GuideActivity.class);
        ApiServer.openDownloads();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/wdwd");
        d.idleUntil(() -> apk.length() > 0);
        long end = System.currentTimeMillis() + 2000;
        d.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(apk.length() < 64 * 1024);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without a network the download is given up with a notice, and the start goes on. */
    @Test
    public void withoutANetworkTheUpdateIsGivenUpAndTheStartGoesOn() {
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题", "release 1.9.2.0".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.launch();
        d.see("立即更新");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        d.tap("立即更新");
        d.next(GuideActivity.class);
        assertTrue(ShadowToast.showedToast("网络不可用，请检查网络设置"));
    }

    /** The one installed version that is offered no update (3.4.6) goes on with its start. */
    @Test
    public void theVersionOfferedNoUpdateGoesOn() {
        ApiServer.publishVersion("3.5.0", false, "修复了一些问题", null);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.4.6";
        d.launch();
        d.next(GuideActivity.class);
    }

    /** Register with the code sent, a wrong one refused; set the password and nickname, then log in. */
    @Test
    public void registerWithTheSentCodeCompleteTheProfileAndLogIn() {
        d.toLogin();
        d.tap("注册账号");
        d.next(RegisterActivity.class);
        d.type(R.id.editText_mobile, "13810000001");
        d.click(R.id.btnGetMobileCode);
        d.next(VerifyCodeActivity.class);
        d.type(R.id.editText_code, wrong(ApiServer.sentCode("13810000001")));
        d.click(R.id.btnNextStop);
        d.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        d.type(R.id.editText_code, ApiServer.sentCode("13810000001"));
        d.click(R.id.btnNextStop);
        d.next(RegeditPasswordActivity.class);
        d.type(R.id.editText_newPass, "newuser1");
        d.type(R.id.editText_confirmPass, "newuser1");
        d.click(R.id.btnFinish);
        d.next(CompleteProfileActivity.class);
        d.tap("完成");
        d.idleUntil(() -> ShadowToast.showedToast("昵称不能为空"));
        d.tap("昵称");
        d.next(MyChangeNicknameActivity.class);
        d.type(R.id.et_nickname, "新用户");
        d.tap("保存");
        d.up();
        d.see("新用户");
        d.tap("女");
        d.tap("完成");
        d.next(MobileLoginActivity.class);
        d.click(R.id.cb_agreement);
        d.login("13810000001", "newuser1");
        d.next(EnterpriseMainTabHostActivity.class);
        d.see("新用户");
    }

    /** Closed registration offers none; with invitation codes on, registering needs an inviter's passport id. */
    @Test
    public void registrationFollowsTheSuppliersSwitches() {
        String inviter = ApiServer.createAccount("13810000016", "secret16", "小吴");
        ApiServer.setRegistration(false, false);
        d.toLogin();
        assertFalse(d.texts().contains("注册账号"));
        ApiServer.setRegistration(true, true);
        d.launch();
        d.next(MobileLoginActivity.class);
        d.click(R.id.cb_agreement);
        d.tap("注册账号");
        d.next(RegisterActivity.class);
        d.type(R.id.editText_mobile, "13810000017");
        d.type(R.id.editText_register_code, "999999");
        d.click(R.id.btnGetMobileCode);
        d.idleUntil(() -> ShadowToast.showedToast("邀请码无效"));
        d.type(R.id.editText_register_code, inviter);
        d.click(R.id.btnGetMobileCode);
        d.next(VerifyCodeActivity.class);
    }

    /** A reset password logs in, the old one no longer does; a wrong code shows the server's message. */
    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        ApiServer.createAccount("13810000002", "oldpass1", "小李");
        d.toLogin();
        d.tap("忘记密码");
        d.next(ForgetPasswordFirst.class);
        d.type(R.id.editText_mobile, "13810000002");
        d.click(R.id.btnGetMobileCode);
        d.next(ForgetVerifyCodeActivity.class);
        d.type(R.id.editText_code, wrong(ApiServer.sentCode("13810000002")));
        d.click(R.id.btnNextStop);
        d.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        d.type(R.id.editText_code, ApiServer.sentCode("13810000002"));
        d.click(R.id.btnNextStop);
        d.next(ResetPassword.class);
        d.type(R.id.editText_newPass, "newpass1");
        d.type(R.id.editText_confirmPass, "newpass2");
        d.click(R.id.btnFinish);
        d.idleUntil(() -> ShadowToast.showedToast("两次密码不一致"));
        d.type(R.id.editText_confirmPass, "newpass1");
        d.click(R.id.btnFinish);
        d.idleUntil(() -> ShadowToast.showedToast("修改成功"));
        assertTrue(d.up() instanceof MobileLoginActivity);
        d.login("13810000002", "oldpass1");
        d.idleUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        d.login("13810000002", "newpass1");
        d.next(EnterpriseMainTabHostActivity.class);
    }

    /** A registered mobile cannot register again, an unregistered one gets no reset code. */
    @Test
    public void registeringTwiceAndResettingAnUnknownMobileAreRefused() {
        ApiServer.createAccount("13810000003", "secret3", "小王");
        d.toLogin();
        d.tap("注册账号");
        d.next(RegisterActivity.class);
        d.type(R.id.editText_mobile, "13810000003");
        d.click(R.id.btnGetMobileCode);
        d.idleUntil(() -> ShadowToast.showedToast("账号已存在 , 请使用该账号登陆"));
        d.back();
        d.tap("忘记密码");
        d.next(ForgetPasswordFirst.class);
        d.type(R.id.editText_mobile, "13810000004");
        d.click(R.id.btnGetMobileCode);
        d.idleUntil(() -> ShadowToast.showedToast("手机号未注册"));
        assertNull(ApiServer.sentCode("13810000004"));
    }

    /** A code other than the one sent. */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** A passport without a shop gets one on login, then completes its profile; the home page shows it. */
    @Test
    public void aFirstLoginCompletesTheProfileWithAnUploadedAvatar() throws IOException {
        ApiServer.createPassport("13810000005", "secret5");
        d.toLogin();
        d.login("13810000005", "secret5");
        d.next(CompleteProfileActivity.class);
        d.click(R.id.iv_camra);
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        pick(new byte[]{1, 2, 3, 4});
        d.idleUntil(() -> !ApiServer.profile("13810000005").getString("avatar").isEmpty());
        d.tap("男");
        d.tap("昵称");
        d.next(MyChangeNicknameActivity.class);
        d.type(R.id.et_nickname, "阿强");
        d.tap("保存");
        d.up();
        d.tap("完成");
        d.next(EnterpriseMainTabHostActivity.class);
        d.see("阿强");
        assertEquals(1, ApiServer.profile("13810000005").getIntValue("gender"));
        assertEquals("阿强", ApiServer.profile("13810000005").getString("nickname"));
    }

    /** An account with no nickname is sent from the home page to complete its profile. */
    @Test
    public void theHomePageAsksForAMissingNickname() {
        ApiServer.createAccount("13810000006", "secret6", "");
        d.firstStart("13810000006", "secret6");
        d.idleUntil(() -> ShadowToast.showedToast("请先完善个人资料"));
        d.next(CompleteProfileActivity.class);
    }

    /** A token older than 90 minutes is renewed before the next request goes out. */
    @Test
    public void anOldTokenIsRenewed() {
        ApiServer.createAccount("13810000007", "secret7", "小周");
        d.firstStart("13810000007", "secret7");
        d.tap("取消");
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        String old = prefs.getAccessToken();
        prefs.setAccessTokenSaveTime(System.currentTimeMillis() - 91 * 60 * 1000);
        d.click(R.id.userAvatarImage);
        d.next(MyBasicInfoActivity.class);
        d.see("13810000007");
        assertNotEquals(old, prefs.getAccessToken());
    }

    /**
     * After a sign-in elsewhere the server refuses the token, also on a screen left and come back to;
     * "重新登录" goes through the start screen back in.
     */
    @Test
    public void aSignInElsewhereAsksToLogInAgain() {
        ApiServer.createAccount("13810000008", "secret8", "小吴");
        d.firstStart("13810000008", "secret8");
        d.tap("取消");
        d.click(R.id.userAvatarImage);
        d.next(MyBasicInfoActivity.class);
        d.see("13810000008");
        d.back();
        d.loaded();
        ApiServer.signInElsewhere("13810000008");
        d.tap("我的");
        d.see("你的帐号在另外一台设备登录");
        d.tap("重新登录");
        d.next(SplashActivity.class);
        d.next(EnterpriseMainTabHostActivity.class);
        d.see("小吴");
    }

    /** "取消" on that dialog clears the login and opens the login screen. */
    @Test
    public void cancellingTheReLoginGoesToTheLoginScreen() {
        ApiServer.createAccount("13810000009", "secret9", "小郑");
        d.firstStart("13810000009", "secret9");
        d.tap("取消");
        ApiServer.signInElsewhere("13810000009");
        d.click(R.id.userAvatarImage);
        d.next(MyBasicInfoActivity.class);
        d.see("你的帐号在另外一台设备登录");
        d.tap("取消");
        d.next(MobileLoginActivity.class);
        assertFalse(PreferenceUtil.getInstance().isLogin());
    }

    /** In the build that shows it, WeChat login of a new WeChat user binds a phone with the code sent to it. */
    @Test
    public void aNewWeChatUserBindsAPhone() {
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.xmsq;
        installWeChat();
        d.toLogin();
        d.tap("微信登录");
        d.wechatAnswers(authorized("微信小美"));
        d.up();
        d.next(BindPhoneActivity.class);
        d.see("微信小美");
        d.type(R.id.edit_phone, "13810000011");
        d.click(R.id.btn_getcode);
        d.type(R.id.edit_code, wrong(ApiServer.sentCode("13810000011")));
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        d.type(R.id.edit_code, ApiServer.sentCode("13810000011"));
        d.tap("确定");
        d.next(EnterpriseMainTabHostActivity.class);
        d.tap("取消");
        d.see("微信小美");
    }

    /** A WeChat user bound to an account logs straight in; without WeChat installed the login stops. */
    @Test
    public void aBoundWeChatUserLogsStraightIn() {
        ApiServer.createAccount("13810000012", "secret12", "小冯");
        ApiServer.bindWeChat("13810000012", "微信小冯");
        JalvaDorConstant.ENTERPRISE_TYPE_VAR = JalvaDorConstant.ENTERPRISE_TYPE.xmsq;
        d.toLogin();
        d.tap("微信登录");
        d.idleUntil(() -> ShadowToast.showedToast("请先安装微信客户端"));
        installWeChat();
        d.tap("微信登录");
        d.wechatAnswers(authorized("微信小冯"));
        d.up();
        d.next(EnterpriseMainTabHostActivity.class);
        d.tap("取消");
        d.see("小冯");
    }

    /**
     * The environment switch of a debug build (this release build hides its button, so the test presses it as a
     * debug build's user would): another environment clears the login and restarts from the start screen against
     * its host; the sandbox again logs in here.
     */
    @Test
    public void switchingEnvironmentRestartsAgainstItsHost() {
        ApiServer.createAccount("13810000013", "secret13", "小钱");
        d.toLogin();
        View button = d.screen().findViewById(R.id.btn_switch_environment);
        assertEquals(View.GONE, button.getVisibility());
        button.performClick();
        d.next(SwitchoverEnvironmentActivity.class);
        d.tap("预发布环境");
        d.tap("确定");
        d.next(SplashActivity.class);
        assertEquals(JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE, JalvaDorConstant.getEnvironmental());
        assertEquals("https://openapi.stage.vendor.example", NetWorkManager.m_host_url);
        d.next(MobileLoginActivity.class);
        d.click(R.id.cb_agreement);
        d.login("13810000013", "secret13");
        d.idleUntil(() -> ShadowToast.showedToast(d.screen().getString(R.string.common_network_unavaiable)));

        d.screen().findViewById(R.id.btn_switch_environment).performClick();
        d.next(SwitchoverEnvironmentActivity.class);
        d.tap("测试环境");
        d.tap("确定");
        d.next(SplashActivity.class);
        d.next(MobileLoginActivity.class);
        d.click(R.id.cb_agreement);
        d.login("13810000013", "secret13");
        d.next(EnterpriseMainTabHostActivity.class);
    }

    /**
     * The membership gate loads the purchase page the code builds; the page's pay call opens nothing in the app,
     * so the gate stays closed until the stand-in is told (by the test) that the membership is paid.
     */
    @Test
    public void theMembershipGateLoadsThePurchasePageAndOpensOnlyWhenPaid() {
        ApiServer.createAccount("13810000014", "secret14", "小孙");
        ApiServer.setSupplierStatus("13810000014", "apply", 1);
        Activity gate = d.firstStart("13810000014", "secret14");
        assertEquals(VipPermissionActivity.class, gate.getClass());
        String page = "https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/member/buy/supplier_id/18YDG";
        WebView web = webView(gate.getWindow().getDecorView());
        d.idleUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

        // the page orders the membership and has the app pay it; WeChat pays, the billing service took nothing
        String membership = Orders.membership("13810000014", "99.00");
        d.installWeChat();
        payByWeChat(web, membership, false);
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        d.launch();
        gate = d.next(VipPermissionActivity.class);

        payByWeChat(webView(gate.getWindow().getDecorView()), membership, true);
        d.next(EnterpriseMainTabHostActivity.class);
        d.launch();
        d.next(EnterpriseMainTabHostActivity.class);
    }

    /** The pay window's 余额支付 knows the balance; the membership stays unpaid, nothing is taken and the gate stays. */
    @Test
    public void payingTheMembershipFromTheBalanceTakesNothingAndTheGateStays() {
        ApiServer.createAccount("13810000015", "secret15", "小周");
        ApiServer.setSupplierStatus("13810000015", "apply", 1);
        Mine.setDeposit("13810000015", 150);
        Activity gate = d.firstStart("13810000015", "secret15");
        payWindow(webView(gate.getWindow().getDecorView()), Orders.membership("13810000015", "99.00"));
        d.see("150.00");
        d.tap("余额支付");
        d.tap("确定");
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        assertEquals(150, Mine.deposit("13810000015"), 0);
        d.launch();
        d.next(VipPermissionActivity.class);
    }

    /** The purchase page's link opens the pay window for the membership. */
    private void payWindow(WebView web, String payId) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ylwfx:payview:order_type=1&order_id=" + payId + "&total_price=99.00");
    }

    /**
     * The purchase page's pay window; 微信支付, and WeChat answers that it paid. Billed: the test's own word that the
     * billing service took the money.
     */
    private void payByWeChat(WebView web, String payId, boolean billed) {
        payWindow(web, payId);
        d.tap("微信支付");
        d.sentToWeChat();
        if (billed) Orders.markPaid(payId, "weixin");
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        d.wechatAnswers(paid);
        d.up();
    }

    /** The first web view at or under the view. */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** WeChat's part: the user authorizes the app in WeChat, which answers with a code. */
    private static SendAuth.Resp authorized(String wechatNickname) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = WeChatApi.authorize(wechatNickname);
        resp.state = "wechat_sdk_test";
        return resp;
    }

    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The gallery's part: the user picks a photo holding these bytes. */
    private void pick(byte[] photo) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);
        Activity gallery = d.screen();
        gallery.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("FILE_LIST",
                new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        gallery.finish();
        d.up();
    }
}
