/*
 * Fetches the material product category list and mirrors it into preferences together with the
 * server's last-update time.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PrecacheProductCategory implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestMaterialProductCategory(new BaseHttpCallBack<HttpMaterialProduct>() {

            @Override
            public void onResponse(HttpMaterialProduct response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                PreferenceUtil.saveMaterialProductTime(Long.parseLong(response.getLast_updated_at()));
                // Three outcomes: a non-empty list is stored as JSON, an empty list clears the
                // cache by saving null, and a null list leaves the cached value untouched. For
                // example, a response with goodscat_list [] wipes the old categories, while one
                // without that field keeps them.
                if (Utils.isListNotEmpty(response.getGoodscat_list())) {
                    PreferenceUtil.saveMaterialProject(JSON.toJSONString(response.getGoodscat_list()));
                } else if (response.getGoodscat_list()!=null&& response.getGoodscat_list().size()==0){
                    PreferenceUtil.saveMaterialProject(null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

        });
    }

    @Override
    public void destroy() {

    }

}
