/*
 * Runs the first step of phone registration. It takes a mobile number and, when the stored
 * register_code preference equals 1, a required invite code. It then asks the server for a
 * verification code through GetVerifyCodeForRegister. On success it opens VerifyCodeActivity with
 * the number in the "MOBILE" extra and finishes itself; on failure it maps the result to a toast.
 * The invite code is also saved to preferences so the verify screen can reuse it when resending.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText editTextMobile;
    private EditText editText_register_code;
    private Button btnGetMobileCode;
    private RequestController requestController;
    private View line_editText_code;
    /**
     * Set to true only when the stored register_code is 1. It decides both whether the invite
     * field is visible and whether it must be filled in.
     */
    private boolean isShowInviteView;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_register);

        editTextMobile = (EditText) findViewById(R.id.editText_mobile);
        btnGetMobileCode = (Button) findViewById(R.id.btnGetMobileCode);
        line_editText_code = findViewById(R.id.line_editText_code);
        editText_register_code = (EditText) findViewById(R.id.editText_register_code);

        if (PreferenceUtil.getInstance().getRegister_code() == 1) {
            isShowInviteView = true;
        }

        // Must run after the views are looked up, because it toggles their visibility.
        isShowInviteView();

        btnGetMobileCode.setOnClickListener(this);

        requestController = new RequestController(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the code button gets this listener here; every click still goes to super.onClick
        // first.
        switch (v.getId()) {
            case R.id.btnGetMobileCode:
                onClickBtnGetMobileCode();
                break;
        }
    }

    private void onClickBtnGetMobileCode() {
        String strMobile = editTextMobile.getText().toString();
        if (strMobile == null || strMobile.trim().equals("")) {
            showCenterToast("手机号码不能为空");
            return;
        }
        // The format is checked on the trimmed number, while sendVerify and the next screen
        // receive the untrimmed text.
        if (!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())) {
            showCenterToast("手机号码不符合规范!");
            return;
        }

        // When the invite view is hidden, the hidden field's content is still sent as the invite
        // code and nothing is saved.
        String registerCode = editText_register_code.getText().toString();
        if (isShowInviteView) {
            if (TextUtils.isEmpty(registerCode)) {
                showCenterToast("邀请码不能为空");
                return;
            }
            // Saved so that VerifyCodeActivity's resend can send the same invite code without this
            // screen.
            PreferenceUtil.getInstance().setInviteRegisterCode(registerCode);
        }
        sendVerify(strMobile, registerCode);
    }

    private void sendVerify(String mobile, String inviteCode) {
        requestController.GetVerifyCodeForRegister(mobile, inviteCode);
    }

    @Override
    public void onResponseSuccess(int event_id, String content) {
        super.onResponseSuccess(event_id, content);
        hideLoadingDialog();

        MLog.e("smartSwitchServiceLogic", content);
        ToastUtil.showMessage(this, "发送验证码成功");
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        // The field is read again at response time, so the next screen gets whatever the field
        // holds when the reply arrives.
        intent.putExtra("MOBILE", editTextMobile.getText().toString());
        intentToActivity(intent, true, true);
        finish();
    }

    @Override
    public void onResponseFail(String content, int event_id, String err_msg) {
        super.onResponseFail(content, event_id, err_msg);
        hideLoadingDialog();
        // content carries the server result code. "19002" gets a fixed account-exists message;
        // otherwise the server's err_msg is used, and the generic failure text is the last
        // fallback.
        if (content.equals("19002")) {
            showToast("账号已存在 , 请使用该账号登陆");
        } else if (!TextUtils.isEmpty(err_msg)) {
            showToast(err_msg);
        }
        else {
            showToast("发送验证码失败");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade transition is applied after super.onBackPressed and before the explicit finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Shows or hides the divider line and the invite field together, so they never differ in
     * visibility.
     */
    private void isShowInviteView() {
        if (isShowInviteView) {
            line_editText_code.setVisibility(View.VISIBLE);
            editText_register_code.setVisibility(View.VISIBLE);
        } else {
            line_editText_code.setVisibility(View.GONE);
            editText_register_code.setVisibility(View.GONE);
        }
    }
}
