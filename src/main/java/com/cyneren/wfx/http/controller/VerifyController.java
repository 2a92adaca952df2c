/*
 * Fetches one page of the club member applications for a team, filtered by status. Paging goes to
 * the server as a JSON string, not as separate fields.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyController extends MemberManagerRequestController {
    public VerifyController(IDataResponse IDataResponse) {
        super(IDataResponse);
    }

    public void requestWaitingForVerifyList(String team_id, String status, int page) {
        Map<String, Object> dataMaps = new TreeMap<>();
        dataMaps.put("team_id", team_id);
        dataMaps.put("status", status);
        JSONObject json = new JSONObject();

        try {
            // page counts from zero, with a fixed page size of 10. For example, page 2 gives
            // offset 20 and limit 10.
            json.put("offset", page * 10);
            json.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key "limit" carries the whole paging object, for example {"offset":20,"limit":10}.
        dataMaps.put("limit", json.toString());
        getSendRequest("/api/t-member/club/member/apply", dataMaps, 3112, false, "");

    }

}
