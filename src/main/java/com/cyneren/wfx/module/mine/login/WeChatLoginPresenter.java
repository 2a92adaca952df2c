/*
 * Handles WeChat login on top of BaseLoginPresenter. A fresh login starts in startLogin, which
 * sends a SendAuth request through the view's IWXAPI. onActivityResume then takes the returned
 * code from DataSource and exchanges it for access_token, openid and unionid. Next it fetches the
 * WeChat profile and finally calls requestOauth with the ids. reLogin skips straight to
 * requestOauth with stored ids. The OAuth answer is passed to onOauthResponse, and onLoginFinished
 * stores the passport state and routes either to phone binding or to success. The fields open_id,
 * unionid, nick_name and img_url carry values between these asynchronous steps.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginPresenter extends BaseLoginPresenter implements IWXAPIEventHandler {
    private String open_id;
    private String unionid;
    /**
     * Starts as "" and is only overwritten by a non-empty headimgurl, so it is never null when put
     * into the BindPhoneActivity intent.
     */
    private String headimgurl = "";
    /**
     * Copied from headimgurl only after the profile request succeeds, so it stays null on the
     * reLogin path.
     */
    private String img_url;
    private String nick_name;

    public WeChatLoginPresenter(LoginContract.View view) {
        super(view);
        JalvadorApplication.instance.initShareSDK();
        flag = 1;
    }

    @Override
    public void startLogin() {
        IWXAPI api = mView.getWXAPI();
        Platform sdkTest = ShareSDK.getPlatform(Wechat.NAME);
        // ShareSDK reports whether the WeChat client can be used. If it cannot, a toast is shown
        // and the loading dialog is never opened.
        if (!sdkTest.isClientValid()) {
            mView.showToast(R.string.wechat_client_inavailable);
            return;
        }
        mView.showLoadingDialog();
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what allows the later user-info request; state is a fixed
        // string.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_test";
        // The authorization code is not handled here; onActivityResume picks it up from
        // DataSource.
        api.sendReq(req);
    }

    public void reLogin(String openid, String unionid) {
        // The ids are stored before the request so that onLoginFinished and the bind-phone routes
        // can read them. No profile is fetched, so nick_name and img_url keep whatever they held
        // before.
        this.open_id = openid;
        this.unionid = unionid;
        requestOauth(openid, unionid);
    }

    @Override
    public void onLoginFinished(HttpInfo info) {
        super.onLoginFinished(info);
        mView.dismissLoadingDialog();
        // A null info only dismisses the dialog; nothing is stored.
        if (null == info) {
            return;
        }
        if (null != info.passport) {
            PreferenceUtil preference = PreferenceUtil.getInstance();
            // Clearing the phone and password makes RefreshLoginInfoPresenter's mobile check fail,
            // so the next refresh takes the WeChat path.
            preference.setOpenid(open_id);
            preference.setBind(info.passport.getHas_bind());
            preference.setPassword("");
            preference.setLoginPhone("");
            // has_bind 2 sends the user to bind a phone. In that case a non-empty nickname saved
            // in preferences takes precedence over the WeChat nickname.
            if (info.passport.getHas_bind() == 2) {
                String nickName = preference.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    nick_name = nickName;
                }
                mView.toBindPhoneActivity(nick_name, img_url, open_id, info.passport.spreader_possport_id);
            } else {
                mView.loginWXSuccess();
            }

        }
    }

    @Override
    public void onResp(BaseResp resp) {

        int errCode = resp.errCode;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        return;
    }

    @Override
    public void onActivityResume() {
        // The pending code from DataSource is cleared right after the request is issued and again
        // inside the callbacks, so a later resume cannot reuse it. An empty code only dismisses
        // the dialog.
        String code = DataSource.getWechat_code();
        if (!TextUtils.isEmpty(code)) {
            NetworkRepository.requestWeChat_access_token(code, new BaseHttpCallBack<String>() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        JSONObject res = new JSONObject(response);
                        // getString throws JSONException if any of these keys is missing. The
                        // exception is only printed, so no ids are stored and the chain stops.
                        String access_token = res.getString("access_token");
                        String openId = res.getString("openid");
                        String unionidStr = res.getString("unionid");

                        unionid = unionidStr;
                        open_id = openId;
                        PreferenceUtil instance = PreferenceUtil.getInstance();
                        // Both ids are persisted so that RefreshLoginInfoPresenter.isWeChatLogin
                        // recognizes a WeChat session; phone and password are cleared for the same
                        // reason.
                        instance.setUnionid(unionidStr);
                        instance.setOpenid(openId);
                        instance.setLoginPhone("");
                        instance.setPassword("");
                        getWeixinUserinfo(access_token, openId);
                        DataSource.setWechat_code(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                    }
                    DataSource.setWechat_code(null);
                }
            });
            DataSource.setWechat_code(null);
        } else {
            mView.dismissLoadingDialog();
        }
    }

    /**
     * The parameter open_id shadows the field, which is why the field is later written through
     * WeChatLoginPresenter.this.
     */
    private void getWeixinUserinfo(String access_token, String open_id) {
        NetworkRepository.requestWeChatUserInfo(access_token, open_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for an absent key, so nickname and headimgurl are
                    // optional, while openid uses getString and must be present.
                    String nickname = jsonObject.optString("nickname");
                    if (!TextUtils.isEmpty(nickname)) {

                        nick_name = nickname;
                    }
                    String openId = jsonObject.getString("openid");
                    if (!TextUtils.isEmpty(jsonObject.optString("headimgurl"))) {
                        headimgurl = jsonObject.optString("headimgurl");
                    }
                    img_url = headimgurl;
                    WeChatLoginPresenter.this.open_id = openId;
                    // Passes the unionid field set during the token step together with the openid
                    // from the profile.
                    requestOauth(openId, unionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestOauth(String openId, String unionid) {
        NetworkRepository.requestOauth(openId, unionid, new BaseHttpCallBack<OAuth>() {

            @Override
            protected void onServerLogicError(String errCode, String err_msg) {
                super.onServerLogicError(errCode, err_msg);
                // Error code "0040312" opens BindPhoneActivity directly. The unionid extra here is
                // requestOauth's parameter, not the field.
                if (errCode.equals("0040312") && mView != null) {
                    Intent intent = new Intent(mView.getContext(), BindPhoneActivity.class);
                    intent.putExtra("nick_name", nick_name);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("headimgurl", headimgurl);
                    intent.putExtra("unionid", unionid);
                    if (TextUtils.isEmpty(nick_name) && !TextUtils.isEmpty(PreferenceUtil.getInstance().getNickName())) {
                        nick_name = PreferenceUtil.getInstance().getNickName();
                    }
                    mView.getContext().startActivity(intent);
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
            public void onResponse(OAuth oAuth) {
                super.onResponse(oAuth);
                // The response is only handled while a view is attached; once onDestroy nulls
                // mView, late responses are dropped.
                if (mView != null) {
                    onOauthResponse(oAuth);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending authorization code so that a later presenter does not process a stale
        // one.
        DataSource.setWechat_code(null);
        mView = null;
    }
}
