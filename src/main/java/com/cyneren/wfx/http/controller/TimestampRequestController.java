/*
 * Issues one parameterless GET to the platform timestamp endpoint under request code 2136, through
 * the base controller it is built with.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

public class TimestampRequestController extends BaseRequestController {

    public TimestampRequestController(IDataResponse IDataResponse) {
        super(IDataResponse);
    }

    /** 获取服务器当前时间戳 */
    public void requestCurrentTimestamp() {
        Map<String, Object> dataMaps = new TreeMap<>();
        getSendRequest("/api/platform/timestamp", dataMaps,
                2136, false, "");
    }

}
