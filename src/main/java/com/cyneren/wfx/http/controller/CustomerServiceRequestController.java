/*
 * Sends sa_id in a GET to ServerUrl.CustomerService.customerService with code 7001 and the boolean
 * flag off; one constructor also passes a Context on to the base class.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class CustomerServiceRequestController extends BaseRequestController {
    public CustomerServiceRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * This constructor also hands a Context to the base class, with the response first.
     */
    public CustomerServiceRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    /**
     * 智能切换客服
     * @param sa_id
     */
    public void smartSwitchService(String sa_id){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("sa_id", sa_id);
        getSendRequest(ServerUrl.CustomerService.customerService, Request_params, 7001,
                false, "");
    }

}
