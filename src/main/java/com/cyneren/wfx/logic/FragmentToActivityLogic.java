/*
 * Maps a tag to a new fragment. "brandlist" gives a BrandFragment and any other tag gives null; a
 * null tag throws.
 */
package com.cyneren.wfx.logic;

import android.support.v4.app.Fragment;

import com.cyneren.wfx.module.brand.BrandFragment;

public class FragmentToActivityLogic {
	public static Fragment getFragmentByTag(String tag){

		switch (tag) {
		case "brandlist":
			return BrandFragment.newInstance(true, "",null,true);
			default:
				break;
		}
		return null;
	}
}
