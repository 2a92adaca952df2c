/*
 * Shows a pull-to-refresh list of the products that controller.getFollow_onsale returns for the
 * current shop id, with an optional title bar and search overlay, a search bar that opens it, and
 * a back label. Three booleans go from newInstance into the fragment arguments, onCreate reads
 * them back into fields, and initView applies them to view visibility and the list's top margin,
 * so the flags must be read before initView runs. Each page request takes its page number from the
 * adapter, and onProcessResponse appends the parsed products. A submitted query opens the search
 * activity and is saved to the history that feeds the overlay's suggestions. onBackClicked closes
 * an open overlay before the activity gets the back press.
 */
package com.cyneren.wfx.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

/**
 * 近期上新
 */

public class RecentSaleFragment extends BaseShopChildFragment implements View.OnClickListener,BaseActivity.ActivityOnBackPressedListener {

    private boolean isShowTitle;//是否显示上方搜索框
    private boolean isShowSearch;//是否显示近期上新上的“搜索框”
    private boolean isShowBack;

    private View recentSaleTitleBar;
    private View searchBar;
    private TextView shopCartTv;

    private MaterialSearchView search_view;

    protected ShopCartFlagController shopCartFlagController;//购物车消息数控制
    private TextView tv_back_title;

    /**
     * The three keys written here must match the ones onCreate reads, or the flags silently fall
     * back to false.
     */
    public static Bundle getRecentSaleBundle(boolean isShowTitle, boolean isShowSearch,boolean isShowBack) {
        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", isShowTitle);
        args.putBoolean("isShowSearch", isShowSearch);
        args.putBoolean("isShowBack", isShowBack);
        return args;
    }

    public static RecentSaleFragment newInstance(boolean isShowTitle, boolean isShowSearch,boolean isShowBack) {
        RecentSaleFragment fragment = new RecentSaleFragment();
        fragment.setArguments(getRecentSaleBundle(isShowTitle, isShowSearch,isShowBack));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three flags stay false, so the title bar, search bar and back
        // label are hidden and the list gets no top margin.
        if (getArguments() != null) {
            isShowTitle = getArguments().getBoolean("isShowTitle");
            isShowSearch = getArguments().getBoolean("isShowSearch");
            isShowBack = getArguments().getBoolean("isShowBack");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row dividers are removed on the inner list that the pull-to-refresh wrapper holds.
        mListView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recentSaleTitleBar = view.findViewById(R.id.recentSaleTitleBar);
        searchBar = view.findViewById(R.id.searchBar);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);

        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        // Suggestions start from the saved search history.
        search_view.setSuggestions(getHistoryKey());
        search_view.updateSuggestionsBeforeShow(true);
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);//点击建议项时直接提交搜索
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                // Returning false does not consume the submit, so the search view still runs its
                // own submit handling after onSubmit has started the search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The margin stays 0 unless the title bar is shown. In that case the list is pushed down
        // by 49 dp, converted by Utils.dip2px, so the bar does not cover the first rows.
        int margin = 0;
        if (isShowTitle) {
            recentSaleTitleBar.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.VISIBLE);
            margin = Utils.dip2px(getActivity(), 49);
        } else {
            recentSaleTitleBar.setVisibility(View.GONE);
            search_view.setVisibility(View.GONE);
        }

        if (isShowSearch) {
            searchBar.setVisibility(View.VISIBLE);
        } else {
            searchBar.setVisibility(View.GONE);
        }

        if (isShowBack){
            tv_back_title.setVisibility(View.VISIBLE);
        }else {
            tv_back_title.setVisibility(View.GONE);
        }

        // The cast requires the list's parent to be a FrameLayout. The margin is written into the
        // list's existing params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        layoutParams.topMargin = margin;

        shopCartTv = (TextView) view.findViewById(R.id.shop_cart_txt);
        shopCartTv.setOnClickListener(this);
        searchBar.setOnClickListener(this);

        // The controller drives the R.id.point view. onResume refreshes it and onDestroy cancels
        // its task.
        shopCartFlagController = new ShopCartFlagController(view.findViewById(R.id.point));

    }

    /**
     * The search activity is started with an empty first argument and the query. The key is then
     * saved and the suggestions reloaded, so the new query appears the next time the overlay
     * opens.
     */
    private void onSubmit(String query) {
        UiHelper.startRecentSaleSearchActivity(getActivity(),"",query);
        saveKey(query);
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_recentsale;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter is replaced after super, so the ProductListAdapter is the one whose page
        // number requestData sends and that onProcessResponse fills.
        mAdapter = new ProductListAdapter(getActivity());
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Only the page number varies between requests. The shop id comes from preferences, and
        // false and "" are fixed.
        controller.getFollow_onsale(PreferenceUtil.getInstance().getShopId(),mAdapter.getPage(),false,"");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart flag is refreshed only when the title bar is visible, which is only when
        // isShowTitle was set.
        if (recentSaleTitleBar.getVisibility() == View.VISIBLE) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
        // History is reloaded on every resume, so keys saved since the last load show up as
        // suggestions.
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
    }

    private String[] getHistoryKey(){
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String key){
        PreferenceUtil.saveKey(key);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shopCartFlagController.cancelTask();
    }

    @Override
    public void onResponseSuccess(int id, String response) {
        super.onResponseSuccess(id, response);
    }

    @Override
    protected void onProcessResponse(int id, String jsonString) {
        super.onProcessResponse(id, jsonString);
        // Products are appended, not replaced. The returned count then drives both calls below.
        // For example, a page of 10 items passes 10 to setPullToRefreshMode and to
        // decidePagePlusOne.
        OnsaleResult followResultBean = JSON.parseObject(jsonString, OnsaleResult.class);
        mAdapter.addAll(followResultBean.product_arr);
        setPullToRefreshMode(followResultBean.product_arr.size());
        decidePagePlusOne(followResultBean.product_arr.size());
    }

    @Override
    public void onResponseFail(String url, int statusCode, String content) {
        super.onResponseFail(url, statusCode, content);
    }

    @Override
    public void onClick(View v) {
        // Only the cart text and the search bar register this listener. Any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.shop_cart_txt:
                Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.searchBar:
                search_view.showSearch();
                break;
        }
    }

    @Override
    public boolean onBackClicked() {
        // Returning true consumes the back press while the overlay is open. The next press returns
        // false and leaves it to the activity.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }
}
