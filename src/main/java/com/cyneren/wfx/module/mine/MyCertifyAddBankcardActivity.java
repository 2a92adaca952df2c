/*
 * Sets up a title bar over the layout that MyCertifyAddAlipayActivity also uses. MyCertifyActivity
 * opens this screen without a request code, so it returns no result.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MyCertifyAddBankcardActivity extends BaseActivity {
	MyCertifyAddBankcardActivity activity=this;
	@Override
	protected void initView() {
		super.initView();
			TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
			TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);
			tv_title.setText("绑定支付宝");
			tv_right.setText("确定");
			tv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
	}
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_add_bankcard;
	}
	
}
