/*
 * Requests region data: the province list, its last update time and the cities under one zone.
 * Each call builds a sorted parameter map and hands it to the base controller with its own request
 * code.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class ZoneRequestController extends BaseRequestController {

    public ZoneRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * This constructor also passes a Context to the base controller. The other one passes only the
     * response handler.
     */
    public ZoneRequestController(IDataResponse iDataResponse,
            Context context){
        super(iDataResponse,context);
    }
    /**
     * 获取服务端的省列表
     */
    public void sendGetRequestGetZone() {
        Map<String, Object> dataMaps = new TreeMap<>();
        // A GET with no parameters. It shares request code 2001 with the POST overload below.
        super.getSendRequest(ServerUrl.OTHER.ZONE, dataMaps,
                2001, true, "");
    }


    /**
     * 获取服务端的省列表
     */
    public void sendGetRequestGetZone(boolean isShowLoadingDialog,boolean isFullPull,long last_updated_time) {
        Map<String, Object> dataMaps = new TreeMap<>();
        // isFullPull false gives "incr", so only changes after last_updated_time are asked for.
        // true gives "full".
        String pull_way=isFullPull? "full": "incr";
        dataMaps.put("pull_way",pull_way);
        dataMaps.put("last_updated_at",last_updated_time);
        super.postSendRequest(ServerUrl.OTHER.ZONE,dataMaps,2001,isShowLoadingDialog,"");
    }

    /**
     * 获取省列表最后一次更新时间
     */
    public void getZoneLastUpdateTime(boolean isShowLoading){
        TreeMap<String,Object> dataMaps=new TreeMap<>();
        // Posts an empty body under request code 2138. isShowLoading is passed straight through as
        // the loading flag.
        super.postSendRequest(ServerUrl.OTHER.ZONE_UPDATE_TIME,dataMaps,2138,isShowLoading,"");
    }

    /**
     * 获取服务端的市列表
     */
    public void sendGetRequestGetCity(int zone_id) {
        Map<String, Object> dataMaps = new TreeMap<>();
        dataMaps.put("id", zone_id);
        getSendRequest(ServerUrl.OTHER.LIST_DOWN, dataMaps,
                2002, true, "");
    }

}
