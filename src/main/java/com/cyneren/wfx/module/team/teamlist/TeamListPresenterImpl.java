/*
 * Loads the teams the shop belongs to and turns their three role groups into one list for the
 * view. start delegates to requestData, which subclasses override to fetch other data. When a
 * response arrives it is stored, and getEntityList tags each entity with a display label and a
 * type code. The groups are joined in the order created, managed, joined. The adapter depends on
 * that grouping to place its section headers.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;
import android.content.Context;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamListPresenterImpl implements TeamListContract.TeamListPresenter {
    /**
     * 请求到的团队列表
     */
    private Teams mTeams;
    protected TeamListContract.View mView;
    private Activity activity;

    public TeamListPresenterImpl(TeamListContract.View mView, Context context) {
        this.mView = mView;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    @Override
    public void start() {
        requestData();
    }

    @Override
    public void requestData() {
        requestJoinedTeams();
    }

    private void requestJoinedTeams() {
        NetworkRepository.requestTeamList(PreferenceUtil.getInstance().getShopId(), true,
                new BaseHttpCallBack<Teams>() {
                    @Override
                    public void onResponse(Teams teams) {
                        super.onResponse(teams);
                        // The response is stored first because getEntityList reads it from mTeams.
                        mTeams = teams;
                        List<Teams.TeamArrEntity.OwnerEntity> list =getEntityList();
                        mView.addData(list);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
    }

    /**
     * 排列团队信息
     * @return
     */
    @Override
    public List<Teams.TeamArrEntity.OwnerEntity> getEntityList() {
        // mTeams must already be set, and each group list must be present, for the loops below to
        // run.
        Teams teams = mTeams;
        List<Teams.TeamArrEntity.OwnerEntity> list=new ArrayList<>();
        for (Teams.TeamArrEntity.OwnerEntity entity : teams.team_arr.owner) {
            // The entities are changed in place, so the labels also stay on the response objects.
            entity.ownerType = "我创建的团队";
            entity.ownerTypeInt = 101;//my create team for add member
            // For example, with 2 owner teams and 1 manager team, indexes 0–1 get code 101 and
            // index 2 gets code 100.
            list.add(entity);
        }
        for (Teams.TeamArrEntity.OwnerEntity entity : teams.team_arr.manager) {
            entity.ownerType = "我管理的团队";
            entity.ownerTypeInt = 100;//my manage team for add member
            list.add(entity);
        }
        for (Teams.TeamArrEntity.OwnerEntity entity : teams.team_arr.member) {
            entity.ownerType = "我加入的团队";
            entity.ownerTypeInt = 102;//my join team
            list.add(entity);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Only the activity reference is cleared; the view reference and the stored teams remain.
        activity = null;
    }
}
