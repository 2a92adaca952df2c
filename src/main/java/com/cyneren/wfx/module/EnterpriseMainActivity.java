/*
 * Hosts the enterprise home screen as a four-tab DoubleClickFragmentTabHost: initView builds the
 * tabs, then opens any pending start URL from preferences or the launching intent. Each tab
 * fragment gets a bundle with key_is_loadcache set, and the third tab's class depends on
 * enterprise type checks. onAttachFragment records the PostFragment as refresh target and enables
 * back handling on the product fragment. onBackPressed offers the key to each tab fragment by tag,
 * and onResume consumes one-shot DataSource flags to switch tabs.
 */
package com.cyneren.wfx.module;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.mineList.EnterpriseMineListFragment;
import com.cyneren.wfx.module.post.MMZLPostFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.view.widget.DoubleClickFragmentTabHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class EnterpriseMainActivity extends BaseEnterActivity {
	protected DoubleClickFragmentTabHost mTabhost;
	protected TextView circleView;
	/**
	 * Set in onAttachFragment when a PostFragment attaches; the current-tab click listener calls
	 * refresh on it.
	 */
	protected MainActivity.Refreshable refreshDynamic;
	/**
	 * Number of tab tags, "0" up to "3", that onBackPressed scans; it matches the four tabs added
	 * in initTabs.
	 */
	protected int count = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_enterprise_main;
	}

	@Override
	protected void initView() {
		super.initView();

		// setup must run before initTabs, because addTab needs the fragment manager and the
		// content container registered here.
		mTabhost = (DoubleClickFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabhost.setup(this, getSupportFragmentManager(),
				R.id.tabhostContent);
		initTabs();
		mTabhost.getTabWidget().setDividerDrawable(R.color.transparent);

		PreferenceUtil sp = PreferenceUtil.getInstance();
		String startUrl = sp.getStartUrl();
		// The stored start URL is opened once and then cleared, so later launches do not reopen
		// it.
		if (!TextUtils.isEmpty(startUrl)) {
			UiHelper.startYLBaseWebViewActivity(this, startUrl);
			sp.setStartUrl(null);
		}

		// A URL passed under key_start_url is handed to WebViewProcessHelper with a new
		// BaseWebViewProcess.
		String url = getIntent().getStringExtra("key_start_url");
		if (!TextUtils.isEmpty(url)) {
			WebViewProcessHelper.processInnerUrl(null, EnterpriseMainActivity.this, url, new BaseWebViewProcess() );
		}
		sp.setUpdateFlag(Utils.getVersionName(this));

	}

	/**
	 * Tab order fixes the indices used elsewhere: 1 is the product tab and 2 the dynamic tab.
	 */
	protected void initTabs() {
		View tab1 = getIndicatorView("首页", R.drawable.selector_tabhost_tab1);
		View tab2 = getIndicatorView("商品", R.drawable.selector_tabhost_tab2);
		View tab3 = getIndicatorView("动态", R.drawable.selector_tabhost_tab3);
		View tab4 = getIndicatorView("我的", R.drawable.selector_tabhost_tab4);

		mTabhost.addTab(mTabhost.newTabSpec("0")
						.setIndicator(tab1),
				EnterpriseFragment.class, getDefaultBundle());

		Bundle productBundle = getDefaultBundle();
		// Starts from the default bundle so the product tab keeps key_is_loadcache next to its own
		// arguments.
		productBundle.putAll(com.cyneren.wfx.module.product.ProductAllFragment.getProductAllBundle(true, false, "", ""));
		mTabhost.addTab(mTabhost.newTabSpec("1")
						.setIndicator(tab2),
				com.cyneren.wfx.module.product.ProductAllFragment.class, productBundle);

		Bundle dynamicBundle = getDefaultBundle();
		dynamicBundle.putAll(PostFragment
				.getPostFragmentBundle(true, false, false));
		Class dynamicClass = PostFragment.class;
		// Either check swaps the dynamic tab to MMZLPostFragment, keeping the same bundle.
		if (EnterpriseTypeUtil.isBaseEnterprise() || JalvaDorConstant.isBaseMengmeng()) {
			dynamicClass = com.cyneren.wfx.module.post.MMZLPostFragment.class;
		}
		mTabhost.addTab(mTabhost.newTabSpec("2")
						.setIndicator(tab3),
				dynamicClass, dynamicBundle);

		mTabhost.addTab(mTabhost.newTabSpec("3")
						.setIndicator(tab4),
				EnterpriseMineListFragment.class, getDefaultBundle());
	}

	/**
	 * Listens for taps on the already selected tab; on index 2, a tap that isFastDoubleClick
	 * reports as fast refreshes refreshDynamic.
	 */
	protected void setCurrentTabClickListener(){
		mTabhost.setOnCurrentTabClickListener(new DoubleClickFragmentTabHost.OnCurrentTabClickListener() {
			@Override
			public void onCurrentTabClick(int tabIndex) {
				if (tabIndex == 2){
					if (com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
						refreshDynamic.refresh();
					}
				}
			}
		});
	}

	/**
	 * Returns a new Bundle on each call, so callers can add their own arguments without affecting
	 * other tabs.
	 */
	protected Bundle getDefaultBundle() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_loadcache", true);
		return bundle;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each flag is cleared before acting, and both are cleared again afterward, so a
		// DataSource request switches tabs at most once.
		if (DataSource.isGoToFound()) {
			DataSource.setGoToFound(false);
			goToFound();
		}

		if (DataSource.isGoToShop()) {
			DataSource.setGoToShop(false);
			goToShop(DataSource.getShopTab());
		}

		DataSource.setGoToFound(false);
		DataSource.setGoToShop(false);
	}

	protected void goToFound() {
		mTabhost.setCurrentTab(1);
	}

	/**
	 * Like goToFound, selects the product tab at index 1.
	 */
	protected void goToShop(int index) {
		mTabhost.setCurrentTab(1);
	}

	protected void goToShop() {
		goToShop(0);
	}


	/**
	 * Runs as each tab fragment attaches, so the refresh target and the product fragment's back
	 * handling are ready before use.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof PostFragment) {
			refreshDynamic = (MainActivity.Refreshable) fragment;
		}
		if (fragment instanceof com.cyneren.wfx.module.product.ProductAllFragment) {
			((com.cyneren.wfx.module.product.ProductAllFragment) fragment).allowBackPressed(true);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Builds a 12sp TextView indicator in the skin's tab colours, icon above the text, padded 6dp
	 * top and bottom.
	 */
	protected View getIndicatorView(String tabStr, int imageRid) {
		TextView textView = new TextView(this);
		textView.setText(tabStr);
		textView.setTextColor(SkinResourceUtil
				.getColorStateList(R.color.tab_color_state_list));
		textView.setTextSize(12);
		textView.setPadding(0,
				com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6),
				0,
				com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 6));
		Drawable imageDra =  SkinResourceUtil.getDrawable(imageRid);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, imageDra, null, null);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		return textView;
	}

	/**
	 * Wraps an indicator in a FrameLayout with a 16dp red badge that starts hidden.
	 */
	protected FrameLayout getIndicatorMask(View view) {
		FrameLayout mask = new FrameLayout(this);
		mask.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		TextView point = new TextView(this);
		point.setTextAppearance(this, R.style.notice_point);
		point.setId(R.id.tv_circle);
		point.setGravity(Gravity.CENTER);
		int size = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 16);
		point.setMinHeight(size);
		point.setMinWidth(size);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		size = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 16);
		point.setMinHeight(size);
		point.setMinWidth(size);
		point.setBackgroundResource(R.drawable.circle_red);
		// The badge is centred horizontally, then shifted 8dp right and 2dp down.
		params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 8);
		params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 2);
		// Each call replaces circleView, so it refers to the badge of the last wrapped indicator.
		circleView = point;
		circleView.setVisibility(View.GONE);
		mask.addView(circleView, params);

		return mask;
	}

	/**
	 * Offers the key to tab fragments in tag order "0" to "3"; the first that allows back presses
	 * and returns true consumes it, otherwise the activity handles it.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		for (int i=0; i < count; i++){
			Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(i));
			if (fragment != null && fragment instanceof OnBackPressedListener) {
				OnBackPressedListener backPressedListener = (OnBackPressedListener) fragment;
				if (backPressedListener.isAllowBackPress()){
					if (backPressedListener.onBackPressed()){
						return;
					}
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * isAllowBackPress gates whether a fragment is asked; onBackPressed returns true when it
	 * consumed the key.
	 */
	public interface OnBackPressedListener {
		public boolean onBackPressed();

		public boolean isAllowBackPress();
	}
}
