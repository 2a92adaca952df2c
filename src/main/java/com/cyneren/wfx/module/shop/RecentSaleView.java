/*
 * Builds the same recent-products list as a plain view instead of a fragment: the three flags come
 * from the constructor, and the host drives it through the onView* callbacks in place of the
 * fragment lifecycle. initView applies the flags, sets up the search overlay and the cart flag
 * controller, and removes row dividers. requestData pages through controller.getFollow_onsale
 * using the adapter's page, and onProcessResponse appends the parsed products. onViewResume
 * refreshes the cart flag and suggestions and calls initRefresh. onViewPause decides whether the
 * initial refresh counts as done, and onViewDestroy cancels the cart flag task.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class RecentSaleView extends BaseShopView implements View.OnClickListener,
        BaseActivity.ActivityOnBackPressedListener {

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
     * The flags are stored before any setup so that initView can read them. super(context) may
     * trigger inflation, so the shown code cannot place these fields ahead of it.
     */
    public RecentSaleView(Context context, boolean isShowTitle, boolean isShowSearch, boolean isShowBack) {
        super(context);
        this.isShowTitle = isShowTitle;
        this.isShowSearch = isShowSearch;
        this.isShowBack = isShowBack;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recentSaleTitleBar = view.findViewById(R.id.recentSaleTitleBar);
        searchBar = view.findViewById(R.id.searchBar);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);

        // The overlay starts with saved history as suggestions, and tapping a suggestion submits
        // it straight away.
        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        search_view.setSuggestions(getHistoryKey());
        search_view.updateSuggestionsBeforeShow(true);
        search_view.setHint(getContext().getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);//点击建议项时直接提交搜索
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                // Returning false leaves the submit unconsumed, so the search view still applies
                // its own submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The list keeps a 0 top margin unless the title bar is shown, in which case it moves down
        // by 49 dp, converted to pixels, to clear the bar.
        int margin = 0;
        if (isShowTitle) {
            recentSaleTitleBar.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.VISIBLE);
            margin = Utils.dip2px(getContext(), 49);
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

        // The cast requires the list to sit in a FrameLayout. Only the existing params object is
        // changed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        layoutParams.topMargin = margin;

        shopCartTv = (TextView) view.findViewById(R.id.shop_cart_txt);
        shopCartTv.setOnClickListener(this);
        searchBar.setOnClickListener(this);

        shopCartFlagController = new ShopCartFlagController(view.findViewById(R.id.point));

        // Dividers are removed here because this view has no separate onViewCreated step.
        mListView.getRefreshableView().setDividerHeight(0);
    }

    /**
     * The cast requires the view to have been built with an Activity context. The query is saved
     * and the suggestions reloaded after the activity starts.
     */
    private void onSubmit(String query) {
        UiHelper.startRecentSaleSearchActivity((Activity) getContext(),"",query);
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
        // The adapter is created after super so that it replaces any adapter the base class set.
        // The same Activity-context requirement applies here.
        mAdapter = new ProductListAdapter((Activity)getContext());
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The page number comes from the adapter, the shop id from preferences, and false and ""
        // are fixed.
        controller.getFollow_onsale(PreferenceUtil.getInstance().getShopId(),mAdapter.getPage(),false,"");
    }

    private String[] getHistoryKey(){
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String key){
        PreferenceUtil.saveKey(key);
    }



    @Override
    public void onResponseSuccess(int id, String response) {
        super.onResponseSuccess(id, response);
    }

    @Override
    protected void onProcessResponse(int id, String jsonString) {
        super.onProcessResponse(id, jsonString);
        // Parsed products are appended, and their count feeds both paging calls. For example, 0
        // returned products passes 0 to setPullToRefreshMode and to decidePagePlusOne.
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
        // Only the cart text and the search bar register this listener.
        switch (v.getId()) {
            case R.id.shop_cart_txt:
                Intent intent = new Intent(getContext(), ShoppingCartActivity.class);
                // The activity is started through the view's context, not a fragment.
                getContext().startActivity(intent);
                break;
            case R.id.searchBar:
                search_view.showSearch();
                break;
        }
    }

    @Override
    public boolean onBackClicked() {
        // True keeps the back press while the overlay is open. Otherwise it goes to the host.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewResume() {
        // The cart flag is shown only when the title bar is visible. Suggestions are reloaded on
        // every resume.
        if (recentSaleTitleBar.getVisibility() == View.VISIBLE) {
            shopCartFlagController.displayShopCartFlag(getContext());
        }
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
        initRefresh();
    }

    @Override
    public void onViewPause() {
        // The flag stays true only if it was already true and the adapter holds at least one row.
        // With 0 rows it becomes false, and initRefresh sees false on the next resume.
        this.isInitRefreshed = this.isInitRefreshed && mAdapter.getCount() > 0;
    }

    @Override
    public void onViewDestroy() {
        // The host must call this to stop the controller's task, since no fragment onDestroy
        // exists here.
        shopCartFlagController.cancelTask();
    }
}
