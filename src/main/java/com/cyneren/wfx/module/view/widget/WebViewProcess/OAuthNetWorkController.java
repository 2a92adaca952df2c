/*
 * Issues a single request to ServerUrl.OTHER.OAUTH_NEW with an empty parameter map through
 * BaseRequestController. Responses go to the IDataResponse passed to the constructor.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class OAuthNetWorkController extends BaseRequestController {
    public OAuthNetWorkController(IDataResponse response) {
        super(response);
    }

    public void requestOauth() {
        Map<String, Object> map = new HashMap<>();

        String url = ServerUrl.OTHER.OAUTH_NEW;
        getSendRequest(url, map, 3210, false, "");
    }
}
