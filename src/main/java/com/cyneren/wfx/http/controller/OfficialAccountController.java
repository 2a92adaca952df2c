/*
 * Fetches the official-account list by GET without a dialog, in full or incremental mode.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class OfficialAccountController  extends BaseRequestController {

    public OfficialAccountController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    public void requestOfficialAccountList(boolean isFull, long last_updated_at){
        Map<String, Object> params = new TreeMap<String, Object>();
        // isFull true sends pull_way "full" and false sends "incr"; last_updated_at goes as a Long
        // either way.
        params.put("pull_way", isFull ? "full" : "incr");
        params.put("last_updated_at", last_updated_at);
        getSendRequest(ServerUrl.OFFICIAL_ACCOUNT.official_account, params, 5002, false, "");

    }

}
