/*
 * Shows one member's trade orders as a paged pull-to-refresh list, 10 per page. The base class
 * calls requestData, which builds the query from the adapter's current page, the stored shop id
 * and the member id taken from the fragment arguments. Replies of type 4022 are parsed into trades
 * and appended, and the adapter page then moves forward. The first page is a special case: it
 * replaces the list, or shows the empty view if there are no trades.
 */
package com.cyneren.wfx.module.mine;

import android.os.Bundle;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.mine.MyOrder.BaseOrdersListFragment;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 描述：我的会员订单列表
 */
public class MyCustomerOrderListFragment extends BaseOrdersListFragment {
    private String id;
    private MyRequestController mRequestController_my;

    /**
     * Creates the fragment with its arguments. onCreate reads the "id" value back, so fragments
     * built another way have no member id.
     */
    public static MyCustomerOrderListFragment getInstance(String id, boolean isRequestOnCreate) {
        MyCustomerOrderListFragment fragment = new MyCustomerOrderListFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putBoolean("isRequestOnCreate", isRequestOnCreate);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        // The controller is built in onCreate, so requestData must not run before onCreate.
        mRequestController_my = new MyRequestController(this);
    }

    @Override
    protected int getOrderType() {
        return 1;
    }

    @Override
    protected void requestData() {
        // The offset is page times 10 with a fixed limit of 10. For example, page 2 asks for rows
        // 20 to 29.
        String limit = "{\"offset\":" + mAdapter.getPage() * 10 + ",\"limit\":" + 10 + "}";

        JSONArray extras = new JSONArray();//额外增加字段
        extras.put("new_product_count");//待发货 待收货
        extras.put("product_count");//商品种类

        // TreeMap keeps the parameters sorted by key.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("shop_customer_id", id);
        params.put("limit",limit);
        params.put("has_item", 1);
        mRequestController_my.requestNetDate_customer_trade_listV1(params);
    }

    @Override
    public void onResponseSuccess(int requestType, String data) {
        super.onResponseSuccess(requestType, data);
        switch (requestType) {
            case 4022:
                isRequestDone=true;//标记远程请求已完成
                TradeListResult tradeListResult = JSON.parseObject(data, TradeListResult.class);

                // Page 0 is a fresh load, so old rows are dropped before the new ones are added.
                if (mAdapter.getPage()==0) {
                    mAdapter.clear();
                }

                // A full page of 10 or more may have more after it, so pulling from the end is
                // allowed. A short page allows only pull-from-start refresh.
                if (tradeListResult.trade_arr.size()>=10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // The empty view is used only on the first page. Returning here also keeps the
                // page counter at 0. An empty later page still falls through and advances the
                // page.
                if (!Utils.isListNotEmpty(tradeListResult.trade_arr) && mAdapter.getPage()==0) {
                    showEmptyView(true);
                    return;
                }
                for (TradeArr bean : tradeListResult.trade_arr) {
                    // Each trade's child items are prepared before display, so this must happen
                    // before addAll.
                    bean.setChildTradeItemInAll();
                }

                mAdapter.addAll(tradeListResult.trade_arr);
                mAdapter.pagePlusOne();
                break;
        }
    }
}
