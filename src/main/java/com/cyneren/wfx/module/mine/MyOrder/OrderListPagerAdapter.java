package com.cyneren.wfx.module.mine.MyOrder;

import android.support.v4.app.FragmentManager;

import com.cyneren.wfx.module.view.splash.guide.ViewPagerAdapter;

import java.util.List;

/**
 * The order list tabs; position is the fragment's tab type (BaseOrdersListFragment.TAB_ALL to
 * TAB_RATE_PENDING).
 */
public class OrderListPagerAdapter extends ViewPagerAdapter {

    public OrderListPagerAdapter(FragmentManager fm, List<BaseOrdersListFragment> fragments) {
        // Titles are in tab order, so the fragments must come in the same order, starting with
        // TAB_ALL.
        super(fm, fragments, "全部", "待付款", "待发货", "待收货", "待评价");
    }
}
