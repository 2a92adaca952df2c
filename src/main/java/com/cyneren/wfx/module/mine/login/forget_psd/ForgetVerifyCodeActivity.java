/*
 * The second recovery step. It shows the number received in the "MOBILE" extra and runs a
 * 60-second countdown that keeps the resend button disabled. From here the user can resend the
 * code or submit the code they typed. A success with cmdType 1007 is treated as a resend
 * confirmation. Any other success opens ResetPassword with the number and the typed code, then
 * finishes this screen.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class ForgetVerifyCodeActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnNextStop;
	@ViewInject(R.id.editText_mobile)
	private Button btnGetVerifyCode;
	private TextView textViewMessage;
	private RequestController controller;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	
	private EditText editTextCode;
	
	private String phoneNumber;
	/**
	 * The timer is replaced by a new instance on each resend; onTick and onFinish update
	 * btnGetVerifyCode through the outer instance.
	 */
	private myCountDown countDown;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_verify_code;
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		phoneNumber = getIntent().getStringExtra("MOBILE");
		// 60 * 1000 ms in total with 1000 ms ticks, so the label counts down in whole seconds.
		countDown = new myCountDown(60 * 1000, 1000);
		btnNextStop = (Button) findViewById(R.id.btnNextStop);
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		// The previous screen already requested a code, so the resend button starts locked with
		// the full "60秒" label before the first tick.
		btnGetVerifyCode.setEnabled(false);
		btnGetVerifyCode.setText("60秒");
		editTextCode = (EditText) findViewById(R.id.editText_code);
		textViewMessage = (TextView) findViewById(R.id.textViewMessage);
		// The number is shown in black between two grey text fragments.
		textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font><font color='#000000'>"
				+ phoneNumber + "</font><font color='#b1b1b1'>，请稍后</font>"));
		btnGetVerifyCode.setOnClickListener(this);
		btnNextStop.setOnClickListener(this);
		countDown.start();
		controller = new RequestController(this);
		tv_bar_title.setText("输入验证码");
		tv_back_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==btnGetVerifyCode){
			// A resend issues the request, locks the button again and starts a fresh 60-second
			// timer.
			sendVerify(phoneNumber);
			btnGetVerifyCode.setEnabled(false);
			countDown = new myCountDown(60 * 1000, 1000);
			btnGetVerifyCode.setText("60秒");
			countDown.start();
		}else if(v == btnNextStop){
			sendReq();
		}else if(v == tv_back_title){
			finish();
		}
	}
	
	private void sendReq() {
		String verifyCode = editTextCode.getText().toString();
		// An empty or whitespace-only code returns before any request is made; otherwise the code
		// is sent as typed.
		if (verifyCode == null || verifyCode.trim().equals("")) {
			showToast("验证码还未填写");
			return;
		}
		controller.post_passport_verify_code(this.phoneNumber, verifyCode);		
	}
	private void sendVerify(String phoneNumber){
		controller.passport_verify_code(phoneNumber);
		
	}
	
	@Override
	public void onResponseFail(String request, int errCode, String errDesc) {
		super.onResponseFail(request, errCode, errDesc);
		disMissLoadingDialog();
		// Every failure is shown with the server's errDesc; the request and errCode are not
		// examined here.
		ToastUtil.showMessage(this, errDesc);
	}

	@Override
	public void onResponseSuccess(int cmdType, String response) {
		super.onResponseSuccess(cmdType, response);
		disMissLoadingDialog();
		
		if(cmdType == 1007){
			ToastUtil.showMessage(this, "验证码发送成功");
		} else {
			Intent intent = new Intent(this, ResetPassword.class);
			intent.putExtra("MOBILE", phoneNumber);
			// The code is read again from the field at callback time, so ResetPassword receives
			// whatever the field holds at that moment.
			intent.putExtra("verifyCode", editTextCode.getText().toString());
			startActivity(intent);
			finish();
		}
	}
	class myCountDown extends AdvancedCountdownTimer {

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Integer division truncates; for example, 45999 ms left gives 45 and the label shows
			// "45秒".
			btnGetVerifyCode.setText((millisUntilFinished / 1000) + "秒");
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets its original label back and is enabled for
			// another resend.
			btnGetVerifyCode.setText("获取验证码");
			btnGetVerifyCode.setEnabled(true);
		}

	}
	
}
