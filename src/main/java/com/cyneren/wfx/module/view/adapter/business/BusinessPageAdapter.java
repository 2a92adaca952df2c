package com.cyneren.wfx.module.view.adapter.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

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
    private FragmentManager fragmentManager;

    public BusinessPageAdapter(FragmentActivity activity, BusinessPageAdapterDelegate delegate) {
        super(activity.getSupportFragmentManager());
        this.delegate = delegate;
        // The same manager the pager adds its pages to, so removeAllView reaches them.
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Takes the pages out of the fragment manager, which keeps them after the pager is gone.
     */
    public void removeAllView(List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // Done at once, so the pages built next do not find the old ones by their tags.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for a position that has no page under its tag yet, so the
        // delegate's list must keep each page at its index.
        return delegate.getFragments().get(position);
    }

    @Override
    public int getCount() {
        // Read fresh on every call; after the delegate's list changes, notifyDataSetChanged must
        // follow.
        return delegate.getFragments().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<String> names = delegate.getTabNames();
        // A page without a title shows an empty tab label instead of throwing.
        return position < names.size() ? names.get(position) : "";
    }
}
