/*
 * Shows a pull-to-refresh list of invited team members, loaded page by page through
 * NetworkRepository.requestDownstreamTeam. The page number comes from the adapter's counter:
 * pulling down resets it to zero, each successful reply appends rows and advances it, and has_next
 * decides whether pulling up for another page is allowed. What is requested depends on
 * refresh_type and on the tab index from the arguments; the host activity changes the mode through
 * setRefresh_type and then calls refresh. Tapping a member who has recommended others posts an
 * InviteTeamEvent so the host can show that member's team on the second tab.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.InviteTeamCountEvent;
import com.cyneren.wfx.comm.event.InviteTeamEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请的团队Fragment
 */

public class InviteTeamFragment extends BaseFragment {

    private PullToRefreshRecyclerView recyclerView;
    protected BaseRecyclerAdapter<InviteTeamBean.Team_arr> mAdapter;
    /**
     * Tab position taken from the arguments: 0 for the first tab, 1 for the second.
     */
    private int index;
    private InviteTeamListActivity.REFRESH_TYPE refresh_type = InviteTeamListActivity.REFRESH_TYPE.DS_TEAM_LEVEL;
    /**
     * Only read in DS_TEAM_OWNER_ID mode, where it selects whose team is listed.
     */
    private String owner_id;

    protected Handler handler = new Handler();

    /**
     * refresh() posts this with a delay to put the list into its refreshing state.
     */
    protected Runnable ptrRunn = new Runnable() {

        @Override
        public void run() {
            recyclerView.setRefreshing();
        }
    };


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_invite_team;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Must run before the index check at the end of initView.
        getBundle();

        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", 0);
        recyclerView.setEmptyView(emptyView);
        mAdapter = (InviteTeamAdapter) new InviteTeamAdapter(getActivity());

        recyclerView.setAdapter(mAdapter);

        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Resetting the page first makes the reply take the page == 0 branch, which clears
                // the old rows.
                mAdapter.setPageZero();
                requestDownstreamTeam();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {

                requestDownstreamTeam();
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int realPosition, Object data) {
                InviteTeamBean.Team_arr team_arr = (InviteTeamBean.Team_arr) data;

                // A member with no recommended people has no team to show, so the tap is ignored.
                if (team_arr.ds_team_count <= 0) {
                    return;
                }

                // 切换到第二页显示该成员的团队
                EventBus.getDefault().post(new InviteTeamEvent(1, team_arr.owner_id, team_arr.mobile));
            }
        });

        showOrHideEmptyView();

        // Only the first tab loads when it is created; the second waits for the host to call
        // refresh().
        if (index == 0)

        {
            refresh();
        }

    }

    private void getBundle() {
        index = getArguments().getInt("index", 0);
    }

    /**
     * Works out type and owner_id. DS_TEAM_OWNER_ID sends this.owner_id with type 1. DS_TEAM_LEVEL
     * sends no owner, with type 1 for index 0 and type 0 for index 1; any other index keeps 0. For
     * example, the second tab normally sends type 0 with a null owner, but after a member tap it
     * sends type 1 with that member's owner_id.
     */
    private void requestDownstreamTeam() {
        String owner_id = null;
        int type = 0;
        switch (refresh_type) {
            case DS_TEAM_OWNER_ID:
                owner_id = this.owner_id;
                type = 1;
                break;
            case DS_TEAM_LEVEL:
                if (index == 1) {
                    type = 0;
                } else if (index == 0) {
                    type = 1;
                }

                break;
        }

        // Captured before the call so the callback compares against the page that was actually
        // requested, not a counter that may have changed in the meantime.
        final int page = mAdapter.getPage();

        NetworkRepository.requestDownstreamTeam(type, owner_id, null, null, page, new BaseHttpCallBack<InviteTeamBean>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ending the pull indicator here stops it even when onResponse returns early.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(InviteTeamBean inviteTeamBean) {
                super.onResponse(inviteTeamBean);

                // The header count is posted when either count is positive, but only ds_1_count is
                // sent.
                if(inviteTeamBean != null && (inviteTeamBean.ds_1_count >0 || inviteTeamBean.ds_2_count>0)){
                    EventBus.getDefault().post(new InviteTeamCountEvent(inviteTeamBean.ds_1_count));
                }

                // The list is cleared before the null check, so a first-page reply with no
                // team_arr leaves the list empty.
                if(page ==0 ){

                    mAdapter.clear();
                }

                if (inviteTeamBean == null || inviteTeamBean.team_arr == null) {
                    return;
                }

                mAdapter.addAll(inviteTeamBean.team_arr);
                // The page advances only after rows are added, so the next pull-up asks for the
                // following page.
                mAdapter.pagePlusOne();

                // A positive has_next enables BOTH so that pulling up can fetch more; otherwise
                // only pull-down stays available.
                if (inviteTeamBean.has_next > 0) {

                    recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                showOrHideEmptyView();
            }
        });

    }

    public void showOrHideEmptyView(){
        // Does nothing when no empty view was set.
        if(recyclerView.getEmptyView() == null){
            return;
        }

        // Counts items through the inner RecyclerView's adapter, which is the one set in initView.
        if(recyclerView.getRefreshableView().getAdapter().getItemCount() == 0){
            recyclerView.getEmptyView().setVisibility(View.VISIBLE);
        }else {
            recyclerView.getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the mode and owner; nothing reloads until refresh() is called. In DS_TEAM_LEVEL
     * mode the owner is ignored.
     */
    public void setRefresh_type(InviteTeamListActivity.REFRESH_TYPE refresh_type, String owner_id) {
        this.refresh_type = refresh_type;
        this.owner_id = owner_id;
    }

    /**
     * Does nothing until initView has created the adapter. Otherwise it clears the current rows
     * and, after 300 ms, runs ptrRunn on the handler.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.clear();
            handler.postDelayed(ptrRunn, 300);
        }
    }

    public InviteTeamListActivity.REFRESH_TYPE getRefresh_type() {
        return refresh_type;
    }
}
