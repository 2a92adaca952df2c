package com.cyneren.wfx.module.view.adapter.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The team screen's tab pages; the pages and their titles are the delegate's lists, read each time
 * the pager asks.
 */
public class BusinessPageAdapter extends FragmentPagerAdapter {

    public interface BusinessPageAdapterDelegate {
        List<Fragment> getFragments();

        List<String> getTabNames();
    }

    private BusinessPageAdapterDelegate delegate;

    public BusinessPageAdapter(FragmentActivity activity, BusinessPageAdapterDelegate delegate) {
        super(activity.getSupportFragmentManager());
        this.delegate = delegate;
    }

    @Override
    public Fragment getItem(int position) {
        return delegate.getFragments().get(position);
    }

    @Override
    public int getCount() {
        return delegate.getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<String> names = delegate.getTabNames();
        return position < names.size() ? names.get(position) : "";
    }
}
