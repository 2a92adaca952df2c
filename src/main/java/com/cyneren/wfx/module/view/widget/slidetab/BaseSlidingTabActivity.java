/*
 * Base activity that shows a tab strip above a ViewPager from one shared layout. Subclasses supply
 * the pages through the Pager callbacks, and the adapter built in initView reads them. The pager
 * and strip are wired together as soon as the view is initialised.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.support.v4.view.ViewPager;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.module.BaseActivity;

public abstract class BaseSlidingTabActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager {
    protected ViewPager mViewPager;
    protected BaseSlidingTabLayout mSlidingTabLayout;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_sliding_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        mSlidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.inviteTeamListViewPager);
        mViewPager.setAdapter(new BaseSlidingTabAdapter(this, this));
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * Needs initView to have run first. The position indexes the strip's default tab views.
     */
    protected void updateDefaultTabViewTextView(int position, String text){
        mSlidingTabLayout.getDefaultTabViewTextView(position).setText(text);
    }
}
