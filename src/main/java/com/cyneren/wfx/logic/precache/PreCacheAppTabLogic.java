/*
 * Fetches the app tab list from the server in the background and stores the server's last-update
 * timestamp and the tab list in preferences for later reads; destroy has nothing to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PreCacheAppTabLogic implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestAppTabList(new BaseHttpCallBack<HttpMaterialTabBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpMaterialTabBean response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                // The timestamp is stored before the list and must be numeric text, since
                // Long.parseLong throws on anything else; an empty or missing tab list leaves the
                // previously cached list in place.
                PreferenceUtil.saveAppTabLastUpdateTime(Long.parseLong(response.getLast_updated_at()));
                if (Utils.isListNotEmpty(response.getApptab_list())) {
                    PreferenceUtil.saveApptabList(JSON.toJSONString(response.getApptab_list()));
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
