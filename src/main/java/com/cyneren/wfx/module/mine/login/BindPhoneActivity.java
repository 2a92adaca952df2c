/*
 * Links a third-party account, whose open_id, nickname and avatar arrive as intent extras, to a
 * phone number verified by SMS code. The code button checks the number, disables itself behind a
 * 59-second countdown and asks RequestController for a "bind" code. The confirm title button
 * checks phone and code and sends the bind request. Results come back through onResponseSuccess
 * and onResponseFail by event number; a successful bind stores the passport and shop ids, then
 * logs in by passport id and opens the main screen. Both back paths return to MobileLoginActivity.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @ViewInject(R.id.logo)
    private CircleImageView user_img;

    @ViewInject(R.id.user_name)
    private TextView username_tv;
    @ViewInject(R.id.edit_phone)
    private EditText phone_edit;
    @ViewInject(R.id.edit_code)
    private EditText code_edit;
    @ViewInject(R.id.btn_getcode)
    private Button code_btn;
    @ViewInject(R.id.btn_submit)
    private Button submit_btn;
    @ViewInject(R.id.ll_invite_code)
    private LinearLayout ll_invite_code;
    @ViewInject(R.id.edit_invite_code)
    private EditText edit_invite_code;

    /**
     * open_id, nick_name, img_url and spreader_possport_id are read from the launching intent in
     * onCreate.
     */
    private String open_id;
    private String nick_name;
    private String img_url;
    private RequestController controller;
    /**
     * Replaced with a fresh timer on every code request; onResponseFail cancels whichever one is
     * current.
     */
    private myCountDown countDown;
    private String spreader_possport_id;

    @Override
    protected int getContentViewRes() {
        return R.layout.login_bind_phone;
    }

    /**
     * Bound through the xUtils click annotation to the confirm title and the get-code button.
     */
    @OnClick({R.id.tv_bar_right_title,R.id.btn_getcode})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                if(checkInfo()){
                    bindThird();
                }
                break;
            case R.id.btn_getcode:
                if(checkPhone()){
                    code_btn.setEnabled(false);
                    // Each request gets a new 59-second timer ticking every second; the label is
                    // set to "59秒" immediately, and onTick overwrites it afterwards.
                    countDown = new myCountDown(59 * 1000, 1 * 1000);
                    code_btn.setText("59秒");
                    code_btn.setBackgroundColor(getResources().getColor(R.color.color_4d));
                    countDown.start();
                    // Sends the phone with the intent's open_id and the stored unionid, tagged
                    // "bind"; success arrives as event 1003.
                    controller.GetVerifyCodeRequest(phone_edit.getText().toString(), open_id, PreferenceUtil.getInstance().getUnionid(), "bind");
                }
                break;
        }
    }

    private void bindThird(){
        // The code is trimmed before sending, while the phone is sent as typed.
        controller.sendBindThird(open_id,PreferenceUtil.getInstance().getUnionid(),phone_edit.getText().toString(),
                code_edit.getText().toString().trim());
    }

    /**
     * An empty number and one rejected by ValidateUtil.isMobile show the same toast; duration 0 is
     * Toast.LENGTH_SHORT.
     */
    private boolean checkPhone(){
        if (TextUtils.isEmpty(phone_edit.getText().toString())) {
            android.widget.Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", 0).show();
            return false;
        }else if(!ValidateUtil.isMobile(phone_edit.getText().toString())){
            android.widget.Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", 0).show();
            return false;
        }
        return true;
    }
    /**
     * Checks the phone first, so an invalid number shows only the phone toast, then requires a
     * non-empty code.
     */
    private boolean checkInfo(){
        if(!checkPhone()){
            return false;
        }
        if (TextUtils.isEmpty(code_edit.getText().toString())) {
            android.widget.Toast.makeText(BindPhoneActivity.this, "请输入验证码", 0).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here as well, so onResponseFail can cancel a timer even before any code has been
        // requested.
        countDown = new myCountDown(59 * 1000, 1 * 1000);
        tv_bar_title.setText("绑定手机号");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        nick_name = getIntent().getStringExtra("nick_name");
        open_id = getIntent().getStringExtra("open_id");
        img_url = getIntent().getStringExtra("headimgurl");
        spreader_possport_id = getIntent().getStringExtra("spreader_possport_id");
        username_tv.setText(nick_name);
        // Loads the third-party avatar as a bitmap, showing default_avatar until it arrives.
        Glide.with(this).load(img_url).asBitmap().placeholder(R.drawable
                .default_avatar).into(user_img);


        findViewById(R.id.tv_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginView();
            }
        });
    }

    /**
     * Shows the invite-code row only when register_code is 1 and BStatus is "apply"; otherwise the
     * row keeps its layout visibility.
     */
    private void setInviteCodeVisibility(){

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if(preferenceUtil.getRegister_code()==1){
            if("apply".equals(preferenceUtil.getBStatus())){
                ll_invite_code.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Opens the mobile login screen and finishes this one, so this screen does not stay in the
     * back stack.
     */
    private void startLoginView(){
        startActivity(new Intent(this,MobileLoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish is replaced by
        // startLoginView; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                startLoginView();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Declared as an inner class so its callbacks can reach code_btn.
     */
    class myCountDown extends AdvancedCountdownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division drops the remainder, e.g. 58400 ms left shows "58秒".
            code_btn.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled state and skin colour that the code button had before
            // the countdown.
            code_btn.setText("发送验证码");
            code_btn.setEnabled(true);
            code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
        }

    }

    @Override
    public void onResponseFail(String result, int event, String msg) {
        super.onResponseFail(result, event, msg);
        countDown.cancel();
        code_btn.setText("发送验证码");
        code_btn.setEnabled(true);
        code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
        ToastUtil.showMessage(this, msg);
        disMissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int event, String object) {
        super.onResponseSuccess(event, object);
        disMissLoadingDialog();
        switch (event) {
            // 1003 answers the code request and 1008 answers the bind request.
            case 1003://验证码
                ToastUtil.showMessage(this, "验证码发送成功");
                break;
            case 1008://绑定
                // The bind flag is set before parsing, so it stays set even if the reply cannot be
                // parsed.
                PreferenceUtil.getInstance().setBind(1);
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    JSONObject sonObject = jsonObject.getJSONObject("passport");
                    // A reply without a passport object throws a JSONException here, which
                    // the JSONException handler catches.
                    String singleId = sonObject.getString("passport_id");
                    // An empty passport_id leaves the stored id unchanged.
                    if (!TextUtils.isEmpty(singleId)) {
                        PreferenceUtil.getInstance().setPassportId(singleId);
                    }
                    if(jsonObject.has("shop_arr")) {
                        JSONArray shopArry = jsonObject.getJSONArray("shop_arr");
                        // Every entry with is_wfx equal to 2 overwrites the stored shop id, so the
                        // last match wins; e.g. [{shop_id:"a",is_wfx:1},{shop_id:"b",is_wfx:2}]
                        // stores "b". A missing key throws and skips the remaining entries.
                        for(int j = 0; j < shopArry.length(); j++) {
                            String shopId = shopArry.optJSONObject(j).getString("shop_id");
                            if(shopArry.optJSONObject(j).getInt("is_wfx") == 2) {
                                PreferenceUtil.getInstance().setShopId(shopId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Login runs even after a JSONException, using whatever passport id was stored
                // earlier.
                requestLogin();
                break;
        }
    }

    /**
     * Creates a passport for the given id and account, stores the returned passport_id when
     * present, then retries the bind. The loading dialog opens in onBefore and closes in onAfter.
     */
    private void requestCreatePassport(String id, String account) {
        NetworkRepository.requestCreatePassport(id,account, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(response);
                String singleId = object.getString("passport_id");
                if (!TextUtils.isEmpty(singleId)) {
                    PreferenceUtil.getInstance().setPassportId(singleId);
                }
                bindThird();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }
        });
    }

    private void requestLogin() {
        // Relies on the passport id stored by the bind reply above.
        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        if (TextUtils.isEmpty(passport_id)) {
            showToast("Passport_id is empty");
            return;
        }
        // Logs in by passport id alone; the first argument is null.
        NetworkRepository.requestLogin(null,passport_id, new
                BaseHttpCallBack<HttpInfo>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public HttpInfo parseNetworkResponse(LocalResponse localResponse) throws
                            Exception {
                        HttpInfo httpInfo = super.parseNetworkResponse(localResponse);
                        // The parsed reply is saved locally before onResponse runs.
                        HttpInfo.save(httpInfo);
                        return httpInfo;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDialog();

                    }

                    @Override
                    public void onResponse(HttpInfo response) {
                        super.onResponse(response);
                        // Only a reply with a passport stores the open_id and starts the refresh
                        // (flag -1), IM service and time update.
                        if (response != null && response.passport != null) {
                            PreferenceUtil.getInstance().setOpenid(open_id);
                            UiHelper.startPreRefresh(false, -1);
                            UiHelper.startImService(BindPhoneActivity.this);
                            UiHelper.startUpdateTime();
                        }
                        // Reached on any delivered response, even one without a passport; a
                        // network error leaves the user on this screen.
                        UiHelper.toMainActivity(BindPhoneActivity.this);
                    }
                });
    }


}
