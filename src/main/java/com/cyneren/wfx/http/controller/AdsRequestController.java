/*
 * Reports the closing of an advertisement to the server: the single method gathers the ad id, the
 * fixed user type "bshop" and the stored shop id, and posts them with code 5001.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

public class AdsRequestController extends BaseRequestController {
    public AdsRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }
    /**
     * 关闭广告次数的增加
     */
    public void closeAdvertisement(String ad_id) {
        // A TreeMap keeps its keys sorted, so the entries come out as ad_id, user_id, user_type
        // whatever order they are put in.
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("ad_id", ad_id);
        Request_params.put("user_type", "bshop");
        Request_params.put("user_id", PreferenceUtil.getInstance().getShopId());
        postSendRequest("/api/serv/serv/start-ads/vis", Request_params, 5001, false, "");
    }
}
