package com.cyneren.wfx.module.view.splash.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the guide, one fragment each, in list order; the tabbed lists give their tab titles in
 * the same order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String... titles) {
        super(fm);
        // The list reference is kept, so getCount follows its current size.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles every page's title is null; otherwise titles needs an entry for each page
        // position.
        return titles.length == 0 ? null : titles[position];
    }
}
