package com.cyneren.wfx.module.team.teamlist;

import android.support.v4.app.FragmentManager;

import com.cyneren.wfx.module.view.splash.guide.ViewPagerAdapter;

import java.util.List;

/**
 * My teams: the joined teams, then the teams applied to.
 */
public class TeamListViewPagerAdapter extends ViewPagerAdapter {

    public TeamListViewPagerAdapter(FragmentManager fm, List<TeamListBaseFragment> fragments) {
        // Titles pair with the fragments by position, so the first fragment must be the joined
        // list and the second the applied list.
        super(fm, fragments, "已加入", "申请中");
    }
}
