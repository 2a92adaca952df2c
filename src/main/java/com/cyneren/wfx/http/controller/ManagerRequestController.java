/*
 * Builds supplier-management POST requests: each method puts the supplier id, plus the select type
 * for the security call, into a HashMap and hands it to the inherited postSendRequest with a fixed
 * ServerUrl.SUPPLIER_MANAGER endpoint, a fixed request id and the dialog flag set.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class ManagerRequestController extends BaseRequestController {
    public ManagerRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }


    public void sendPostRequestGetAuthInfo(String supplierId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplier_id", supplierId);
        postSendRequest(ServerUrl.SUPPLIER_MANAGER.SUPPLIER_AUTH_INFO, params,
                2114, true, "");
    }

    public void sendPostRequestGetSecurity(String supplierId,String selectType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplier_id", supplierId);
        // select_type is passed through unchecked, and HashMap accepts a null here as a null
        // value.
        params.put("select_type", selectType);
        postSendRequest(ServerUrl.SUPPLIER_MANAGER.SUPPLIER_SECURITY, params,
                2115, true, "");
    }
}
