/*
 * Drives the login flow shared by the concrete login presenters, with each subclass supplying
 * startLogin. After an OAuth step, onOauthResponse stores the token and auth id, then either
 * reports failure to the view or calls requestLogin. requestLogin posts the auth id, saves the
 * parsed HttpInfo during parsing, and hands the result to onLoginFinished. onLoginFinished stores
 * the passport and asks the view to refresh config, start IM and update time. onDestroy clears
 * mView, and the HTTP callbacks and startUpdateConfigInfo check for that before touching the view.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.mine.login.interfaces.LoginProcessPresenter;

import okhttp3.Call;

public abstract class BaseLoginPresenter implements LoginProcessPresenter {
    public static final int WECHAT_FLAG = 1;
    public static final int MOBILE_FLAG = 2;

    protected LoginContract.View mView;
    /**
     * Starts at -1 and is forwarded unchanged to startPreReresh; the base class never assigns it.
     */
    protected int flag = -1;

    public BaseLoginPresenter(LoginContract.View view) {
        mView = view;
    }

    // 开始登录
    @Override
    public abstract void startLogin();

    public void onActivityResume() {

    }

    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        // Dropping the view lets login callbacks that finish after teardown see null and return
        // without touching a dead screen.
        mView = null;
    }

    @Override
    public void onLoginFinished(HttpInfo httpInfo) {
        // Only a reply carrying a passport counts as success; a null reply or a missing passport
        // does nothing and reports no failure to the view.
        if (httpInfo != null && httpInfo.passport != null) {
            if (httpInfo.shop_wfx != null) {
                // The shop id is collected only when the reply includes a shop_wfx object.
                NetworkRepository.passport_collect(httpInfo.shop_wfx.shop_id);
            }
            // The passport is stored as a fastjson string before the config update starts.
            PreferenceUtil.getInstance().setPassportInfo(JSON.toJSONString(httpInfo.passport));
            startUpdateConfigInfo();
        }
    }

    protected void startUpdateConfigInfo() {
        if (mView == null) return;

        MLog.d("BaseLoginPresenter", "startUpdateConfigInfo");
        mView.startPreReresh(false, flag);
        mView.startImService(); // 启动IM服务
        mView.startUpdateTime(); // 更新时间
    }

    protected void onOauthResponse(final OAuth object) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Token and auth id are written before the emptiness check, so an empty token still
        // replaces the stored one.
        preferenceUtil.setAccessToken(object.getAccess_token());
        preferenceUtil.setAuthId(object.getData().getId());

        if (TextUtils.isEmpty(object.getAccess_token())) {
            mView.dismissLoadingDialog();
            mView.loginFailed();
            mView.showToast("登录失败,数据错误");
        } else {
            // Records the save moment in epoch milliseconds, and only for a non-empty token.
            PreferenceUtil.getInstance().setAccessTokenSaveTime(System.currentTimeMillis());
            requestLogin(object);
        }
    }

    // 触发登录请求
    protected void requestLogin(OAuth oauth) {
        // Only the id from the OAuth data is sent to the login endpoint.
        NetworkRepository.requestLogin(oauth.getData().getId(), new BaseHttpCallBack<HttpInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView == null) return;
                mView.dismissLoadingDialog();
                mView.showToast("登录失败");
                mView.loginFailed();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errorMessage) {
                super.onServerLogicError(errorCode, errorMessage);
                if (mView == null) return;
                // Shows the message the server supplied rather than a fixed text.
                mView.showToast(errorMessage);
                mView.loginFailed();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            @Override
            public HttpInfo parseNetworkResponse(LocalResponse localResponse) throws Exception {
                // Runs before onResponse, so HttpInfo.save persists the reply even if the view has
                // already been destroyed.
                HttpInfo httpInfo = super.parseNetworkResponse(localResponse);
                HttpInfo.save(httpInfo); // 保存在本地
                return httpInfo;
            }

            @Override
            public void onResponse(HttpInfo response) {
                super.onResponse(response);
                // onLoginFinished is skipped once onDestroy has cleared the view.
                if (mView != null) {
                    onLoginFinished(response);
                }
            }
        });
    }
}
