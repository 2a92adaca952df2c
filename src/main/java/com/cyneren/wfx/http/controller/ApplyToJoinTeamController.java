/*
 * Sends a request to join a team. The team id, the stored passport and shop ids, and any non-empty
 * optional fields are packed into one JSON string, and that string is posted under the single key
 * "data" with code 3117.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyToJoinTeamController extends BaseRequestController {
    public ApplyToJoinTeamController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }
    /**
     * 申请加入组织
     *
     * @param org_id      组织id
     * @param applyReason 申请理由
     */
    public void requestApplyJoinTeam(String org_id, String applyReason, String invite_code, String source) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();

        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("team_id", org_id);
            requestParams.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
            requestParams.put("b_id", PreferenceUtil.getInstance().getShopId());

            // Empty or null optional values are left out of the JSON entirely rather than sent as
            // empty strings.
            if (!TextUtils.isEmpty(applyReason))
                requestParams.put("apply_reason", applyReason);
            if (!TextUtils.isEmpty(invite_code))
                requestParams.put("invite_code", invite_code);
            if (!TextUtils.isEmpty(source))
                requestParams.put("source", source);

            Request_params.put("data", requestParams.toString());
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the post below still runs, with no data
            // entry in the map.
            e.printStackTrace();
        }

        postSendRequest("/api/t-member/club/member/apply", Request_params, 3117, true, "");
    }
}
