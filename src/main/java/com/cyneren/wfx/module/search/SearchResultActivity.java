/*
 * Shows a paged product search in a pull-to-refresh list. A search resets paging and calls the
 * product controller, and each successful response is parsed, added to the adapter and used to
 * decide whether more pages can be pulled. The offset, limit and current title are state shared by
 * searching, pulling and parsing. When the offset is 0 the next parsed page replaces the list, and
 * any other offset appends to it. Subclasses change the adapter or the request by overriding
 * initAdapter and requestSearch.
 */
package com.cyneren.wfx.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;

import java.util.List;

public class SearchResultActivity extends BaseSearchViewResultActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * The query last accepted by onSearch; pull-to-refresh reuses it, and an empty value stops any
     * request.
     */
    protected String title;
    protected String teamId;
    protected View emptyView;
    protected TextView emptyText;
    protected OnsaleResult info;
    /**
     * Start index of the next page; a new search or a pull-down resets it to 0, and each page that
     * arrives advances it by 10.
     */
    protected int offset = 0;
    /**
     * Page size, used only to judge whether a returned page was full.
     */
    protected int limit = 10;

    protected ArrayListAdapter mAdapter;

    protected ShopProductController controller;

    protected PullToRefreshListView mPullRefreshListView;
    protected ImageView img_clear;
    protected View default_line;
    protected View new_line;
    protected View price_line;

    /**
     * Overwritten from the intent in initIntentParams, so it becomes null when the extra is
     * absent.
     */
    protected String supplier_id = "";
    protected String tag = null;
    /**
     * Sort field and direction sent with every request; nothing in this class changes them.
     */
    protected String order = "desc";
    protected String item = "sell_count";

    @Override
    protected void preInit() {
        // Controllers and intent values are set before the adapter because ProductAllAdapter is
        // built with teamId.
        super.preInit();
        initControllers();
        initIntentParams();
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPullRefreshListView is assigned only in initView, so super.onCreate must already have
        // run it. Pulling starts disabled, and addData turns it on once a page arrives.
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void hideSoftInputWindow() {
        searchView.hideKeyboard(searchView);
    }

    protected void initAdapter() {
        mAdapter = new ProductAllAdapter(this,teamId);
    }

    protected void initControllers() {
        controller = new ShopProductController(this);
    }

    protected void initIntentParams() {
        supplier_id = getIntent().getStringExtra("supplier_id");
        teamId = getIntent().getStringExtra("key_team_id");
    }

    protected void requestSearch(boolean showDialog) {
        // Requests with scope "supplier"; TeamProductSearchResultActivity overrides this to
        // request with scope "team".
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId, "supplier", null, null, showDialog);
    }


    @Override
    protected void initView() {
        super.initView();
        emptyView = findViewById(R.id.searchEmptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        setSearchHint(getString(R.string.inputProductName));
        setEmptyText(getString(R.string.empty_search_notice_text), R.drawable.empty_search);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.resultListView);
        default_line = findViewById(R.id.default_line);
        new_line = findViewById(R.id.new_line);
        price_line = findViewById(R.id.price_line);
        tv_bar_title = (TextView) findViewById(R.id.tv_title);
        img_clear = (ImageView) findViewById(R.id.img_clear);
    }

    @Override
    protected String[] getSuggestions() {
        return PreferenceUtil.getHistoryKey();
    }

    protected void setEmptyText(String text, int drawableId) {
        emptyText.setText(text);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    protected void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    private void onViewClick(View v) {
        if (v == searchView.getBackButton()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewClick(v);

    }

    @Override
    public void onResponseSuccess(int requestID, String json) {
        super.onResponseSuccess(requestID, json);
        disMissLoadingDialog();
        refreshDone();
        // During search-as-you-type the keyboard and search box stay open so the user can keep
        // editing.
        if (!doSearchWhileChanging) {
            hideSoftInputWindow();
            searchView.closeSearch();
        }
        switch (requestID) {
            // These three request IDs all carry a product list in the same shape, so they share
            // one parse-and-append path.
            case 5001:
            case 5016:
            case 7100: {
                parseData(json);
                addData(info.product_arr);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String method, int httpCode, String error) {
        super.onResponseFail(method, httpCode, error);
        ToastUtil.showMessage(this, error);
        disMissLoadingDialog();
        refreshDone();
    }

    /**
     * With no title there is nothing to fetch, but the pull spinner is still stopped so it does
     * not hang.
     */
    private void changeTab(boolean showDialog) {
        String key = title;
        if (TextUtils.isEmpty(key)) {
            refreshDone();
            return;
        }
        requestSearch(showDialog);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts at the first page, so parseData will clear the old rows.
        offset = 0;
        changeTab(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up keeps the offset that the previous page already advanced.
        changeTab(false);
    }

    private void refreshDone() {
        mPullRefreshListView.onRefreshComplete();
    }

    protected void parseData(String json) {
        // Clearing before parsing means a first page replaces old results while later pages
        // append.
        if (offset == 0) {
            mAdapter.clear();
        }
        info = JSON.parseObject(json, OnsaleResult.class);
    }

    protected void addData(List<Product_Arr> list) {
        mAdapter.addAll(list);
        // A short page means no more data. For example, 7 items with limit 10 allow only
        // pull-down, while a full page of 10 also enables pull-up.
        if (list == null || list.size() < limit) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // For example, offset 0 becomes 10 after the first page, so the next pull-up asks from 10.
        offset += 10;
        checkforShowEmptyView();
    }

    private void checkforShowEmptyView() {
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void saveKey(String key) {
        // Stores the text currently in the search view rather than the passed key.
        PreferenceUtil.saveKey(searchView.getSearchKey());
    }

    @Override
    protected String getKey() {
        return searchView.getSearchKey();
    }

    @Override
    protected void onSearch(String currentQuery) {
        super.onSearch(currentQuery);
        // A new query restarts paging, and the title comes from the search view, not from
        // currentQuery.
        offset = 0;
        limit = 10;
        title = getKey();
        if (TextUtils.isEmpty(title)) {
            // An empty query clears the results and shows the empty view without sending a
            // request.
            mAdapter.clear();
            checkforShowEmptyView();
            return;
        }
        requestSearch(isShowDialog());
    }

    private boolean isShowDialog() {
        // The loading dialog appears only for explicit searches, not for search-as-you-type.
        return !doSearchWhileChanging;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box and leaves the screen only when the box is already
        // closed.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int contentViewRes() {
        return R.layout.search_result;
    }

}
