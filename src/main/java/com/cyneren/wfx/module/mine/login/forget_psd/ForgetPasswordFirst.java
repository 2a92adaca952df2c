/*
 * The first step of password recovery: the user enters a mobile number, which is checked on the
 * device and then sent to the server to request a verification code through RequestController. The
 * server's answer comes back through the onResponseFail and onResponseSuccess callbacks that
 * BaseActivity defines. On success, the number is passed to ForgetVerifyCodeActivity as the
 * "MOBILE" extra and this screen finishes. On failure, the request string is mapped to a message.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class ForgetPasswordFirst extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btnGetMobileCode)
	private Button btnGetVericode;
	@ViewInject(R.id.editText_mobile)
	private EditText editTextMobile;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	private RequestController controller;
	/**
	 * Set in onClick before sendVerify runs; onResponseSuccess forwards this value, so it must
	 * hold the number that was actually requested.
	 */
	private String mobile = "";
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_forget_psd_first;
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		btnGetVericode.setOnClickListener(this);
		controller = new RequestController(this);
		tv_bar_title.setText("忘记密码");
		// tv_back_title is not declared in this class; the back control comes from BaseActivity.
		tv_back_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only a non-empty number that passes ValidateUtil.isMobile reaches the network; the other
		// two branches just show a toast.
		if(v == btnGetVericode){ 
			mobile = editTextMobile.getText().toString();
			if (mobile == null || mobile.trim().equals("")) {
				showCenterToast("手机号码不能为空");
			} else if(!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())) {
				showCenterToast("手机号码不符合规范!");
			}else {
				sendVerify(mobile);
			}
		}else if(v == tv_back_title){
			finish();
		}
	}
	
	private void sendVerify(String mobile){
		controller.passport_verify_code(mobile);
		
	}
	@Override
	public void onResponseFail(String request, int errCode, String errDesc) {
		super.onResponseFail(request, errCode, errDesc);
		disMissLoadingDialog();
		// The request argument is compared with fixed strings: "20004" shows the rate-limit
		// message, and "19004" or "30004" shows the unregistered-number message. Any other failure
		// shows errDesc only when it is non-empty.
		if(("20004").equals(request)) {
			ToastUtil.showMessage(this, "你的请求太频繁，请一分钟之后重试");
		} else if(("19004").equals(request) || ("30004").equals(request)) {
			ToastUtil.showMessage(this, "手机号未注册");
		}else{
			if(!TextUtils.isEmpty(errDesc))
			ToastUtil.showMessage(this, errDesc);
		}
	}

	@Override
	public void onResponseSuccess(int cmdType, String response) {
		super.onResponseSuccess(cmdType, response);
		disMissLoadingDialog();
		// cmdType is not checked, so any success callback moves on to the code-entry screen.
		Intent intent = new Intent(this,
				ForgetVerifyCodeActivity.class);
		intent.putExtra("MOBILE", mobile);
		startActivity(intent);
		finish();
	}
}
