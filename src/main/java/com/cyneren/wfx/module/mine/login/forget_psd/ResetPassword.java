/*
 * The last recovery step. It reads the mobile number and verification code from the extras set by
 * ForgetVerifyCodeActivity and asks for the new password twice. Once both inputs pass local
 * checks, it sends the number, code and password in one reset request. On success it shows a
 * confirmation and finishes. The two earlier screens finished themselves after starting their
 * successors.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class ResetPassword extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btnFinish)
	private Button btnFinish;
	private EditText editTextPassword;
	private EditText editTextConfirmPassword;
	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;

	private String mobile;
	private String verifyCode;
	private RequestController controller;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_reset_pass;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Both extras are kept in fields because reset needs them after onCreate has returned.
		mobile = getIntent().getStringExtra("MOBILE");
		verifyCode = getIntent().getStringExtra("verifyCode");
		editTextPassword = (EditText) findViewById(R.id.editText_newPass);
		editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		controller = new RequestController(this);
		tv_bar_title.setText("重置密码");
		tv_back_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnFinish) {
			// The request goes out only when checkInfo returns true; each failed check has already
			// shown its own toast.
			if (checkInfo()) {
				reset(mobile, editTextPassword.getText().toString());
			}
		} else if (v == tv_back_title) {
			finish();
		}
	}

	// 检查输入的参数
	private boolean checkInfo() {
		// The checks run in order: password empty, confirmation empty, password length,
		// confirmation length, then equality. The first check that fails stops the rest.
		if (TextUtils.isEmpty(editTextPassword.getText().toString().trim())) {
			showToast("密码没有填写");
			return false;
		}
		if (TextUtils.isEmpty(editTextConfirmPassword.getText().toString()
				.trim())) {
			showToast("确认密码没有填写");
			return false;
		}
		int pwLen = editTextPassword.getText().toString().trim().length();
		// Length is counted after trimming and must be between 6 and 20 inclusive; for example, "
		// abc123 " trims to 6 characters and passes. Only the length is checked here, not which
		// characters are used.
		if (pwLen < 6 || pwLen > 20) {
			showToast("请输入6-20个由数字、字母、下划线组成的密码");
			return false;
		}
		int confirmPwLen = editTextConfirmPassword.getText().toString().trim().length();
		if (confirmPwLen < 6 || confirmPwLen > 20) {
			showToast("请输入6-20个由数字、字母、下划线组成的密码");
			return false;
		}
		if (!editTextPassword.getText().toString().trim()
				.equals(editTextConfirmPassword.getText().toString().trim())) {
			showToast("两次密码不一致");
			return false;
		}
		return true;
	}

	/**
	 * 提交到服务器
	 */
	public void reset(String mobile, String password) {
		// The verifyCode from the extras is sent together with the new password.
		controller.reset_passport_verify_code(mobile, verifyCode, password);
	}

	@Override
	public void onResponseFail(String request, int errCode, String errDesc) {
		super.onResponseFail(request, errCode, errDesc);
		// The request string "0040312" is mapped to the wrong-credentials message; any other
		// failure shows errDesc.
		if (("0040312").equals(request)) {
			showToast("用户名或密码错误");
		} else {
			ToastUtil.showMessage(this, errDesc);
		}
		disMissLoadingDialog();
	}

	@Override
	public void onResponseSuccess(int cmdType, String response) {
		super.onResponseSuccess(cmdType, response);
		ToastUtil.showMessage(this, "修改成功");
		disMissLoadingDialog();
		// Finishing removes this screen from the stack.
		finish();
	}
}
