/*
 * Same list flow as the shop fragment base, packaged as a FrameLayout that inflates its own layout
 * into itself during construction. A ShopController built with this view drives requests, and the
 * view receives results through IDataResponse: success ends the refresh, clears the adapter on
 * page zero and forwards to onProcessResponse. Pull-down resets the page before requestData, and
 * pull-up requests the current page. Unlike the fragment, nothing refreshes by itself; the owner
 * calls initRefresh once or pullToRefresh whenever a reload is wanted.
 */
package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

public abstract class BaseShopView extends FrameLayout implements IDataResponse, LifeCircleDelegateView {

    protected ShopController controller;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected View emptyView;

    public BaseShopView( Context context ) {
        super( context );
        init();
    }

    public BaseShopView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    public BaseShopView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init();
    }

    protected void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every constructor reaches this, so getChildFragmentLayout, initView and initAdapter run
        // while the superclass constructor is still active; subclass overrides run before the
        // subclass's own field initializers and must not depend on those fields.
        View view = inflater.inflate( getChildFragmentLayout(),this, true );
        initView( view );
    }

    public void initView(View view) {
        // The empty layout must contain txt_no_product, since the lookup just below assumes it.
        emptyView = View.inflate( getContext(), getEmptyViewRes(), null);
        TextView tv_no_product = (TextView) emptyView.findViewById(R.id.txt_no_product);
        tv_no_product.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_product, 0, 0);
        controller = new ShopController( this );
        mListView = (PullToRefreshListView) view.findViewById(R.id.shopListView);
        // The refresh listener and onResponseSuccess use mAdapter without a null check, so a
        // subclass that loads data must set it here.
        initAdapter();
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // The page is reset before requestData, so the request starts over and the success
                // path clears old rows.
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
        emptyView.setVisibility( GONE );
        // The empty view starts hidden; the list decides when to show it.
        mListView.setEmptyView(emptyView);
    }

    protected boolean isInitRefreshed;

    @Override
    public void onViewResume(){

    }

    public void initRefresh(){
        // The flag makes the first-load refresh happen once per view, however often the owner
        // calls this.
        if( !isInitRefreshed){
            pullToRefresh();
            isInitRefreshed = true;
        }
    }

    protected abstract int getChildFragmentLayout();

    public void pullToRefresh(){
        // Each call queues a new run, so two quick calls start refreshing twice.
        handler.postDelayed( runnable, 300 );
    }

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
        mListView.onRefreshComplete();
        // Page zero marks a fresh load; stale rows are cleared before onProcessResponse adds the
        // new ones.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        onProcessResponse( reqCode, result );
    }

    public void setPullToRefreshMode( int size ){
        // Under 10 items only pull-down stays on: 4 gives PULL_FROM_START, 10 or more gives BOTH.
        if( size < 10 ){
            mListView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
        }else {
            mListView.setMode( PullToRefreshBase.Mode.BOTH );
        }
    }

    public void decidePagePlusOne(int size ){
        // A zero count keeps the page, so pull-up retries the same page.
        if( size > 0 ){
            mAdapter.pagePlusOne();
        }
    }

    @Override
    public void onResponseFail(String tag, int reqCode, String result) {
        // Ending the refresh here keeps the list usable after a failed request.
        mListView.onRefreshComplete();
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
