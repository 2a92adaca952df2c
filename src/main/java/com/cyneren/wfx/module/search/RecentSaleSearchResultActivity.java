/*
 * Shows one section of the follow/on-sale search as a paged list. The "search_type" extra picks
 * the section: 1 for goods source, 2 for sale. Each request asks for 10 items of that section
 * only, at the current offset, and leaves the other count at 0. Code 6002 responses append that
 * section's products, and the adapter is cleared when the offset is 0.
 */
package com.cyneren.wfx.module.search;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.shop.RecentSearchProductListAdapter;

public class RecentSaleSearchResultActivity extends SearchResultActivity {

    private ShopController mShopController;
    private int type;

    @Override
    protected void initControllers() {
        super.initControllers();
        mShopController = new ShopController(this);
    }

    @Override
    protected void initIntentParams() {
        super.initIntentParams();
        // The default 0 matches neither case, so no request is sent and nothing is parsed.
        type = getIntent().getIntExtra("search_type", 0);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new RecentSearchProductListAdapter(this);
    }

    @Override
    protected void requestSearch(boolean needDialog) {
        switch (type){
            case 1:
                // Only the second count/offset pair is set, so only goods-source results are
                // fetched.
                mShopController.getFollow_onsale(PreferenceUtil.getInstance().getShopId(), 0, 0, 10, offset, true, title);
                break;
            case 2:
                mShopController.getFollow_onsale(PreferenceUtil.getInstance().getShopId(), 10, offset, 0, 0, true, title);
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        switch (requestCode) {
            // follow / on-sale search
            case 6002:
                parseData(result);
                break;
        }
    }

    @Override
    protected void parseData(String data) {
        // Offset 0 is the first page, so old rows are dropped; later pages append.
        if (offset == 0){
            mAdapter.clear();
        }
        // A missing section or an unknown type passes null to addData.
        RecentSearch recentSearch = JSON.parseObject(data, RecentSearch.class);

        // type 1: goods source, type 2: sale
        addData(type == 1 ? (recentSearch.goods_source != null ? recentSearch.goods_source.product_arr : null)
                : type == 2 ? (recentSearch.sale != null ? recentSearch.sale.product_arr : null) : null);
    }

    @Override
    public void onResponseFail(String url, int responseCode, String result) {
        super.onResponseFail(url, responseCode, result);

    }
}
