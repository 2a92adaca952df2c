/*
 * A contract between the login screen and its presenter, split into two nested interfaces. View
 * lists what the presenter can ask the screen to do: report login results, show or dismiss dialogs
 * and toasts, hand over the WeChat API handle and open the phone-binding screen. LoginPrestener
 * takes user actions and lifecycle calls from the screen.
 */
package com.cyneren.wfx.module.mine.login.interfaces;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface LoginContract {

    interface View extends BaseView<LoginPrestener> {

        void loginWXSuccess();

        void loginMobileSuccess(boolean isNeedSetpayPwd);

        void startImService();

        void startUpdateTime();

        void startPreReresh(boolean wxFlag, int time);

        void showLoadingDialog();

        Context getContext();

        /**
         * Lets the presenter ask the view to validate its inputs before a login attempt.
         */
        boolean checkInfo();

        void showToast(int resId);

        void showToast(String msg);

        void loginFailed(String errDesc);

        void loginFailed();
        
        IWXAPI getWXAPI();

        /**
         * Passes the values the phone-binding screen needs.
         */
        void toBindPhoneActivity(String code, String source, String openid, String union_id);
        
        void dismissLoadingDialog();

    }


    interface LoginPrestener extends BasePresenter {

        void start();

        void loginByWeChat();

        void loginByMobile(String phone, String pwd);

        /**
         * Entry point for a response object from the WeChat SDK.
         */
        void onWxApiResp(BaseResp baseResp);

        void onActivityResume();

    }
}
