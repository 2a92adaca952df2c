/*
 * Shows a paged, pull-to-refresh list of brand entries for one supplier, loaded through
 * NetworkRepository.requestTopicList. newInstance stores its arguments through getBrandBundle, and
 * initView reads them to set up the title bar, list and empty view before starting the first load.
 * Pull-down resets the adapter page to zero before requesting, while pull-up requests the
 * adapter's current page. Each response clears the list on page 0, appends the rows, advances the
 * page and turns pull-up on only after a full page. MainActivity calls refresh() to reload, either
 * directly or by starting the refresh animation after 300 ms.
 */
package com.cyneren.wfx.module.brand;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;

import okhttp3.Call;

public class BrandFragment extends BaseFragment implements MainActivity.Refreshable {
    /**
     * Bundle key shared by getBrandBundle and initView.
     */
    public static final String CAN_NOT_PULL_FROM_START = "canNotPullFromStart";
    private PullToRefreshRecyclerView mRecycleView;
    private BrandAdapter mAdapter;
    /**
     * Used only by refresh() to post refreshRunnable after a delay.
     */
    private Handler handler = new Handler();
    private boolean canNotPullFromStart;
    private String supplierId;
    /**
     * Runs 300 ms after refresh(); checking isFinishing skips touching the list once the activity
     * is closing during that delay. setRefreshing starts a refresh, which the listener set in
     * initView turns into a load.
     */
    protected Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                mRecycleView.setRefreshing();
            }
        }
    };

    /**
     * The keys "title", "showBackTitle" and "supplier_id" must match the ones initView reads.
     */
    public static Bundle getBrandBundle(boolean canNotPullFromStart, String title, String supplierId, boolean showBackTitle) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CAN_NOT_PULL_FROM_START, canNotPullFromStart);
        bundle.putString("title", title);
        bundle.putBoolean("showBackTitle", showBackTitle);
        bundle.putString("supplier_id", supplierId);
        return bundle;
    }

    public static BrandFragment newInstance(boolean canNotPullFromStart, String topicTitle, String supplierId, boolean showBackTitle) {
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(getBrandBundle(canNotPullFromStart, topicTitle, supplierId, showBackTitle));
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance or be given a getBrandBundle bundle.
        String title = getArguments().getString("title");
        supplierId = getArguments().getString("supplier_id");
        canNotPullFromStart = getArguments().getBoolean(CAN_NOT_PULL_FROM_START);
        boolean showBackTitle = getArguments().getBoolean("showBackTitle");
        TextView tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        if (showBackTitle) {
            tv_back_title.setVisibility(View.VISIBLE);
            tv_back_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the back button's space, so the title does not
            // shift.
            tv_back_title.setVisibility(View.INVISIBLE);
        }
        TextView tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        if (!TextUtils.isEmpty(title)) {
            tv_bar_title.setText(title);
        } else {
            // Used when the title argument is null or empty.
            tv_bar_title.setText("品牌");
        }
        mRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.pullToRefreshRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only pull-down at first; onResponse enables pull-up once a full page arrives.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new BrandAdapter(getActivity());
        mRecycleView.setAdapter(mAdapter);

        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(),
                "暂无内容", R.drawable.empty_product);
        mRecycleView.setEmptyView(emptyView);

        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullUpToRefresh();
            }
        });
        // The first load runs as soon as the view is built, without waiting for a pull.
        initLoadData();

    }

    private void initLoadData() {
        // Resetting to page 0 makes onResponse clear the old rows before appending. The list is
        // not cleared here, so the old rows stay visible until new data arrives.
        mAdapter.setPageZero();
        requestNetData_list();
    }

    private void pullUpToRefresh() {
        requestNetData_list();
    }

    private void requestNetData_list() {
        // A null or empty supplier id falls back to the stored one. Because the result is written
        // into the field, later requests reuse it.
        if (TextUtils.isEmpty(supplierId)) {
            supplierId = PreferenceUtil.getInstance().getSupplierId();
        }
        NetworkRepository.requestTopicList(supplierId, mAdapter.getPage(), new BaseHttpCallBack<BrandBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Only the refresh indicator is reset; the page number is not advanced, so the
                // next pull-up asks for the same page again.
                mRecycleView.onRefreshComplete();
            }

            @Override
            public void onResponse(BrandBean response) {
                super.onResponse(response);
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.getSpecial_arr());
                // Example: the first load uses page 0, which becomes 1 here, so the next pull-up
                // requests page 1.
                mAdapter.pagePlusOne();
                mRecycleView.onRefreshComplete();
                showOrHideEmptyView();

                // 判断是否有下一页数据，设置 上拉刷新还是双向
                if (response.getSpecial_arr().size() >= 10) {
                    // Ten rows is taken as a full page. A response of 10 rows enables both
                    // directions, while 7 rows leaves pull-down only, because no further page is
                    // expected.
                    mRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private void showOrHideEmptyView() {
        // No empty view has been set, so there is nothing to toggle.
        if (mRecycleView.getEmptyView() == null) {
            return;
        }
        if (mAdapter.getList().size() == 0) {
            mRecycleView.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            mRecycleView.getEmptyView().setVisibility(View.GONE);
        }
    }


    @Override
    public void refresh() {
        // When pull-down is disabled, data reloads directly from page 0. Otherwise the visible
        // refresh animation is started, and it is skipped while a refresh is already running so
        // repeated calls don't stack.
        if (canNotPullFromStart) {
            initLoadData();
        } else {
            if (!mRecycleView.isRefreshing()) {
                handler.postDelayed(refreshRunnable, 300);
            }
        }

    }

    @Override
    protected void setViewNestedScroll() {
        // isNestedScroll comes from BaseFragment and is applied to the inner RecyclerView, not to
        // the pull-to-refresh wrapper.
        mRecycleView.getRefreshableView().setNestedScrollingEnabled(isNestedScroll);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_brand_list;
    }
}
