/*
 * Drives a pull-to-refresh list of member verification entries for the team named by the "teamid"
 * argument. Pull-down resets the adapter's page and pull-up keeps it. Both call requestData, which
 * is empty here and left to subclasses. Each success clears the list on page zero, advances the
 * page, parses the JSON and appends rows. A page of ten or more rows enables pull-up for the next
 * page.
 */
package com.cyneren.wfx.module.team.verifyFragment;

import android.os.Handler;
import android.view.View;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.TeamMember.MemberVerifyData;
import com.cyneren.wfx.http.controller.VerifyController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.VerifyListAdapter;

import java.util.List;

public class VerifyBaseFragment extends BaseFragment {

    protected PullToRefreshListView mPulltoRefreshView;

    protected VerifyListAdapter mAdapter;

    protected String teamId;
    protected VerifyController mController;

    /**
     * Must be set before initView runs; when true, the first load is started from initView through
     * refreshData.
     */
    protected boolean isRequestOnCreate;

    private Handler handler = new Handler();

    private Runnable runn = new Runnable() {
        @Override
        public void run() {

            mPulltoRefreshView.setRefreshing();

        }
    };

    public VerifyBaseFragment() {
        super();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_verifyfragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Everything below depends on arguments being present; without them the list, adapter and
        // controller are never set up.
        if (getArguments() != null) {
            teamId = getArguments().getString("teamid");
            // The layout's root view is the list itself, so the inflated view is cast directly.
            mPulltoRefreshView = (PullToRefreshListView) view;

            mAdapter = new VerifyListAdapter(mActivity);
            mPulltoRefreshView.setAdapter(mAdapter);

            mController = new VerifyController(this);

            mPulltoRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                    // Back on page zero, the next success drops the old rows before adding new
                    // ones.
                    mAdapter.setPageZero();
                    requestData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                    requestData();
                }
            });

            if (isRequestOnCreate) refreshData();
        }
    }

    public void refreshData() {
        // Posted 300 ms later on the fragment's handler, so the refresh starts after initView has
        // returned.
        handler.postDelayed(runn, 300);
    }

    protected void requestData() {

    }

    @Override
    public void onResponseSuccess(int tag, String responseObj) {
        super.onResponseSuccess(tag, responseObj);
        // The page check must come before pagePlusOne: on page 0 old rows are dropped, then the
        // page becomes 1, so a later pull-up appends instead of replacing.
        if(mAdapter.getPage() == 0)  mAdapter.clear();
        mAdapter.pagePlusOne();
        mPulltoRefreshView.onRefreshComplete();
        disMissLoadingDiaLog();
        // both member list responses are parsed the same way
        switch (tag) {
            case 3112:
                onRequestSuccess(responseObj);
                break;
            case 3130:
                onRequestSuccess(responseObj);
                break;
        }

    }

    protected void onRequestSuccess(String responseObj) {
        MemberVerifyData mVerifyData = JSON.parseObject(responseObj, MemberVerifyData.class);
        List<MemberVerify> verifies;
        // tml_arr wins when both arrays are present; a body with neither adds nothing and leaves
        // the pull mode as it was.
        if (mVerifyData.tml_arr != null)
            verifies = mVerifyData.tml_arr;//处理会员验证信息
        else
            verifies = mVerifyData.tm_arr;//处理推荐会员信息
        if (verifies == null) return;
        addToAdapter(verifies);
        // Ten rows count as a full page: 10 rows allow both directions so the next page can be
        // pulled, while 7 rows allow pull-down only.
        if (verifies.size() >= 10) {
            mPulltoRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPulltoRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Overridable step that receives each parsed page; by default rows go after those already in
     * the adapter.
     */
    protected void addToAdapter(List<MemberVerify> verifies){
        mAdapter.addAll(verifies);
    }

    @Override
    public void onResponseFail(String url, int errCode, String errMsg) {
        super.onResponseFail(url, errCode, errMsg);
        // Only the refresh state ends here; the page counter is not advanced.
        mPulltoRefreshView.onRefreshComplete();
    }
}
