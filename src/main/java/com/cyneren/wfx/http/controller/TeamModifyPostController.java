/*
 * Sends a change to a team post. The post id and action go both into the URL from
 * ServerUrl.TEAM.getTEAM_POST_MODIFY_URL and into the parameters, and b_id and passport_id come
 * from the values stored in PreferenceUtil. It is sent as a GET with request code 3116 and the
 * flag false.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class TeamModifyPostController extends BaseRequestController {

    public TeamModifyPostController(IDataResponse response) {
        super(response);
    }

    /**
     * 圈子修改相关
     */
    public void requestModifyPost(Context context, String post_id, String action) {
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("action", action);
        params.put("id", post_id);
        String url2 = ServerUrl.TEAM.getTEAM_POST_MODIFY_URL(post_id, action);
        getSendRequest(url2, params, 3116, false, "");
    }
}
