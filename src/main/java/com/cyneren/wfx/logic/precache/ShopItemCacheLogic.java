package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

/**
 * Refreshes the cached shop info (the "info" item of the own shop) read by CommonUtils.getShopInfoBean.
 */
public class ShopItemCacheLogic implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        // Asynchronous: execute returns before the response arrives.
        NetworkRepository.requestShopItem("info", new BaseHttpCallBack<ShopInfoBean>() {
            @Override
            public void onResponse(ShopInfoBean response) {
                super.onResponse(response);
                // A null result keeps the cached info.
                if (response != null) {
                    CommonUtils.saveShopInfoBean(response);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
