/*
 * Drives the member management screen: it loads member pages from the network into the view,
 * learns from the first page whether the current user is owner or manager, and routes row clicks,
 * deletions and level changes. myIdInTeam, isOwner and isAdmin are only set by a page-0 response,
 * so deletions and role checks depend on that load having finished. isCheckedAll is set by the
 * view and applied to every page that arrives afterwards.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

import okhttp3.Call;

public class MemberManagerPresenter implements MemberManagerContract.MemberManagerPresenter {
    protected MemberManagerContract.View mView;
    private boolean isAdmin;

    @Override
    public void setCheckedAll(boolean checkedAll) {
        isCheckedAll = checkedAll;
    }

    private boolean isCheckedAll;
    private Activity mActivity;
    private boolean isOwner;

    @Override
    public String getMyIdInTeam() {
        return myIdInTeam;
    }

    private String myIdInTeam;
    private String teamId;
    private String teamAvatar;


    public MemberManagerPresenter(MemberManagerContract.View view, Activity activity, String callIn, String teamId, String teamAvatar) {
        mActivity = activity;
        this.teamId = teamId;
        this.teamAvatar = teamAvatar;
        this.mView = view;
    }

    @Override
    public boolean isOwner() {
        return isOwner;
    }

    @Override
    public boolean isAdmin() {
        return isAdmin;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPullDownToRefresh() {
        mView.setPageZero();
        requestMemberList();
    }

    @Override
    public void onPullUpToRefresh() {
        requestMemberList();
    }

    @Override
    public void requestMemberList() {
        NetworkRepository.requestMemberList("success", 0, mView.getPage(), teamId, "", mView.getSortType(), mView.getSortOrder(), new BaseHttpCallBack<TeamMemberData>() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.onRefreshDone();
            }

            @Override
            public void onResponse(TeamMemberData data) {
                super.onResponse(data);
                // Only the first page is scanned for the current user, matched by passport id;
                // isAdmin is true for both managers and the owner. If the user is absent from page
                // 0, the previous role values stay and the view is not notified.
                if (mView.getPage() == 0) {
                    for (TeamMember teamMember : data.tm_arr) {
                        if (teamMember.passport_id.equals(PreferenceUtil.getInstance().getPassport_id())) {
                            myIdInTeam = teamMember.id;
                            isOwner = teamMember.is_owner == 1;
                            isAdmin = teamMember.isManagerOrOwner();
                            notifyMyStateInTeam(isOwner, isAdmin);
                            break;
                        }
                    }
                }

                // While select-all is on, every newly loaded member arrives already selected, so
                // pages fetched after choosing select all join the selection.
                if (isCheckedAll) {
                    for (TeamMember teamMember : data.tm_arr) {
                        teamMember.selected = true;
                    }
                }
                mView.onGetData(data);
            }
        });
    }

    @Override
    public void notifyMyStateInTeam(boolean is_owner, boolean isAdmin) {
        // Owners and managers see the bottom action bar, and managers who are not the owner also
        // get the member level control disabled; everyone else gets no bar.
        if (is_owner || isAdmin) {
            mView.setBottomLayoutParentVisibility(View.VISIBLE);
            if (!is_owner) {
                mView.disableMemberLevelTv();
            }
        } else {
            mView.setBottomLayoutParentVisibility(View.GONE);
        }
    }

    @Override
    public void start() {
        mView.pullDown(300);
    }

    @Override
    public void onMemberClick(int position, TeamMember item, boolean isEditMode) {
        // In edit mode a click toggles selection, except that non-owners cannot pick managers or
        // the owner, matching the disabled rows in the adapter; outside edit mode it opens the
        // member's info page with request code 100.
        if (isEditMode) {
            if (!isOwner && item.isManagerOrOwner()) {
                return;
            }
            mView.selectItem(position, item);
        } else {
            UiHelper.startMemberInfoWebViewActivityForResult(mActivity, teamId, item.b_id, "team", 100);
        }
    }


    @Override
    public void onTvbarRightClick(boolean isManagerMode) {
        String teamName = mActivity.getIntent().getStringExtra("key_team_name");
        UiHelper.goAddMembersActivity(mActivity, teamName, teamAvatar, isAdmin, teamId);
    }

    @Override
    public void onDeleteMemberClick(List<String> memberIds, int type, String reason) {


        // Kicking needs the caller's own id in the team, which only arrives with a page-0
        // response.
        if (TextUtils.isEmpty(myIdInTeam)) {
            mView.showToast("数据错误,请退出编辑模式重新拉取数据");
            return;
        }
        NetworkRepository.requestMemberTeamKick(memberIds, type, reason, myIdInTeam, teamId, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.showToast("请求删除操作失败");
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                mView.notifyKickSuccess();
            }
        });
    }

    @Override
    public void onSetMemberLevelClick() {
        // Opens level settings for the selected members' shop ids with request code 101, then
        // leaves batch mode right away rather than waiting for the result.
        String shopIds = mView.getSelectedMemberShopIds();
        UiHelper.startMemberLevelSettingActivity(mActivity, teamId, shopIds, 101);
        mView.onBatMode(false);
    }

}
