/*
 * Shows a customer-service chat screen built from the Unicorn SDK and titles it from stored
 * preferences. initView reads three values from PreferenceUtil: the supplier title, an open flag
 * and a second title. It builds the SDK fragment with an empty ConsultSource and a horizontal
 * container placed inside the qiyu_viewgroup frame, and swaps that fragment into sdkIconContainer.
 * The bar title is set last.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;

/**
 * 客服聊天界面
 */
public class QiyuServiceMessageActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
		String qiyuCustomServiceTitle = preferenceUtil.getSupplierTitle();
		int  qiyu_open =preferenceUtil.getQiyu_open();
		String qiyuTitle = preferenceUtil.getQiyuTitle();
		ConsultSource source = new ConsultSource( "", "","");
		LinearLayout containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.qiyu_viewgroup);
		frameLayout.addView(containerLayout);
		ServiceMessageFragment fragment =Unicorn.newServiceFragment(qiyuCustomServiceTitle, source, containerLayout);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.sdkIconContainer, fragment);
		try {
			// The commit is allowed even after the activity state has been saved, and any
			// exception it throws is ignored.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	        // The second title wins only when the flag is exactly 1 and that title is non-empty.
	        // For example, flag 1 with an empty second title falls back to the supplier title. If
	        // both titles are empty, the bar keeps the title it already had.
	        if(qiyu_open==1&&!TextUtils.isEmpty(qiyuTitle))
	        {
	        	tv_bar_title.setText(qiyuTitle);
	        }
	        else if(!TextUtils.isEmpty(qiyuCustomServiceTitle))
	        {
	        	tv_bar_title.setText(qiyuCustomServiceTitle);
	        }
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_qiyu;
	}

}
