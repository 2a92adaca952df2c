package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.RegeditPasswordActivity;
import com.cyneren.wfx.module.mine.login.RegisterActivity;
import com.cyneren.wfx.module.mine.login.VerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetVerifyCodeActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ResetPassword;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The account jobs from the launcher: update check, WeChat login, register and reset, profile, session, environment, membership. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppDriver d = new AppDriver();

    @After
    public void noNewRelease() {
        ApiServer.publishVersion("1.9.1.7", false, "");
    }

    /** A1: an optional update offered on start; "later" goes on to the guide. */
    @Test
    public void anOptionalUpdateIsOfferedAndLaterGoesOn() {
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题");
        d.launch();
        d.see("新版本");
        d.see("修复了一些问题");
        d.tap("以后再说");
        d.next(GuideActivity.class);
    }

    /** A1: a forced update that is refused closes the start screen and goes nowhere. */
    @Test
    public void aRefusedForcedUpdateDoesNotGoOn() {
        ApiServer.publishVersion("2.0.0", true, "必须更新");
        d.launch();
        d.see("必须更新");
        d.tap("以后再说");
        d.idleUntil(() -> d.screen().isFinishing());
        assertTrue(d.screen() instanceof SplashActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A5: register with the code sent, a wrong one refused; set the password and nickname, then log in. */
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

    /** A5: a reset password logs in, the old one no longer does; a wrong code shows the server's message. */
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

    /** A5: a registered mobile cannot register again, an unregistered one gets no reset code. */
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
}
