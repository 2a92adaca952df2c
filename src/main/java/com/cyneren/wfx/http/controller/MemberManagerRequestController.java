/*
 * Fetches a page of a team's members. Every overload funnels into the seven-argument form, which
 * sends status, the manager flag and an optional nickname filter as plain parameters. That form
 * also packs the offset and limit into a JSON string under the "limit" key of a GET with request
 * id 3130. The shorter forms turn a page index into that offset and limit.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队成员管理接口请求
 */

public class MemberManagerRequestController extends BaseRequestController {

    public MemberManagerRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public MemberManagerRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    public void requestMemberList(String status, int show_manager, int index, String team_id) {
        // Pages are ten long: index 2 becomes offset 20, limit 10.
        requestMemberList(status, show_manager, index * 10, 10, team_id);
    }

    public void requestMemberList(String status, int show_manager, int index, String team_id, String nickname, boolean showDialog) {
        requestMemberList(status, show_manager, index * 10, 10, team_id, nickname, showDialog);
    }

    public void requestMemberList(int counts, String status, int show_manager, int index, String team_id, String nickname, boolean showDialog) {
        // Here the caller picks the page size: counts 20 with index 3 gives offset 60, limit 20; a
        // product above Integer.MAX_VALUE wraps around as int arithmetic does.
        requestMemberList(status, show_manager, counts * index, counts, team_id, nickname, showDialog);
    }

    public void requestMemberList(String status, int show_manager, int offset, int limit, String team_id) {
        requestMemberList(status, show_manager, offset, limit, team_id, "", true);
    }

    public void requestMemberList(String status, int show_manager, int offset, int limit, String team_id, String nickname, boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("status", status);
        params.put("show_manager", show_manager);
        if (!TextUtils.isEmpty(nickname))
            params.put("nickname", nickname);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The limit parameter therefore carries a JSON string such as {"offset":20,"limit":10},
        // not a number.
        params.put("limit", jsonObject.toString());
        getSendRequest("/api/t-member/club/member/member", params, 3130, isShowDialog, "");
    }
}
