package com.cyneren.wfx.module.groupCombination.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cyneren.wfx.module.view.splash.guide.ViewPagerAdapter;

import java.util.List;

/**
 * The group-buy list tabs, in the order the activity adds the fragments.
 */
public class GroupCombinationViewPagerAdapter extends ViewPagerAdapter {

    public GroupCombinationViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Titles pair with fragments by position, so the list must come in this order: 全部, 进行中,
        // 未开始, 已结束.
        super(fm, fragments, "全部", "进行中", "未开始", "已结束");
    }
}
