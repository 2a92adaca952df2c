/*
 * Shows a fragment chosen by the bridgeTag intent extra: initView asks FragmentToActivityLogic for
 * the fragment matching that tag and puts it into R.id.layout_content.
 */
package com.cyneren.wfx.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.FragmentToActivityLogic;

public class FragmentToActivity extends BaseActivity {
	public static final String BRIDGETAG = "bridgeTag";
	private String bridgeTag;

	@Override
	protected void initView() {
		super.initView();

		bridgeTag = getIntent().getStringExtra(BRIDGETAG);

		android.support.v4.app.FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
		Fragment fragment = FragmentToActivityLogic.getFragmentByTag(bridgeTag);
		// With no fragment for the tag, the transaction is never committed and the container stays
		// empty.
		if (fragment != null){
			ft2.replace(R.id.layout_content, fragment);
			ft2.commit();
		}

	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_fragment;
	}

}
