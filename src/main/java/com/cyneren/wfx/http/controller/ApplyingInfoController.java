/*
 * Approves or refuses a pending application. Each method wraps the manager, plus the reason for a
 * refusal, in a JSON string under "data" and posts it to the URL that ServerUrl.TEAM returns for
 * the apply id.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyingInfoController extends BaseRequestController {
    public ApplyingInfoController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * 通过审核
     */
    public void requestApproveApply(String apply_id, String approve_manager) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        JSONObject requestParams = new JSONObject();
        try {
            // The apply id travels only in the URL, not in the body.
            requestParams.put("approve_manager", approve_manager);

            Request_params.put("data", requestParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Approval is posted with code 3113 and refusal with 3114, so the two outcomes carry
        // different codes.
        postSendRequest(ServerUrl.TEAM.getAPPROVE_APPLYUrl(apply_id), Request_params, 3113, true, "");
    }

    /**
     * 拒绝审核
     */
    public void requestRefuseApply(String apply_id, String approve_manager, String refuse_reason) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        JSONObject requestParams = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so a null manager or
            // refuse_reason is simply absent from the body.
            requestParams.put("approve_manager", approve_manager);
            //拒绝原因
            requestParams.put("refuse_reason", refuse_reason);

            Request_params.put("data", requestParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest(ServerUrl.TEAM.getREFUSE_APPLYUrl(apply_id), Request_params,
                3114, true, "");
    }
}
