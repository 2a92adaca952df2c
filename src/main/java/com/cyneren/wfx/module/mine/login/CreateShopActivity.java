/*
 * Collects a nickname for a user arriving with WeChat identity extras, then runs three network
 * calls in a chain: shop creation with that nickname, an OAuth token fetch, and a login. Each call
 * starts from the previous call's success callback. The fields open_id, unionid and img_url come
 * from the launching intent and are passed unchanged to every step. The loading dialog shown
 * before the first request is dismissed in the error handlers of the first two calls and in the
 * login call's onAfter. Once the login succeeds, the screen forwards to phone binding or to the
 * main screen and finishes with RESULT_OK.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import okhttp3.Call;

/**
 * 创建小铺
 */

public class CreateShopActivity extends BaseActivity {

    /**
     * The right-hand title bar text serves as the confirm button; its click is handled by
     * onViewClick.
     */
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    private RequestController controller;

    /**
     * nick_name starts as the intent extra, but on confirm it is replaced with whatever is in the
     * edit field.
     */
    private String open_id, nick_name, img_url;
    private String unionid; //微信 unionid
    @ViewInject(R.id.logo)
    private CircleImageView user_img;
    @ViewInject(R.id.user_name)
    private EditText username_tv;
    /**
     * Assigned from the login response; onFinishCreate dereferences it, so it must hold a passport
     * before that call.
     */
    private HttpInfo info;

    @Override
    protected int getContentViewRes() {
        return R.layout.login_create_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("昵称设置");
        tv_bar_right_title.setText("确定");

        controller = new RequestController(this);
        nick_name = getIntent().getStringExtra("nick_name");
        open_id = getIntent().getStringExtra("open_id");
        img_url = getIntent().getStringExtra("headimgurl");
        unionid = getIntent().getStringExtra("unionid");
        username_tv.setText(nick_name);
        Glide.with(this).load(img_url).asBitmap().placeholder(R.drawable.default_avatar).into(user_img);
    }

    @OnClick({R.id.tv_bar_right_title})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bar_right_title:
                // Only emptiness is checked locally. Length and uniqueness are left to the server,
                // whose codes 10008 and 10006 are turned into toasts in onServerLogicError.
                if (checkInfo()) {
                    nick_name = username_tv.getText().toString();
                    NetworkRepository.requestAdminShop(open_id, unionid, nick_name, img_url, new BaseHttpCallBack<String>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            disMissLoadingDialog();
                        }

                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            // The dialog shown here stays up through the OAuth and login calls
                            // that follow, so only the later handlers close it.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // The nickname is stored locally so onFinishCreate can fall back to it
                            // if nick_name is empty.
                            PreferenceUtil.getInstance().setNickName(username_tv.getText().toString());
                            requestOauth();
                        }

                        @Override
                        protected void onServerLogicError(String errorCode, String message) {
                            super.onServerLogicError(errorCode, message);
                            // Error codes other than these two get no toast of their own in this
                            // override.
                            if (errorCode.equals("10008")) {
                                showToast("昵称需要在（4-24个英文字符或2-8个中文字符）");
                            } else if (errorCode.equals("10006")) {
                                showToast("昵称已被占用");
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Exchanges open_id and unionid for an access token; a successful response passes the user id
     * from its data to requestLogin.
     */
    private void requestOauth() {
        NetworkRepository.requestOauth(open_id, unionid, new BaseHttpCallBack<OAuth>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(OAuth response) {
                super.onResponse(response);
                PreferenceUtil.getInstance().setAccessToken(response.getAccess_token());
                // The save time is recorded alongside the token, taken at the moment the response
                // arrives.
                PreferenceUtil.getInstance().setAccessTokenSaveTime(System.currentTimeMillis());
                requestLogin(response.getData().getId());
            }
        });
    }

    /**
     * Final step of the chain; a response carrying a passport leads on to onFinishCreate.
     */
    private void requestLogin(String user_id) {
        NetworkRepository.requestLogin(user_id, new BaseHttpCallBack<HttpInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public HttpInfo parseNetworkResponse(LocalResponse localResponse) throws Exception {
                // The parsed info is saved through HttpInfo.save before it reaches onResponse, so
                // the stored copy exists even if no passport is present.
                HttpInfo httpInfo = super.parseNetworkResponse(localResponse);
                HttpInfo.save(httpInfo);
                return httpInfo;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This is where the dialog from the first request is finally dismissed, after the
                // login call completes.
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(HttpInfo response) {
                super.onResponse(response);
                info = response;
                // Background services start, and the screen goes on, only when the response
                // carries a passport; onFinishCreate reads info.passport.has_bind.
                if (info != null && info.passport != null) {
                    // open_id is persisted only after a login response with a passport.
                    PreferenceUtil.getInstance().setOpenid(open_id);
                    UiHelper.startPreRefresh(false, -1);
                    UiHelper.startImService(CreateShopActivity.this);
                    UiHelper.startUpdateTime();
                    onFinishCreate();
                }
            }
        });
    }

    /**
     * Shows a toast and returns false when the nickname field is empty; a string of spaces passes.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(username_tv.getText().toString())) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkInfo() {
        if (!checkPhone()) {
            return false;
        }
        return true;
    }

    private void onFinishCreate() {
        // A has_bind value of 2 routes to BindPhoneActivity with the identity extras; any other
        // value opens the main screen.
        if (info.passport.has_bind == 2) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            if (TextUtils.isEmpty(nick_name) && !TextUtils.isEmpty(PreferenceUtil.getInstance().getNickName())) {
                nick_name = PreferenceUtil.getInstance().getNickName();
            }
            intent.putExtra("nick_name", nick_name);
            intent.putExtra("headimgurl", img_url);
            intent.putExtra("open_id", open_id);
            // The spreader_possport_id from the login response is forwarded as an extra for the
            // next screen.
            intent.putExtra("spreader_possport_id", info.passport.spreader_possport_id);
            startActivity(intent);
            // Both branches set RESULT_OK before finishing, so the caller sees this screen as
            // completed either way.
            setResult(RESULT_OK);
            finish();
        } else {
            // 开启主页面
            Intent intent = UiHelper.getMainIntent(this);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();

        }
    }


}
