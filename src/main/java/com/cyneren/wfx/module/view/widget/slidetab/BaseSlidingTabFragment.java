/*
 * Fragment counterpart of the sliding-tab base. initView only looks up the strip and the pager,
 * and pages appear once bindData creates the adapter with this fragment as its Pager.
 * updateFragments must come after bindData because it reuses that adapter: it pushes new fragments
 * and titles into it, sets it on the pager again and rebinds the strip so the tabs are rebuilt.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public abstract class BaseSlidingTabFragment extends BaseFragment implements BaseSlidingTabAdapter.Pager {
    protected ViewPager mViewPager;
    protected BaseSlidingTabLayout mSlidingTabLayout;
    protected BaseSlidingTabAdapter mSlidingTabAdapter;

    @Override
    public void initView(View view) {
        super.initView(view);
        mSlidingTabLayout = (BaseSlidingTabLayout) view.findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.inviteTeamListViewPager);
    }

    private void setMaxVisibleTab(){
        mSlidingTabLayout.setMaxVisibleSize(4);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_sliding_tab;
    }

    public void bindData() {
        mSlidingTabAdapter = new BaseSlidingTabAdapter(activity, this);
        mViewPager.setAdapter(mSlidingTabAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    public void updateFragments(List<BaseFragment> fragments,String[] titles){
    	mSlidingTabAdapter.updateDate(fragments, titles);
    	mViewPager.setAdapter(mSlidingTabAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }
}
