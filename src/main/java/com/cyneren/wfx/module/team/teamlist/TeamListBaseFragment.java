/*
 * Shows a list of teams in a fragment that acts as the view for a team list presenter. The
 * presenter is created in onAttach. A broadcast receiver for "refresh_team_list" is registered on
 * the activity in onCreate and unregistered in onDestroy. initView sets up the adapter and an
 * empty view, then calls initStart to load the data. Results arrive through addData, which
 * replaces what the list shows. Subclasses change the behaviour by overriding initPresenter,
 * initAdapter, initStart and getEmptyContent.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class TeamListBaseFragment extends BaseFragment implements TeamListContract.View {
    protected ListView teamListLv;
    protected TeamListAdapter mAdapter;
    protected TeamListContract.TeamListPresenter mPresenter;
    protected TeamRefreshBroadcast teamRefreshBroadcast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is built here so that it exists before onCreate, initView, or any refresh
        // broadcast needs it.
        initPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamRefreshBroadcast = new TeamRefreshBroadcast();
        IntentFilter intentFilter = new IntentFilter("refresh_team_list");
        // The receiver is registered on the host activity, so the same activity must unregister it
        // in onDestroy.
        getActivity().registerReceiver(teamRefreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(teamRefreshBroadcast);
        teamRefreshBroadcast = null;
        // The presenter is dropped only after unregistering, so the receiver can no longer call
        // it.
        mPresenter = null;
    }

    protected void initPresenter() {
        mPresenter = new TeamListPresenterImpl(this, getActivity());
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_teamlist;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        teamListLv = (ListView) view.findViewById(R.id.teamListLv);
        initAdapter();
        // The empty view is added to the ListView's parent because setEmptyView only switches
        // visibility and needs the view to be in the layout.
        ViewGroup group = (ViewGroup) teamListLv.getParent();
        View emptyView =
                DefaultEmptyViewHelper.getEmptyView(getActivity(), getEmptyContent(), R.drawable.empty_person);
        group.addView(emptyView);
        teamListLv.setEmptyView(emptyView);
        teamListLv.setAdapter(mAdapter);
        initStart();
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    protected void initStart() {
        // The default starts loading as soon as the view is ready.
        mPresenter.start();
    }

    protected void initAdapter() {
        mAdapter = new TeamListAdapter(getActivity());
    }


    @Override
    public void setPresenter(TeamListContract.TeamListPresenter presenter) {
    }

    @Override
    public void addData(List<Teams.TeamArrEntity.OwnerEntity> list) {
        // Clearing first makes each result replace the old rows, so repeated refreshes do not
        // duplicate teams.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissDialog() {
        // Hides whatever loading dialog the base fragment shows; the matching showLoadingDialog
        // here does nothing.
        disMissLoadingDiaLog();
    }

    protected String getEmptyContent(){
        return "暂无团队";
    }
    class TeamRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh broadcast runs the presenter's whole request again.
            mPresenter.start();
        }
    }
}
