/*
 * Sends club-member requests: relation lookups, member info, and manager actions that set the
 * manager role, set a banned flag or kick a member. Read calls go out as GETs with flat
 * parameters. The three manager actions instead wrap their fields in one JSON string under the
 * "data" key and go out as POSTs. Each call uses a fixed endpoint path and request id, and the
 * relation lookup reads the sending shop id from PreferenceUtil at call time.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员信息接口请求
 */

public class MemberInfoRequestController extends BaseRequestController {

    public MemberInfoRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * Same as the one-argument constructor except that a Context is also handed to the base class;
     * note that here the context comes first.
     */
    public MemberInfoRequestController(Context context, IDataResponse iDataResponse) {
        super(iDataResponse, context);
    }

    public void requestMemberRelation(String toBid) {
        Map<String, Object> params = new TreeMap<>();
        // The from side is the shop id stored in PreferenceUtil, so callers pass only the target
        // id.
        params.put("from_b_id", PreferenceUtil.getInstance().getShopId());
        params.put("to_b_id", toBid);
        getSendRequest("/api/m-relation/club/member-relation/get-relation", params, 3150, true, "");
    }

    public void requestMemberTeamRelation(String bid, String team_id) {
        // Both shortcuts share request id 3160 and differ only in dialog display and invite id;
        // this one passes an empty invite id, which the check below leaves out.
        requestMemberTeamRelation(bid, team_id, 3160, true, "");
    }

    public void requestMemberTeamRelationNotShowDialog(String bid, String team_id, String invite_id) {
        requestMemberTeamRelation(bid, team_id, 3160, false, invite_id);
    }

    public void requestMemberTeamRelation(String bid, String team_id, int code, boolean showDialog, String invite_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", bid);
        params.put("b_id", team_id);
        // TextUtils.isEmpty treats null and "" alike, so invite_id is sent only when it has
        // content.
        if (!TextUtils.isEmpty(invite_id)) {
            params.put("invite_id", invite_id);
        }
        getSendRequest("/api/t-member/club/member/member/relation", params, code, showDialog, "");
    }

    public void requestSetIsManager(String b_id, int val, String team_id) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", b_id);
            jsonObject.put("role_type", "manager");
            jsonObject.put("val", val);
            jsonObject.put("owner_id", team_id);
            params.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/admired", params, 3180, true, "");

    }

    public void requestSetIsBannedTalk(String member_id, int val, String team_id, String manager_id) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", member_id);
            jsonObject.put("team_id", team_id);
            jsonObject.put("val", val);
            jsonObject.put("manager_id", manager_id);
            params.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/banned", params, 3190, true, "");
    }

    public void requestKickMember(String member_id, String team_id, String manager_id) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", member_id);
            jsonObject.put("team_id", team_id);
            jsonObject.put("manager_id", manager_id);
            params.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/kick", params, 3111, true, "");
    }

    public void requestMemberInfo(String b_id, String team_id, boolean isShowDialog) {
        // Defaults show_team_info to 0.
        requestMemberInfo(b_id, team_id, 0, isShowDialog);
    }

    /**
     * @param isSelf  作为 show_team_info 参数传给服务端
     */
    public void requestMemberInfo(String b_id, String team_id, int isSelf, boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", b_id);
        params.put("team_id", team_id);

        params.put("show_team_info", isSelf);
        getSendRequest("/api/t-member/club/member/member/info", params, 3230, isShowDialog, "");
    }
}
