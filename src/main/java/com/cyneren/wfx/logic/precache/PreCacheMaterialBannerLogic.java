/*
 * Fetches the discovery banners in the background and caches the server's last-update time and the
 * banner list in preferences; destroy has nothing to release.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PreCacheMaterialBannerLogic implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestDiscoveryBanners(new BaseHttpCallBack<HttpMaterialBanner>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpMaterialBanner response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                // The update time must parse as a long or Long.parseLong throws; an empty or
                // missing banner list keeps the banners cached earlier, while a non-empty one
                // replaces them as JSON.
                PreferenceUtil.saveMaterialBannerUpdateTime(Long.parseLong(response.getLast_updated_at()));
                if (Utils.isListNotEmpty(response.getBanners())) {
                    PreferenceUtil.saveMaterialBanner(JSON.toJSONString(response.getBanners()));
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

}
