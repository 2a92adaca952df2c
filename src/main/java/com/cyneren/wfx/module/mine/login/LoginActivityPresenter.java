/*
 * Forwards login actions from a view to two sub-presenters, one for mobile login and one for
 * WeChat, both built in the constructor on the same view. onDestroy tears both down and clears
 * every reference. Resume and WeChat response calls are null-guarded and become no-ops after that,
 * but loginByMobile and loginByWeChat are not guarded, so they must not run after onDestroy.
 */
package com.cyneren.wfx.module.mine.login;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

public class LoginActivityPresenter implements LoginContract.LoginPrestener {
    private LoginContract.View mView;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;

    public LoginActivityPresenter(LoginContract.View view) {
        this.mView = view;
        mobileLoginPresenter = new MobileLoginPresenter(this.mView);
        weChatLoginPresenter = new WeChatLoginPresenter(this.mView);

    }

    @Override
    public void onDestroy() {

        mobileLoginPresenter.onDestroy();
        weChatLoginPresenter.onDestroy();

        mobileLoginPresenter = null;
        weChatLoginPresenter = null;
        mView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loginByMobile(String name, String pwd) {
        // The view validates its own input first; name and pwd are set before startLogin runs.
        if (mView.checkInfo()) {
            mobileLoginPresenter.setName(name).setPwd(pwd).startLogin();
        }
    }

    @Override
    public void loginByWeChat() {
        weChatLoginPresenter.startLogin();
    }

    @Override
    public void onActivityResume() {
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onActivityResume();
        }
    }

    @Override
    public void onWxApiResp(BaseResp baseResp) {
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onResp(baseResp);
        }
    }

}
