/*
 * Shows the teams the current shop has applied to join. It reuses the base team list fragment but
 * swaps in its own presenter and adapter. The presenter asks for the applied list by the stored
 * shop id and shows a loading dialog before the request. On a response it hands the list to the
 * view, and when the request ends it dismisses the dialog. Loading is moved from view setup to
 * onResume, so the list reloads each time the fragment comes back to the foreground.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

import okhttp3.Call;

public class ApplyingTeamListFragment extends TeamListBaseFragment {
    @Override
    protected void initPresenter() {
        mPresenter = new ApplyingPresenter(this);
    }

    class ApplyingPresenter extends TeamListPresenterImpl {

        private Team mTeam;

        public ApplyingPresenter(TeamListContract.View view) {
            // getActivity() is usable here because the base fragment calls initPresenter from
            // onAttach.
            super(view, getActivity());
        }

        @Override
        public void requestData() {
            requestAppliedTeams();
        }

        @Override
        public List<Teams.TeamArrEntity.OwnerEntity> getEntityList() {
            // mTeam is null until the first response arrives, so this may only be called after
            // onResponse has stored a result.
            return mTeam.team_arr;
        }

        private void requestAppliedTeams() {
            NetworkRepository.requestTeamListApplied(PreferenceUtil.getInstance().getShopId(),
                    new BaseHttpCallBack<Team>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            mView.showLoadingDialog();
                        }

                        @Override
                        public void onResponse(Team team) {
                            super.onResponse(team);
                            // The result is stored first because getEntityList reads it back from
                            // mTeam.
                            mTeam = team;
                            List<Teams.TeamArrEntity.OwnerEntity> list = getEntityList();
                            mView.addData(list);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                        }


                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Pairs with the showLoadingDialog call made in onBefore.
                            mView.dismissDialog();
                        }
                    });
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ApplyingTeamListAdapter(getActivity());
    }

    class ApplyingTeamListAdapter extends TeamListAdapter {

        public ApplyingTeamListAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onContentLayoutClick(Teams.TeamArrEntity.OwnerEntity entity) {
            // Opens the same team business page as the base adapter, but reads the fields through
            // getters.
            UiHelper.startTeamBusinessPage(mContext, entity.getTeam_name(),
                    entity.getTeam_avatar(), entity.getId());
        }
    }

    @Override
    protected void initStart() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one, so returning from another screen
        // refreshes the applied list.
        mPresenter.start();
    }

    @Override
    protected String getEmptyContent() {
        return "没有正在申请的团队";
    }
}
