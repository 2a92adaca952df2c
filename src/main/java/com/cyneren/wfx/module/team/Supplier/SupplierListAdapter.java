/*
 * Pages a fixed set of fragments supplied by a SupplierPager host. The constructor reads the
 * host's fragment list and tab labels once; the labels give the page count and titles, and the
 * list gives the fragment at each position.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class SupplierListAdapter extends FragmentPagerAdapter {

    private SupplierPager supplierPager;
    private List<BaseFragment> fragments;
    String[] tabs;
    Activity activity;

    public SupplierListAdapter(FragmentActivity activity, SupplierPager supplierPager) {
        super(activity.getSupportFragmentManager());
        this.supplierPager = supplierPager;
        this.activity = activity;
        this.fragments = supplierPager.getFragments();
        this.tabs = this.supplierPager.getTabs();
    }

    @Override
    public int getCount() {
        // The page count comes from the labels, not from the fragment list. With three labels,
        // positions 0 to 2 index into the list, which must hold at least that many fragments.
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public BaseFragment getItem(int position) {


        // FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
        // position, so the same prebuilt instance is returned each time.
        return fragments.get(position);
    }

    public BaseFragment getCurrentFragment(int positon){

        return fragments.get(positon);
    }


    /**
     * Host contract: the fragment list and the label array must line up position by position.
     */
    public interface SupplierPager{
        public List<BaseFragment> getFragments();

        public String[] getTabs();
    }
}
