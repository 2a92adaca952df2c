/*
 * Re-establishes a login session from credentials saved in PreferenceUtil. start hands off to
 * refreshToken, which tries stored phone and password first, then stored WeChat openid and
 * unionid, and otherwise clears the saved login info. The matching sub-presenter is created on
 * demand and given the same view. onDestroy tears down whichever sub-presenter exists and drops
 * the view.
 */
package com.cyneren.wfx.module.mine.login;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

public class RefreshLoginInfoPresenter implements LoginContract.LoginPrestener {

    private LoginContract.View mView;
    /** 手机号码登陆 */
    private MobileLoginPresenter mobileLoginPresenter;
    /** 微信登陆 */
    private WeChatLoginPresenter weChatLoginPresenter;

    public RefreshLoginInfoPresenter(LoginContract.View view) {
        mView = view;
    }

    private void initialization() {
    }

    /**
     * Both unionid and openid must be non-empty; either one alone does not count as a WeChat
     * session.
     */
    private boolean isWeChatLogin() {
        PreferenceUtil preference = PreferenceUtil.getInstance();
        return !TextUtils.isEmpty(preference.getUnionid()) && !TextUtils.isEmpty(preference.getOpenid());
    }

    private boolean isMobileLogin() {
        boolean isMobileLogin =
                !TextUtils.isEmpty(PreferenceUtil.getInstance().getLoginPhone()) && !TextUtils.isEmpty(PreferenceUtil
                        .getInstance().getPassword());
        return isMobileLogin;
    }

    public void refreshToken() {
        // The mobile check runs first, so when both phone/password and WeChat ids are stored,
        // mobile login wins.
        if (isMobileLogin()) {
            mobileLoginPresenter = new MobileLoginPresenter(mView);
            mobileLoginPresenter.setName(PreferenceUtil.getInstance().getLoginPhone());
            mobileLoginPresenter.setPwd(PreferenceUtil.getInstance().getPassword());
            mobileLoginPresenter.startLogin();
        }
        else if (isWeChatLogin()) {
            weChatLoginPresenter = new WeChatLoginPresenter(mView);
            weChatLoginPresenter.reLogin(PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance()
                    .getUnionid());
        }
        else {
            // No complete set of credentials was found, so the saved login info is wiped instead
            // of attempting a login.
            PreferenceUtil.getInstance().cleanLoginInfo();
        }

    }

    @Override
    public void loginByMobile(String mobile, String pwd) {

    }

    @Override
    public void loginByWeChat() {

    }

    @Override
    public void start() {
        refreshToken();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onWxApiResp(BaseResp resp) {
    }

    @Override
    public void onDestroy() {
        // Each sub-presenter field stays null until refreshToken takes its path, hence the null
        // checks.
        if (mobileLoginPresenter != null) {
            mobileLoginPresenter.onDestroy();
        }
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onDestroy();
        }
        mView = null;
    }

}
