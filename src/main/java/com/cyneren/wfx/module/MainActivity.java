package com.cyneren.wfx.module;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.find.FindMainFragment;
import com.cyneren.wfx.module.find.NewMaterialMainFragment;
import com.cyneren.wfx.module.mine.mineMain.MineMainFragment;
import com.cyneren.wfx.module.shop.ShopFragment;
import com.cyneren.wfx.module.view.widget.dialog.advertisement.AdvertisementUtils;

/**
 * Main screen of the platform build: 发现 / 素材 / 店铺 / 我的.
 */
public class MainActivity extends EnterpriseMainActivity {

	/**
	 * A tab page that its host can reload, e.g. on a double tap of its tab.
	 */
	public interface Refreshable {
		void refresh();
	}

	/**
	 * Starts as "0", the tag of the first tab added in initTabs, so the first switch finds the
	 * page being left.
	 */
	private String currentTabId = "0";

	@Override
	protected void initView() {
		super.initView();
		// The page being left is told so (BaseFragment.changeToOtherTab).
		mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The tab host files each page under its tab id, so the id is also the fragment
				// tag.
				Fragment left = getSupportFragmentManager().findFragmentByTag(currentTabId);
				// A call with the current id is not treated as leaving, and a page that is not a
				// BaseFragment is skipped.
				if (left instanceof BaseFragment && !tabId.equals(currentTabId)) {
					((BaseFragment) left).changeToOtherTab();
				}
				currentTabId = tabId;
			}
		});
		// The start advertisement the login stored, shown once.
		new AdvertisementUtils().showAdvertisement(this);
	}

	@Override
	protected void initTabs() {
		mTabhost.addTab(mTabhost.newTabSpec("0")
						.setIndicator(getIndicatorView("发现", R.drawable.selector_tabhost_tab1)),
				FindMainFragment.class, getDefaultBundle());
		mTabhost.addTab(mTabhost.newTabSpec("1")
						.setIndicator(getIndicatorView("素材", R.drawable.selector_tabhost_tab2)),
				NewMaterialMainFragment.class, getDefaultBundle());
		mTabhost.addTab(mTabhost.newTabSpec("2")
						.setIndicator(getIndicatorView("店铺", R.drawable.selector_tabhost_tab3)),
				ShopFragment.class, getDefaultBundle());
		mTabhost.addTab(mTabhost.newTabSpec("3")
						.setIndicator(getIndicatorView("我的", R.drawable.selector_tabhost_tab4)),
				getMineFragmentClass(), getDefaultBundle());
	}

	/**
	 * Subclasses swap the 我的 page here; the other three tabs are fixed.
	 */
	protected Class<? extends Fragment> getMineFragmentClass() {
		return MineMainFragment.class;
	}

	@Override
	protected void goToFound() {
		// Index 0 is the 发现 tab, the first one added in initTabs.
		mTabhost.setCurrentTab(0);
	}

	/**
	 * ShopFragment opens the page DataSource.getShopTab() names.
	 */
	@Override
	protected void goToShop(int index) {
		// index is not used here; 2 is the 店铺 tab's position.
		mTabhost.setCurrentTab(2);
	}
}
