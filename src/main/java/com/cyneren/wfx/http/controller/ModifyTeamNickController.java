/*
 * Sends one POST that sets a member's nickname within a team, wrapping member id, new nickname,
 * team id and the acting manager's id into a JSON string under "data".
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTeamNickController extends BaseRequestController{

    public ModifyTeamNickController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }


    public void requestModifyTeamNick(String nickname,String b_id,String team_id) {
        Map<String, Object> params = new TreeMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("b_id",b_id);
            jsonObject.put("nickname",nickname);
            // The manager id is not a parameter; it is the shop id read from PreferenceUtil at
            // call time.
            jsonObject.put("manager_b_id", PreferenceUtil.getInstance().getShopId());
            jsonObject.put("team_id", team_id);
            params.put("data", jsonObject.toString());
            System.out.println("modify nick "+" param=========>"+jsonObject.toString());
        } catch (JSONException e) {
            // On a JSON failure the request is still posted, without data.
            e.printStackTrace();
        }

        postSendRequest("/api/t-member/club/member/edit-nick", params, 3220, true,"");
    }
}
