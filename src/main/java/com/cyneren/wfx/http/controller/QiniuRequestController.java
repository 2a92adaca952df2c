/*
 * Requests a Qiniu upload token: the given source goes out under the image-type key to the token
 * endpoint with code 2005.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class QiniuRequestController extends BaseRequestController {
    public QiniuRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    public void sendGetQiniuUploadToken(String source) {
        // A HashMap is used here, so the parameters are not key-sorted the way the TreeMap-based
        // controllers' are.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("image-type", source);
        getSendRequest(ServerUrl.OTHER.QINIU_UPLOAD_TOKEN, params, 2005, true, "");
    }
}
