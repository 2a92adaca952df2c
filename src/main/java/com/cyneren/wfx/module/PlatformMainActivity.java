package com.cyneren.wfx.module;

import android.support.v4.app.Fragment;

import com.cyneren.wfx.module.mine.mineMain.PlatformMineMainFragment;

/**
 * Main screen of the platform build for seed users (passport.is_seed == 1): their 我的 tab is the
 * platform one.
 */
public class PlatformMainActivity extends MainActivity {

	/**
	 * Only the 我的 tab differs; tab order and the other pages come from MainActivity.
	 */
	@Override
	protected Class<? extends Fragment> getMineFragmentClass() {
		return PlatformMineMainFragment.class;
	}
}
