package com.cyneren.wfx.module.team.teamlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * My teams: the joined teams, then the teams applied to.
 */
public class TeamListViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"已加入", "申请中"};
    private List<TeamListBaseFragment> fragments;

    public TeamListViewPagerAdapter(FragmentManager fm, List<TeamListBaseFragment> fragments) {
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
