package com.cyneren.wfx.module.groupCombination.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The group-buy list tabs, in the order the activity adds the fragments.
 */
public class GroupCombinationViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "进行中", "未开始", "已结束"};
    private List<Fragment> fragments;

    public GroupCombinationViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        return TITLES[position];
    }
}
