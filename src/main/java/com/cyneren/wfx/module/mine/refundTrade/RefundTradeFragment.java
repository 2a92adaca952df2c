/*
 * Shows one after-sales tab: it reads its refund status from its arguments, loads pages of refund
 * trades into a pull-to-refresh list and reports the pending count to its host. request sends the
 * status and the adapter's current page. The response clears the adapter on page 0, appends the
 * rows and advances the page. onRefresh therefore resets to page 0 first, while pull-up keeps the
 * counter to fetch the next page. The adapter's page counter is the only paging state and is
 * shared by these paths.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;

import okhttp3.Call;

/**
 * 售后
 *
 ***/

public class RefundTradeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

        private PullToRefreshListView mListView;
        private RefundTradeAdapter mAdapter;
        private RefundTradeListener mListener;

        /**
         * Argument key under which RefundTradeActivity stores each tab's status.
         */
        public static final String REFUND_TRADE_STATUS = "refund_trade_status";

        /**
         * The all tab is null, so its request carries a null status and getFragmentIndex maps it
         * to 0.
         */
        public static final String TAB_ALL = null;
        public static final String TAB_APPLY = "apply";
        public static final String TAB_REFUSED = "refused";
        public static final String TAB_REFUNDED = "refunded";
        public static final String TAB_CLOSED = "closed";

        private String status; //apply:待商家处理,refused:待买家处理,refunded:退款成功,closed:退款关闭

        @Override
        protected int getChildFragmentLayout() {
                return R.layout.fragment_refund_trade;
        }

        @Override
        public void initView(View view) {
                super.initView(view);

                // Must run before the adapter is built, because getFragmentIndex reads status.
                getBundle();

                mListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshLV);
                mListView.setOnRefreshListener(this);
                mAdapter = new RefundTradeAdapter(getActivity(), this.getFragmentIndex());
                mListView.setAdapter(mAdapter);
                View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无数据", 0);
                mListView.setEmptyView(emptyView);
                request();
        }

        private void getBundle() {
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                        status = bundle.getString(REFUND_TRADE_STATUS);
                }
        }

        /**
         * Turns status into the tab position used by RefundTradeActivity: apply 1, refused 2,
         * refunded 3, closed 4, and anything else, including null, 0.
         */
        private int getFragmentIndex() {
                int index = 0;
                if (TAB_APPLY.equals(status)) {
                        index = 1;
                }
                if (TAB_REFUSED.equals(status)) {
                        index = 2;
                }
                if (TAB_REFUNDED.equals(status)) {
                        index = 3;
                }
                if (TAB_CLOSED.equals(status)) {
                        index = 4;
                }
                return index;
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                // The listener is kept only when the host implements RefundTradeListener. It is
                // cleared on detach, so count callbacks arriving after that are skipped.
                if (context instanceof RefundTradeListener) {
                        mListener = (RefundTradeListener) context;
                }
        }

        @Override
        public void onDetach() {
                super.onDetach();
                mListener = null;
        }

        private void request() {
                NetworkRepository.requestRefundTrade(status, mAdapter.getPage(), new BaseHttpCallBack<RefundTradeBean>() {

                        @Override

                        public void onBefore(OkHttpRequest request) {
                                super.onBefore(request);
                                // A progress dialog covers each request and is closed in both
                                // onResponse and onError.
                                LoadingDialogController.getInstance().showProgressDialog("", getActivity());
                        }

                        @Override
                        public void onResponse(RefundTradeBean response) {
                                super.onResponse(response);
                                disMissLoadingDiaLog();
                                // Page 0 means a fresh load, so old rows are dropped before
                                // appending; later pages only append.
                                if (mAdapter.getPage() == 0) {
                                        mAdapter.clear();
                                }
                                mAdapter.addAll(response.getTrade_arr());
                                mAdapter.pagePlusOne();
                                mListView.onRefreshComplete();

                                // a full page means more data may follow
                                if (response.getTrade_arr().size() >= 10) {
                                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // Only the apply tab reports, always as position 1, which the
                                // activity uses to toggle that tab's red dot.
                                if (TAB_APPLY.equals(status) && mListener != null) {
                                        mListener.getApplyCount(1, response.getCount());
                                }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                                super.onError(call, e);
                                disMissLoadingDiaLog();
                                // Ends the pull indicator on failure. The page counter was not
                                // advanced, so the next pull-up asks for the same page again.
                                mListView.onRefreshComplete();
                        }
                });
        }

        /**
         * Also called from RefundTradeActivity.onActivityResult; it does nothing until initView
         * has created the adapter.
         */
        public void onRefresh() {
                if (mAdapter != null) {
                        mAdapter.setPageZero();
                        request();
                }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                onRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pull-up requests the next page without resetting the counter, so its rows are
                // appended after those already shown.
                request();
        }
}
