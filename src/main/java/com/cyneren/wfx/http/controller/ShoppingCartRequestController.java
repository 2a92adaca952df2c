/*
 * Sends the current shopping cart to the server. ShoppingCartLogic converts the cart beans into
 * HttpShop entries, fastjson serializes them into a single data parameter, and they go out as a
 * GET with request code 2010 and the flag false.
 */
package com.cyneren.wfx.http.controller;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.ShoppingCartLogic;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShoppingCartRequestController extends BaseRequestController {

    public ShoppingCartRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public void updateShoppingCartInfo(List<ShoppingCartBean> mAllList) {

        List<HttpShop> mAllHttpList = ShoppingCartLogic.parseShop2HttpBean(mAllList);

        // A null or empty conversion result returns before any parameters are built, so an empty
        // cart sends nothing.
        if (mAllHttpList == null || (mAllHttpList != null && mAllHttpList.size() == 0)) {
            return;
        }

        Map<String, Object> params = new TreeMap<>();
        String data = JSON.toJSONString(mAllHttpList);
        params.put("data", data);

        getSendRequest(ServerUrl.SHOPCART.UPDATE_SHOP_CART_DETAIL, params, 2010, false, "");
    }
}
