/*
 * Shows one tab of the order list in a pull-to-refresh list and fetches ten trades at a time
 * through MyRequestController. The tab type from the arguments sets status filters in datamaps.
 * The chosen order type adds a create_type array just before each request. The page offset comes
 * from the adapter's page counter, plus one page when loading more. Responses with code 4005
 * replace or append the adapter's rows and switch the pull modes depending on whether a full page
 * came back. They also report the total count to the hosting activity for the pending and to-rate
 * tabs.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 订单列表的Fragment
 */

public class BaseOrdersListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab types read from KEY_TAB_TYPE; initRequestParams maps each one to status filters, and
     * TAB_ALL adds none.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_PENDING = 1;
    public static final int TAB_WAITINGFORSHIP = 2;
    public static final int TAB_FULFILLED = 3;
    /**
     * 待评价
     */
    public static final int TAB_RATE_PENDING = 4;

    /**
     * Has the same value 4 as TAB_RATE_PENDING, so a switch over tab_type treats it as the to-rate
     * tab.
     */
    @Deprecated
    public static final int TAB_FINISHED = 4;
    public static final String KEY_TAB_TYPE = "key_tab_type";
    public static final String IS_REQUEST_ON_CREATE = "isRequestOnCreate";
    /**
     * Order types that getJsonArrParams turns into the create_type array; onTopPopClick stores the
     * one picked in the top popup.
     */
    public static final int ALL_ORDER = 100;
    public static final int PROCUREMENT_ORDER = 101;
    public static final int PURCHASING_ORDER = 102;
    protected PullToRefreshListView mListView;

    protected OrdersListAdapter mAdapter;

    protected MyRequestController mRequestController_my;//请求数据的manager

    //可修改的数据源
    protected Map<String, Object> datamaps = new TreeMap<>();
    private View emptyViewRoot;
    private MyReceiver receiver;
    private int tab_type = TAB_ALL;//全部订单
    private int order_type = ALL_ORDER;//订单类型（采购单，全部订单，采购单）
    private View mEmptyView;
    private Handler handler = new Handler();
    /**
     * True from a pull-up until its response; it adds one page to the offset and tells
     * onResponseSuccess to advance the adapter's page.
     */
    private boolean isLoadingMore;// 是否正在加载下一页
    /**
     * Posted with a 300 ms delay to start the list's refresh; the null check covers a post that
     * runs before the list view exists.
     */
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            if (mListView != null) {
                mListView.setRefreshing();
            }
        }
    };

    /**
     * Cleared by requestData and set on a 4005 success; onTopPopClick skips a reload only when
     * this is set and the order type is unchanged.
     */
    protected boolean isRequestDone;// 数据是否请求完成

    public BaseOrdersListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements OnGetCountsListener gets the pending and to-rate
        // counts; otherwise the listener stays null and the counts are dropped.
        if (activity instanceof OnGetCountsListener) {
            this.onGetCountsListener = (OnGetCountsListener) activity;
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_orderslist;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // Any broadcast with the MyService action resets to page zero and reloads; the receiver is
        // unregistered in onDestroy.
        if (receiver == null)
            receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyneren.wfx.module.mine.MyOrder.MyService");
        getActivity().registerReceiver(receiver, filter);

        mRequestController_my = new MyRequestController(this, getActivity());
        // Arguments must be set before the view is built, because the tab type read here picks the
        // filters.
        tab_type = getArguments().getInt(KEY_TAB_TYPE);

        initRequestParams();
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.ordersListView);
        mAdapter = getOrdersListAdapter();
        mListView.setAdapter(mAdapter);
        // Pull-down resets the adapter page, so the offset is 0 and the response clears the old
        // rows; pull-up keeps the page and asks for the next one.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                isLoadingMore = false;
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                isLoadingMore = true;
                requestData();
            }
        });

        // The empty view starts hidden; its action text opens the find-goods screen through
        // onClick.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_empty_search_with_text_two, null);
        ImageView mEmptyImg = (ImageView) mEmptyView.findViewById(R.id.img_empty);
        TextView mTvAction = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
        TextView mTvNotice = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
        mEmptyView.setVisibility(View.GONE);
        mEmptyImg.setImageResource(R.drawable.empty_order);
        mTvNotice.setText(R.string.no_order);
        mTvAction.setText(R.string.iWantGoods);
        mTvAction.setVisibility(View.VISIBLE);
        mTvAction.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setEmptyViewVisibility(false);

        initRequestParams();
        // Only a fragment created with IS_REQUEST_ON_CREATE loads at once; the others wait for the
        // top popup, an activity result or a broadcast.
        if (getArguments().getBoolean(IS_REQUEST_ON_CREATE)) {
            handler.postDelayed(runn, 300);
        }
    }

    protected OrdersListAdapter getOrdersListAdapter() {
        return new OrdersListAdapter(getActivity(), getOrderType());
    }

    protected void requestData() {
        isRequestDone = false;
        // Every list request uses code 4005, which onResponseSuccess checks for; no progress
        // dialog is shown.
        requestNetDate_listshoptrade(getRequestParams(), false, 4005);
    }

    protected void initRequestParams() {
        String financialStatus = "";
        String fulfillmentStatus = "";
        String status = "";
        String rate_status = "";

        // Example: TAB_WAITINGFORSHIP gives financial_status "paid", the literal string "null" for
        // fulfillment_status, and status "open". Empty values are skipped, so keys are only ever
        // added to datamaps, never removed.
        switch (tab_type) {
            case TAB_PENDING:
                financialStatus = "pending";
                status = "open";
                break;
            case TAB_WAITINGFORSHIP:
                financialStatus = "paid";
                fulfillmentStatus = "null";
                status = "open";
                break;
            case TAB_FULFILLED:
                fulfillmentStatus = "fulfilled";
                break;
            case TAB_RATE_PENDING:
                rate_status = "pending";
                break;
        }
        if (!TextUtils.isEmpty(financialStatus)) {
            datamaps.put("financial_status", financialStatus);
        }

        if (!TextUtils.isEmpty(status)) {
            datamaps.put("status", status);
        }

        if (!TextUtils.isEmpty(fulfillmentStatus)) {
            datamaps.put("fulfillment_status", fulfillmentStatus);
        }

        if (!TextUtils.isEmpty(rate_status)) {
            datamaps.put("rate_status", rate_status);
        }
    }

    protected Map<String, Object> getRequestParams() {
        // Rebuilt on every request so that a changed order_type takes effect on the next load.
        datamaps.put("create_type", getJsonArrParams());
        return datamaps;
    }

    /**
     * 获得订单列表(合单)
     *
     * @param params
     */
    protected void requestNetDate_listshoptrade(Map<String, Object> params, boolean showPorgressDialog, int reqCode) {
        //一页显示10条数据
        String pageinfo = "{\"offset\":" + 10 * (mAdapter.getPage() + (isLoadingMore ? 1 : 0)) + ",\"limit\":" + 10 + "}";
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", pageinfo);
        params.put("fields", "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");

        String orderby = "{\"item\":\"created_at\",\"order\":\"desc\"}";
        params.put("order_by", orderby);
        mRequestController_my.requestNetDate_listshoptradeV1(params, showPorgressDialog, reqCode);
    }


    @Override
    public void onResponseSuccess(int requestCode, String jsonBody) {
        super.onResponseSuccess(requestCode, jsonBody);
        // The dialog and the refresh spinner end before the request code is checked, so any
        // response stops them.
        LoadingDialogController.getInstance().dismissProgressDialog();
        mListView.onRefreshComplete();
        if (requestCode == 4005) {
            isRequestDone = true;
            // The page moves on only after a load-more succeeds, so a failed pull-up retries the
            // same offset.
            if (isLoadingMore) {
                isLoadingMore = false;
                mAdapter.pagePlusOne();
            }
            TradeListResult tradearrsObj = JSON.parseObject(jsonBody, TradeListResult.class);
            int count = tradearrsObj.count;
            if (tab_type == TAB_PENDING && onGetCountsListener != null) {
                onGetCountsListener.onGetPendingNum(count);
            }
            if (tab_type == TAB_RATE_PENDING && onGetCountsListener != null) {
                onGetCountsListener.onGetRateCount(count);
            }

            // Page 0 means a fresh load, so the old rows are cleared before the new ones are
            // added.
            if (mAdapter.getPage() == 0) {
                mAdapter.clear();
            }
            // A full page of ten enables pull-up for more; fewer means the end was reached, so
            // only pull-down stays.
            if (tradearrsObj.trade_arr.size() >= 10) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // An empty first page shows the empty view and stops here; an empty later page adds
            // nothing.
            if (!Utils.isListNotEmpty(tradearrsObj.trade_arr) && mAdapter.getPage() == 0) {
                showEmptyView(true);
                return;
            }
            for (TradeArr tra : tradearrsObj.trade_arr) {
                tra.setChildTradeItemInAll();
            }
            mAdapter.addAll(tradearrsObj.trade_arr);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onResponseFail(String jsonBody, int requestCode, String errorMsg) {
        super.onResponseFail(jsonBody, requestCode, errorMsg);
        // Clearing isLoadingMore keeps the page from advancing; the empty view shows only if no
        // earlier rows are still displayed.
        isLoadingMore = false;
        LoadingDialogController.getInstance().dismissProgressDialog();
        mListView.onRefreshComplete();
        if (mAdapter.getCount() == 0) {
            showEmptyView(true);
        }
    }

    protected void showEmptyView(boolean show) {
        mListView.setEmptyViewVisibility(show);
    }

    /**
     * 根据订单类型生成create_type参数
     */
    private JSONArray getJsonArrParams() {
        // Example: ALL_ORDER gives ["", "share"], PROCUREMENT_ORDER gives [""], PURCHASING_ORDER
        // gives ["share"], and any other value gives an empty array.
        JSONArray array = new JSONArray();
        switch (order_type) {
            case ALL_ORDER:
                array.put("");
                array.put("share");
                break;
            case PROCUREMENT_ORDER:
                array.put("");
                break;
            case PURCHASING_ORDER:
                array.put("share");
                break;
        }
        return array;
    }

    /**
     * Passed to the OrdersListAdapter constructor; fixed at 2 here, and subclasses can override
     * it.
     */
    protected int getOrderType() {
        return 2;
    }


    /**
     * 顶部的全部订单、采购单、采购单切换时调用此方法
     *
     * @param order_type
     */
    public void onTopPopClick(int order_type) {
        // The reload is skipped only for the same type after a finished request; while a request
        // is still pending, the same type loads again.
        if (this.order_type == order_type && this.isRequestDone) {
            return;
        }
        this.order_type = order_type;
        handler.postDelayed(runn, 300);
    }

    public void onActivityResultRefresh() {
        handler.postDelayed(runn, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface OnGetCountsListener {
        void onGetPendingNum(int pendingNum);

        void onGetRateCount(int rateCount);
    }

    private OnGetCountsListener onGetCountsListener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_item) {
            UiHelper.startMainOfFound(getActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Same effect as a pull-down, but it starts without the refresh indicator.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isLoadingMore = false;
            mAdapter.setPageZero();
            requestData();
        }
    }

}
