/*
 * Adapts a Pager's fragments and tab titles to a FragmentPagerAdapter; both are read once in the
 * constructor and replaced through updateDate. The page count follows the title array, so the
 * fragment list must have at least as many entries as there are titles.
 */
package com.cyneren.wfx.comm;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class BaseSlidingTabAdapter extends FragmentPagerAdapter
{
    private Pager pager;

    private List<BaseFragment> fragments;

    private String[] tabs;

    private FragmentActivity activity;

    public BaseSlidingTabAdapter(FragmentActivity activity, Pager pager)
    {
        super(activity.getSupportFragmentManager());
        this.pager = pager;
        this.activity = activity;
        fragments = pager.getFragments();
        tabs = pager.getTabs();
    }

    @Override
    public int getCount()
    {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabs[position];
    }

    @Override
    public BaseFragment getItem(int position)
    {
        return fragments.get(position);
    }

    /**
     * Only the references are swapped; nothing here notifies the adapter of the change.
     */
    public void updateDate(List<BaseFragment> fragments, String[] tabs)
    {
        this.fragments = fragments;
        this.tabs = tabs;
    }

    public BaseFragment getCurrentFragment(int position)
    {
        return fragments.get(position);
    }

    public interface Pager
    {
        public List<BaseFragment> getFragments();

        public String[] getTabs();
    }

}
