/*
 * One of the children run by the people-info precache: downloads the default shop cover list,
 * parses the response body as a JSON array of strings and hands the resulting list to CommonUtils
 * for saving; destroy has nothing to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

public class ShopCoverCacheLogic implements CacheExecutor {
    public static final String TAG = "ShopCoverCacheLogic";

    @Override
    public void execute(Bundle bundle) {
        TextUtils.isEmpty(PreferenceUtil.getListCovers());
        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CommonUtils.saveListCovers(JSONArray.parseArray(response, String.class));
            }
        });
    }

    @Override
    public void destroy() {

    }
    
}
