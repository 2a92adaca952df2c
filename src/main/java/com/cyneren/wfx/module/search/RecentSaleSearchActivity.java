/*
 * One search screen that shows two short result sections, on-sale and goods-source, from a single
 * follow/on-sale request, each capped at LIMIT items. The search key comes from the "search_key"
 * extra or from a submitted query. Either way it is stored in searchKey, saved to the history that
 * feeds suggestions, and then requestData runs. A response with code 6002 is parsed into
 * RecentSearch and fills the two adapters and result views, and a "search more" entry leads to
 * global search with the same key. The empty text appears when both adapters are empty after a
 * success or after a failure.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.RecentSearchProductListAdapter;
import com.cyneren.wfx.module.view.widget.SearchResultView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class RecentSaleSearchActivity extends BaseActivity {


    /**
     * Both sections request and display at most 3 items.
     */
    private static final int LIMIT = 3;
    private RecentSearchProductListAdapter goodsSourceAdapter;

    private RecentSearchProductListAdapter saleAdapter;

    protected ShopController controller;

    private SearchResultView mSearchResultView1;
    private SearchResultView mSearchResultView2;
    private TextView searchMoreTv;
    private View searchMoreLayout;
    private StableSearchView et_search;
    private PullToRefreshScrollView ptrScrollView;
    private TextView emptyTv;


    /**
     * The current query; getKey returns it, and requestData, the search-more text and the
     * global-search jump all read it.
     */
    private String searchKey;

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected void initView() {
        super.initView();
        controller = new ShopController(this);
        mSearchResultView1 = (SearchResultView) findViewById(R.id.searchResultLayout1);
        mSearchResultView2 = (SearchResultView) findViewById(R.id.searchResultLayout2);
        searchMoreTv = (TextView) findViewById(R.id.searchMoreTv);
        searchMoreLayout = findViewById(R.id.searchMoreLayout);
        et_search = (StableSearchView) findViewById(R.id.searchView);
        ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
        // Pull-to-refresh is turned off, so the view only scrolls.
        ptrScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyTv = (TextView) findViewById(R.id.emptyTv);

        et_search.setSuggestions(PreferenceUtil.getHistoryKey());
        et_search.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // searchKey must be set before requestData, which reads it through getKey.
                searchKey = query;
                PreferenceUtil.saveKey(query);
                et_search.setSuggestions(PreferenceUtil.getHistoryKey());
                requestData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // The activity handles this click in onClick by checking the view id.
        searchMoreLayout.setOnClickListener(this);

        saleAdapter = new RecentSearchProductListAdapter(this);
        goodsSourceAdapter = new RecentSearchProductListAdapter(this);

        mSearchResultView1.setAdapter(saleAdapter);
        mSearchResultView2.setAdapter(goodsSourceAdapter);

        searchKey = getIntent().getStringExtra("search_key");
        // An empty extra leaves the box open with the keyboard showing and sends no request.
        if (!TextUtils.isEmpty(searchKey)){
            et_search.setSrcText(searchKey);
            PreferenceUtil.saveKey(searchKey);
            et_search.setSuggestions(PreferenceUtil.getHistoryKey());
            requestData();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            et_search.showSearch(false);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.searchMoreLayout:
                // Opens global search with the key currently in searchKey.
                UiHelper.startGlobalSearch(this, getKey());
                break;
        }
    }

    private boolean checkKeyNotNull(){
        boolean isNotNull = !TextUtils.isEmpty(getKey());
        if (!isNotNull){
            ToastUtil.showMessage(this, "请输入内容!");
        }
        return isNotNull;
    }

    private void requestData() {
        if (checkKeyNotNull()) {
            // Hidden while loading; onSearchRequestSuccess decides whether it returns.
            searchMoreLayout.setVisibility(View.GONE);
            // The two count/offset pairs match the sale and goods-source sections, as in
            // RecentSaleSearchResultActivity, where type 2 fills only the first pair and type 1
            // only the second. Here both sections ask for 3 items at offset 0.
            controller.getFollow_onsale(PreferenceUtil.getInstance().getShopId(), LIMIT, 0, LIMIT, 0, true, getKey());
        }
    }



    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        // The dialog is dismissed for every response code, before dispatch.
        disMissLoadingDialog();
        switch (requestCode) {
            // follow / on-sale search
            case 6002:
                onSearchRequestSuccess(result);
                break;
        }
    }

    private String getKey() {
        return searchKey;
    }


    @Override
    public void onResponseFail(String url, int responseCode, String result) {
        super.onResponseFail(url, responseCode, result);
        disMissLoadingDialog();
        // On failure the adapters still hold the previous results, so the empty view reflects
        // those older counts.
        showOrHideEmptyView();
    }

    private void setSearchMoreTv(){
        searchMoreTv.setText(getKey());
    }

    private void onSearchRequestSuccess(String result) {
        RecentSearch data = JSON.parseObject(result, RecentSearch.class);
        // Both adapters are cleared first, so a section missing from the new response shows no
        // stale rows.
        goodsSourceAdapter.clear();
        saleAdapter.clear();
        if (data.sale != null && Utils.isListNotEmpty(data.sale.product_arr)){
            mSearchResultView1.setVisibility(View.VISIBLE);
            // 2 marks the sale section and 1 the goods-source section, the same codes
            // RecentSaleSearchResultActivity reads from "search_type".
            mSearchResultView1.setData(data.sale, 2, LIMIT, getKey());
            saleAdapter.addAll(data.sale.product_arr);
        } else {
            mSearchResultView1.clear();
        }

        if (data.goods_source != null && Utils.isListNotEmpty(data.goods_source.product_arr)){
            mSearchResultView2.setVisibility(View.VISIBLE);
            mSearchResultView2.setData(data.goods_source, 1, LIMIT, getKey());
            goodsSourceAdapter.addAll(data.goods_source.product_arr);
        } else {
            mSearchResultView2.clear();
        }

        // A protected-user value of 1 keeps the global-search entry hidden.
        if (PreferenceUtil.getInstance().getUserProtected() == 1){
            searchMoreLayout.setVisibility(View.GONE);
        } else {
            searchMoreLayout.setVisibility(View.VISIBLE);
        }

        setSearchMoreTv();
        showOrHideEmptyView();
    }
    private void showOrHideEmptyView(){
        if (goodsSourceAdapter.getCount() <=0 && saleAdapter.getCount() <= 0){
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search box first, and leaves the screen only on a second press.
        if (et_search.isSearchOpen()){
            et_search.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale_search;
    }
}
