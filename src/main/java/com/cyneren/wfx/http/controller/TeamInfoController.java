/*
 * Issues team-management requests: editing a team and its announcement, dismissing a team,
 * fetching the caller's team groups in full or incrementally, getting an invite link and reading
 * one membership application. Each method builds a TreeMap of parameters and picks the HTTP verb
 * by calling the inherited put, post, get or delete sender. No state is kept between calls.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.MLog;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class TeamInfoController extends BaseRequestController {

    public TeamInfoController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public TeamInfoController(Context context, IDataResponse iDataResponse) {
        super(iDataResponse, context);
    }

    public void requestLeaderEditTeam(String teamId, String owner_b_id, String data) {

        Map<String, Object> params = new TreeMap<String, Object>();
        // t_id is both in the path and in the parameters; PUT with request code 3115.
        params.put("t_id", teamId);
        params.put("owner_b_id", owner_b_id);
        params.put("data", data);
        putSendRequest(ServerUrl.TEAM.getTEAM_LEADER_EDITUrl(teamId),
                params, 3115, true, "");
    }

    /**
     * 编辑团队公告
     */
    public void requestLeaderEditAnnouncement(String teamId, String b_id, String data) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("t_id", teamId);
        params.put("b_id", b_id);
        params.put("data", data);
        // POST with request code 3271, unlike the PUT used for editing the team.
        postSendRequest(ServerUrl.TEAM.getTEAM_LEADER_EDITAnnouncement(teamId),
                params, 3271, true, "");
    }

    /**
     * 解散团队
     */
    public void requestDismissTeam(String teamId, String b_id) {

        Map<String, Object> params = new TreeMap<String, Object>();
        // owner_b_id is appended to the query string by concatenation, while the params map stays
        // empty; DELETE with request code 7400.
        String url = ServerUrl.TEAM.getTeamInfoUrl(teamId) + "?" + "owner_b_id=" + b_id;
        deleteSendRequest(url, params, 7400, true, "");
    }

    /**
     * 拉取个人所在的团队层次结构而不显示LoadingDialog
     */
    public void requestTeamGroupsWithoutDialog(String b_id) {
        requestTeamGroups(b_id,false);
    }

    /**
     * 拉取个人所在的团队层次结构,显示LoadingDialog
     */
    public void requestTeamGroups(String b_id) {
        requestTeamGroups(b_id,true);
    }

    /**
     * Both convenience forms land here, and isShow is passed through as the dialog flag with
     * request code 7002.
     */
    public void requestTeamGroups(String b_id, boolean isShow) {

        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("b_id", b_id);

        getSendRequest("/api/t-group/club/team-group/whose", params, 7002, isShow, "");
    }

    /**
     * Uses the same path and code 7002 as requestTeamGroups, but adds a sort by updated_at
     * ascending. wholly true sends pull_way "full" and false sends "incr"; last_updated_at is sent
     * in both cases.
     */
    public void requestTeamGroupIncr(String b_id, long last_updated_at, boolean wholly, boolean isShow) {

        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("b_id", b_id);
        try {
            JSONObject ob = new JSONObject();
            ob.put("item", "updated_at");
            ob.put("order", "asc");
            // order_by is stored as the JSONObject itself, not as its text.
            params.put("order_by",ob);
        }catch (Exception e) {
            MLog.printStackTrace(e);
        }
        params.put("pull_way",wholly?"full" : "incr");
        params.put("last_updated_at",last_updated_at);

        getSendRequest("/api/t-group/club/team-group/whose", params, 7002, isShow, "");
    }

    /**
     * 获取邀请链接
     */
    public void requestInviteUrl(String t_id, String passport_id) {
        requestInviteUrl(t_id, passport_id, true);
    }

    public void requestInviteUrl(String t_id, String passport_id, boolean isShow) {

        Map<String, Object> params = new TreeMap<String, Object>();

        params.put("t_id", t_id);
        params.put("passport_id", passport_id);

        getSendRequest("/api/team/club/team/invite_url", params, 7004, isShow, "");
    }

    /**
     * 申请记录条目详情
     */
    public void requestMemberVifyDetail(String apply_id) {

        Map<String, Object> params = new TreeMap<String, Object>();

        params.put("apply_id", apply_id);

        // apply_id is sent as a parameter and in the path, and a null apply_id makes
        // String.replace throw NullPointerException.
        String url = "/api/t-member/club/member/apply/${apply_id}".replace("${apply_id}", apply_id);

        getSendRequest(url, params, 7004, true, "");
    }

}
