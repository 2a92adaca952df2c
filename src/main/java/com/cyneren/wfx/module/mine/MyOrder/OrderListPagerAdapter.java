package com.cyneren.wfx.module.mine.MyOrder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The order list tabs; position is the fragment's tab type (BaseOrdersListFragment.TAB_ALL to
 * TAB_RATE_PENDING).
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private List<BaseOrdersListFragment> fragments;

    public OrderListPagerAdapter(FragmentManager fm, List<BaseOrdersListFragment> fragments) {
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
