/*
 * Edits a payout account name and number, prefilled from the caller's acount_name and acount_no
 * extras. Saving checks only that both fields are non-empty. It then returns them joined into one
 * semicolon-separated string under the data extra, with RESULT_OK.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

public class MyCertifyAddAlipayActivity extends BaseActivity {
	@ViewInject(R.id.et_name)private EditText et_name;
	@ViewInject(R.id.et_alipay_no)private EditText et_alipay_no;
	MyCertifyAddAlipayActivity activity=this;
	private MyRequestController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
			TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);
			tv_title.setText("绑定支付宝");
			tv_right.setText("保存");
			tv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkInfo()){
						Intent intent=new Intent();
						// The caller splits this string on ';' and reads the first two parts as
						// name and number.
						intent.putExtra("data", et_name.getText().toString()+";"+et_alipay_no.getText().toString());
				        activity.setResult(Activity.RESULT_OK, intent);  
				        activity.finish();  
					}
				}
			});
		controller=new MyRequestController(this);
		// A missing extra yields null, which setText shows as an empty field.
		et_name.setText(getIntent().getStringExtra("acount_name"));
		et_alipay_no.setText(getIntent().getStringExtra("acount_no"));
	}
	@Override
	protected void initView() {
		super.initView();
	}
	private boolean checkInfo(){
		if(TextUtils.isEmpty(et_name.getText().toString())){
			Toast.makeText(this, "请填写支付宝账号名称", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(et_alipay_no.getText().toString())){
			Toast.makeText(this, "请填写支付宝账号", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	@Override
	protected int getContentViewRes() {
		// Uses the same layout resource as MyCertifyAddBankcardActivity.
		return R.layout.activity_my_certify_add_bankcard;
	}
	@Override
	public void onResponseSuccess(int action, String bres) {
		super.onResponseSuccess(action, bres);
		disMissLoadingDialog();
		ToastUtil.showMessage(this, "账号绑定成功");
		this.finish();
	}
	@Override
	public void onResponseFail(String action, int status, String error) {
		super.onResponseFail(action, status, error);
		disMissLoadingDialog();
		ToastUtil.showMessage(this, error);
	}
	
}
