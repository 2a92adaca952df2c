/*
 * Applies a member profile change notification to the cached group member data and to RongIM's
 * group user info cache. updatedMemberUserInfo remembers the group id. When the group is stored
 * locally, it updates or creates the cached TeamMember; when it is not, it asks the server for the
 * member. The server reply comes back through onResponseSuccess and ends in the same
 * refreshGroupUserInfo step. The group_id field links the request to its reply, so one instance
 * has to serve one notification at a time.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ProfileNotificationBean;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

/**
 * 当融云收到成员信息变更这处理逻辑
 */
public class MemberUserInfoUpdateLogic implements IDataResponse {
    /**
     * Set in updatedMemberUserInfo and read by refreshGroupUserInfo, including after the
     * asynchronous reply.
     */
    private String group_id;
    @Override
    public void onResponseSuccess(int asynRequestId, String result) {
        switch (asynRequestId) {
            // Only request 3230 is handled; replies with other ids are ignored.
            case 3230:
                if(TextUtils.isEmpty(result)){
                    return;
                }
                TeamMember teamMember = JSON.parseObject(result, TeamMember.class);
                if(teamMember == null){
                    return;
                }
                refreshGroupUserInfo(teamMember);
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int requestID, String responseCode) {
    }

    public void updatedMemberUserInfo(ProfileNotificationBean profileNotificationBean) {
        if (profileNotificationBean == null) {
            return;
        }
        JalvadorApplication application = JalvadorApplication.getInstance();
        ContactsDao contactsDao = ContactsDao.getInstance();
        group_id = profileNotificationBean.getGroup_id();
        TeamBean teamBean = contactsDao.findTeamByGroupId(profileNotificationBean.getGroup_id());
        if(teamBean == null){ // 如果本地没有该群的信息，去网络请求该成员的信息。
            String team_id = profileNotificationBean.getTeam_id();

            if(TextUtils.isEmpty(team_id)){
                return;
            }

            // This instance is the response target, so the reply reaches onResponseSuccess with
            // the group_id set above.
            MemberInfoRequestController memberInfoRequestController = new MemberInfoRequestController(JalvadorApplication.getInstance(),this);
            memberInfoRequestController.requestMemberInfo(
                    profileNotificationBean.getSourceUserId(),
                    team_id, false);
            return;
        }
        //发现当前的群存在，设置群内的用户昵称和更新时间
        TeamMember teamMember = TempTeamMemberInfoCacheWarp.findTeamMember(application, teamBean.getTeam_id(), profileNotificationBean.getSourceUserId(), true);
        // A cached member only gets the new nickname; its other fields and its update time stay as
        // cached.
        if(teamMember != null) {
            teamMember.setTeam_nickname(profileNotificationBean.getTeam_nickName());
            TempTeamMemberInfoCacheWarp.addTeamMemberToMember(application, teamMember);
        }else{
            // A member not found in the cache gets a fresh entry carrying the team, the user, the
            // nickname and the update time.
            teamMember = new TeamMember();
            // These public fields are set directly because refreshGroupUserInfo reads b_id to
            // build the RongIM entry.
            teamMember.team_id = teamBean.getTeam_id();
            teamMember.b_id = profileNotificationBean.getSourceUserId();
            teamMember.setTeam_nickname(profileNotificationBean.getTeam_nickName());
            teamMember.setUpdated_at(profileNotificationBean.getUpdated_at());
            TempTeamMemberInfoCacheWarp.addTeamMemberToMember(application, teamMember);
        }

        refreshGroupUserInfo(teamMember);
    }

    private void refreshGroupUserInfo(TeamMember teamMember){
        String team_nickname; // 群内昵称
        // The shown name falls back from the team nickname to the member nickname, then to the
        // owner user info nickname, then to an empty string; an empty team nickname and a nickname
        // of Ann give Ann.
        if (!TextUtils.isEmpty(teamMember.getTeam_nickname())){
            team_nickname = teamMember.getTeam_nickname();
        }else if(!TextUtils.isEmpty(teamMember.nickname)){
            team_nickname = teamMember.nickname;
        }else{
            team_nickname = teamMember.getOwner_userinfo() != null ? teamMember.getOwner_userinfo().getNickname() : "";
        }
        GroupUserInfo groupUserInfo = new GroupUserInfo(group_id, teamMember.b_id, team_nickname);
        // RongIM's cached display name for this user in this group is replaced with the chosen
        // name.
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
    }
}
