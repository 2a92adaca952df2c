/*
 * Runs the second registration step. It shows the number from the "MOBILE" extra, accepts the SMS
 * code and submits it through verfyCodiForRegister. A 60-second countdown locks the resend button,
 * and each resend reuses the invite code saved in preferences. Both request kinds report through
 * the same callbacks and are told apart by event_id: 1003 is handled as a resend, and any other id
 * as the verification result. A successful verification moves on to RegeditPasswordActivity with
 * the same number.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextCode;
    private Button btnNextStop;
    private Button btnGetVerifyCode;
    private String phoneNumber;
    private TextView textViewMessage;
    private RequestController requestController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_ver_code);
        phoneNumber = getIntent().getStringExtra("MOBILE");

        btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
        // The timer runs 60000 ms with a 1000 ms tick. The button label is set to "60秒" by hand
        // because later labels only come from onTick, and the button stays disabled until
        // onFinish.
        countDown = new myCountDown(60000, 1000);
        btnGetVerifyCode.setText("60秒");
        btnNextStop = (Button) findViewById(R.id.btnNextStop);

        btnGetVerifyCode.setEnabled(false);

        editTextCode = (EditText) findViewById(R.id.editText_code);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font>"
                + "<font color='#000000'>" + phoneNumber + "</font>"
                + "<font color='#b1b1b1'>，请稍后</font>"));

        btnGetVerifyCode.setOnClickListener(this);
        btnNextStop.setOnClickListener(this);
        countDown.start();
        requestController = new RequestController(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == btnGetVerifyCode) {
            // The button is disabled before anything else, so a resend can only happen once per
            // countdown. A new timer then replaces the one in countDown.
            btnGetVerifyCode.setEnabled(false);
            countDown = new myCountDown(60000, 1000);
            btnGetVerifyCode.setText("60秒");
            countDown.start();
            // Reads the invite code RegisterActivity stored when it sent the first request.
            String registerCode = PreferenceUtil.getInstance().getInviteRegisterCode();
            requestController.GetVerifyCodeForRegister(phoneNumber, registerCode);
        } else if (v == btnNextStop) {
            sendReq();
        }
    }

    /**
     * A blank code stops here with a toast. Otherwise the untrimmed text is sent through a fresh
     * RequestController.
     */
    private void sendReq() {
        String verifyCode = editTextCode.getText().toString();
        if (verifyCode == null || verifyCode.trim().equals("")) {
            showCenterToast("验证码还未填写");
            return;
        }
        new RequestController(this).verfyCodiForRegister(phoneNumber, verifyCode);
    }

    /**
     * The countdown drives the outer activity's resend button directly. onTick shows whole seconds
     * left using integer division; for example, 45300 ms / 1000 gives "45秒".
     */
    class myCountDown extends AdvancedCountdownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished, int onTickCount) {
            btnGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * Holds the running countdown; each resend replaces it.
     */
    private myCountDown countDown;


    @Override
    public void onResponseSuccess(int event_id, String content) {
        super.onResponseSuccess(event_id, content);
        hideLoadingDialog();
        // Every event other than 1003 is treated as a successful verification.
        if (event_id != 1003) {// 1003: 重新发送验证码的请求
            Intent intent = new Intent(this, RegeditPasswordActivity.class);
            intent.putExtra("MOBILE", phoneNumber);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Finishing here means back navigation from the password screen does not return to
            // code entry.
            finish();
        } else {
            ToastUtil.showMessage(this, "发送验证码成功");
        }

    }

    @Override
    public void onResponseFail(String content, int event_id, String err_msg) {
        super.onResponseFail(content, event_id, err_msg);
        hideLoadingDialog();
        // For verification, "17001" maps to a wrong-code toast. For a resend, "19002" maps to
        // number-already-registered, then the server's err_msg is used, and a generic failure is
        // the last fallback.
        if (event_id != 1003) {
            if (content.equals("17001")) {
                showToast("验证码错误");
            } else {
                showToast("验证失败");
            }
        } else {
            if (content.equals("19002")) {
                showToast("手机号码已注册");
            } else if (!TextUtils.isEmpty(err_msg)) {
                showToast(err_msg);
            } else {
                showToast("发送验证码失败");
            }
        }

    }
}
