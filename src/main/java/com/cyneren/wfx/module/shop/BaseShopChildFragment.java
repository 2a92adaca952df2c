/*
 * Base fragment for shop list screens that ties a pull-to-refresh list, an adapter set up by the
 * subclass, a ShopController built with this fragment, and an empty-state view. Pulling down
 * resets the adapter's page to zero and calls requestData; pulling up calls requestData for the
 * current page. Each success ends the refresh, clears the adapter when the page is zero, then
 * passes the result to onProcessResponse, where subclasses can call decidePagePlusOne and
 * setPullToRefreshMode with the item count.
 */
package com.cyneren.wfx.module.shop;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

public class BaseShopChildFragment extends BaseFragment {

    protected ShopController controller;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The empty view is inflated without a parent and given to the list at the end of
        // initView; its layout must contain txt_no_product or the next line fails with a null
        // pointer.
        emptyView = View.inflate(getActivity(), getEmptyViewRes(), null);
        TextView tv_no_product = (TextView) emptyView.findViewById(R.id.txt_no_product);
        tv_no_product.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_product, 0, 0);
        controller = new ShopController( this );
        mListView = (PullToRefreshListView) view.findViewById(R.id.shopListView);
        // initAdapter runs before setAdapter, and the refresh listener and onResponseSuccess use
        // mAdapter without a null check, so a subclass that loads data must assign it there.
        initAdapter();
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Resetting the page before requestData makes the request start over, and it makes
                // onResponseSuccess clear the old rows.
                mAdapter.setPageZero();
                requestData();
                onPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                requestData();
                onPullUp();
            }
        });
        emptyView.setVisibility(View.GONE);
        mListView.setEmptyView(emptyView);
        // Puts the list into its refreshing state 300 ms after setup, so the first load needs no
        // gesture.
        handler.postDelayed( runnable, 300 );
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this fragment.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mListView.setRefreshing();
        }
    };

    public void setEmptyText(String text) {
        TextView tv_no_product = (TextView) emptyView.findViewById(R.id.txt_no_product);
        tv_no_product.setText(text);
        tv_no_product.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_product, 0, 0);
    }

    @Override
    public void onResponseSuccess(int reqCode, String result) {
        super.onResponseSuccess( reqCode, result );
        mListView.onRefreshComplete();
        // Page zero means a fresh load, so stale rows are dropped before onProcessResponse adds
        // new ones; later pages append.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        onProcessResponse( reqCode, result );
    }

    public void setPullToRefreshMode( int size ){
        // Fewer than 10 items turns off pull-up paging: 7 gives PULL_FROM_START, while 10 or more
        // gives BOTH.
        if( size < 10 ){
            mListView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
        }else {
            mListView.setMode( PullToRefreshBase.Mode.BOTH );
        }
    }

    public void decidePagePlusOne(int size ){
        // An empty page leaves the counter unchanged, so the next pull-up asks for the same page
        // again.
        if( size > 0 ){
            mAdapter.pagePlusOne();
        }
    }

    @Override
    public void onResponseFail(String tag, int reqCode, String result) {
        super.onResponseFail( tag, reqCode, result );
        // The refresh indicator is ended on failure too, so the list can be pulled again.
        mListView.onRefreshComplete();
    }

    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }

    protected int getEmptyViewRes() {
        return R.layout.layout_recent_sale_empty;
    }

    protected void requestData() {

    }

    /*****
     * 初始化 mAdapter
     */
    protected void initAdapter() {

    }

    protected void onProcessResponse(int reqCode, String result) {

    }

    protected void onPullDown() {

    }

    protected void onPullUp() {

    }
}
