/*
 * Runs the last step of phone registration. It collects a password twice for the number passed in
 * the "MOBILE" intent extra, validates it, and submits it with the phone through
 * RequestController.regShop. The result comes back through the BaseActivity response callbacks. On
 * success it stores the returned passport_id, finishes every activity in DataSource's
 * last-activities list and opens profile completion. On failure it only shows a toast.
 */
package com.cyneren.wfx.module.mine.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

public class RegeditPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextPassword;
    private EditText editTextConfirmPassword;
    private Button btnFinish;
    private PreferenceUtil mPreference;
    private String phone;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_regeditpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_password);
        // This is the number RegisterActivity and VerifyCodeActivity passed along; it goes to
        // regShop unchanged.
        phone = getIntent().getStringExtra("MOBILE");

        mPreference = PreferenceUtil.getInstance();
        editTextPassword = (EditText) findViewById(R.id.editText_newPass);

        editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);

        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure, each with its own toast: empty
        // password, empty confirmation, mismatch, then length.
        if (v == btnFinish) {
            String password = editTextPassword.getText().toString().trim();
            String confirmPassword = editTextConfirmPassword.getText().toString().trim();
            // The text is trimmed before this test, so a field holding only spaces counts as
            // empty.
            if (password == null || password.trim().equals("")) {
                showCenterToast("密码没有填写");
                return;
            }

            if (confirmPassword == null || confirmPassword.trim().equals("")) {
                showCenterToast("确认密码没有填写");
                return;
            }

            if (!password.trim().equals(confirmPassword)) {
                showCenterToast("两次密码不一致");
                return;
            }

            int passwordNum = editTextPassword.getText().toString().trim().length();
            // The limit applies to the trimmed length and is inclusive at both ends. For example,
            // "abc12" (5 characters) is rejected and "abc123" (6 characters) passes.
            if (passwordNum < 6 || passwordNum > 20) {
                showCenterToast("请输入6-20个由数字、字母、下划线组成的密码");
                return;
            }

            passwordNum = editTextConfirmPassword.getText().toString().trim().length();
            if (passwordNum < 6 || passwordNum > 20) {
                showCenterToast("请输入6-20个由数字、字母、下划线组成的密码");
                return;
            }

            reset(phone, password);

        }
    }

    /**
     * Only sends the request; the outcome arrives later in onResponseSuccess or onResponseFail.
     */
    public void reset(String phone, String password) {
        new RequestController(this).regShop(phone, password);
    }

    @Override
    public void onResponseSuccess(int event_id, String content) {
        super.onResponseSuccess(event_id, content);
        hideLoadingDialog();
        showToast("注册成功");
        // The response body is parsed as a JSON object. passport_id is stored only when non-empty,
        // so a missing key leaves the previously saved value.
        JSONObject obj = JSON.parseObject(content);
        String passportId = obj.getString("passport_id");
        if (!TextUtils.isEmpty(passportId)) {
            PreferenceUtil.getInstance().setPassportId(passportId);
        }
        // Finishes each earlier screen collected in DataSource so that back navigation cannot
        // return into the registration flow. Each entry is cast to Activity.
        if (DataSource.getLastActivities() != null) {
            for (int i = 0; i < DataSource.getLastActivities().size(); i++) {
                ((Activity) DataSource.getLastActivities().get(i)).finish();
            }
        }
        UiHelper.startProfileCompleteActivity(this);
    }

    @Override
    public void onResponseFail(String content, int event_id, String err_msg) {
        super.onResponseFail(content, event_id, err_msg);
        hideLoadingDialog();
        showToast("注册失败");
    }
}
