/*
 * Runs a phone-number and password login. Callers set the name and password through the chained
 * setters and then call startLogin, which sends an OAuth request using those fields and passes a
 * successful reply to the inherited onOauthResponse. When onLoginFinished gets a passport that has
 * a shop, it stores the credentials and reports success to the view. Without a shop, it registers
 * one and then repeats the whole login.
 */
package com.cyneren.wfx.module.mine.login;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

public class MobileLoginPresenter extends BaseLoginPresenter {

    /**
     * Set to true only once a shop has had to be registered. It is never reset, so later
     * successful logins on this presenter also report true.
     */
    private boolean isNeedChooseLike;
    private String name;
    private String pwd;

    public MobileLoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void onLoginFinished(HttpInfo mobileOauth) {
        super.onLoginFinished(mobileOauth);
        // A null response or passport leaves only the base-class handling in effect.
        if (mobileOauth != null && mobileOauth.passport != null) {
            if (mobileOauth.shop_wfx != null) {
                PreferenceUtil mUtil = PreferenceUtil.getInstance();
                mUtil.setPassword(pwd);
                // Blanks the unionid and openid and marks the account as bound, keeping the stored
                // login as the phone one.
                mUtil.setUnionid("");
                mUtil.setOpenid("");
                mUtil.setBind(1);
                mUtil.setLoginPhone(name);
                if (mView != null) {
                    mView.loginMobileSuccess(isNeedChooseLike);
                }
            } else {
                isNeedChooseLike = true;
                // Once the shop is registered, startLogin runs again with the same name and pwd. A
                // failure reports loginFailed and closes the dialog.
                NetworkRepository.registerShop(mobileOauth.passport.passport_id, "", "mobile_android",
                        "app.android.wfx.default", new BaseHttpCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        if (mView != null) {
                            mView.loginFailed();
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResponse(String o) {
                        super.onResponse(o);
                        startLogin();
                    }
                });
            }
        }
    }

    /**
     * The setters return this for chaining. Call them before startLogin, since the request reads
     * these fields.
     */
    public MobileLoginPresenter setName(String name) {
        this.name = name;
        return this;
    }

    public MobileLoginPresenter setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    @Override
    public void startLogin() {
        NetworkRepository.getMobileOauthRequestCall(name, pwd).execute(new BaseHttpCallBack<OAuth>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errorMsg) {
                super.onServerLogicError(errorCode, errorMsg);
                if (mView != null) {
                    mView.loginFailed(errorCode);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onResponse(OAuth authBean) {
                super.onResponse(authBean);
                onOauthResponse(authBean);
            }
        });
    }


}
