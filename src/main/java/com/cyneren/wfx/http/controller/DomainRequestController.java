/*
 * Sends a domain name as the parameter dn in a GET to ServerUrl.OTHER.PARSE_DOMAIN with code 2139;
 * the only constructor requires a Context.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import java.util.Map;
import java.util.TreeMap;

public class DomainRequestController extends  BaseRequestController {
    public DomainRequestController(IDataResponse dataResponse, Context context) {
        super(dataResponse, context);
    }


    /**
     * 解析域名
     */
    public void sendRequestParseDomain(String domain) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("dn", domain);
        // ServerUrl is written fully qualified here rather than imported.
        getSendRequest(com.cyneren.wfx.http.ServerUrl.OTHER.PARSE_DOMAIN, Request_params, 2139,
                false, "");
    }
}
