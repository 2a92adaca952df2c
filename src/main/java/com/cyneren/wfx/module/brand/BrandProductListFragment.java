/*
 * Loads a paged product list for one brand entry, sorted by the option its tab index selects.
 * initView reads the bean and index from the arguments, maps the index to a sort field and order,
 * sets up the list and its empty view, and loads page 0. Pull-down resets the page before
 * requesting, and pull-up fetches the adapter's current page. A BrandListEvent swaps the bean and
 * reloads. Each response clears the list on page 0, appends the rows, advances the page, and
 * enables pull-up only after a page of at least 10.
 */
package com.cyneren.wfx.module.brand;

import android.os.Bundle;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.BrandListEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own refresh listener, registered in initView.
 */
public class BrandProductListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private ProductAllAdapter mAdapter;
    private PullToRefreshListView refreshListView;
    private BrandBean.SpecialArrBean specialBean;
    private String item;
    private String order;
    private int index;

    @Override
    public void initView(View view) {
        super.initView(view);

        getBundle();
        // Must follow getBundle, because the sort depends on the index read there.
        setOrderByValue();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshLV);
        refreshListView.setOnRefreshListener(this);
        mAdapter = new ProductAllAdapter(getActivity());
        refreshListView.setAdapter(mAdapter);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(),
                "无相关商品", R.drawable.empty_product);
        refreshListView.setEmptyView(emptyView);
        initData();
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments, specialBean stays null and index stays 0; requestAllProduct reads
        // specialBean, so the bundle from BrandProductListActivity is required.
        if (bundle == null) {
            return;
        }
        specialBean = (BrandBean.SpecialArrBean) bundle.getSerializable("SpecialArrBean");
        index = bundle.getInt("index", 0);

    }

    private void initData() {
        mAdapter.setPageZero();
        requestAllProduct();
    }

    private void setOrderByValue() {
        // Any index other than 1 or 2 leaves item and order null, the same as case 0.
        switch (index) {
            case 0:
                item = null;
                order = null;
                break;
            case 1:
                item = "updated_at";
                order = "desc";
                break;
            case 2:
                item = "sell_count";
                order = "desc";
                break;

        }
    }

    protected void requestAllProduct() {
        // The supplier and special ids come from specialBean at call time, so after a
        // BrandListEvent the next request uses the new entry.
        NetworkRepository.requestTeamProductList(mAdapter.getPage(), item, order, specialBean.getSupplier_id(), "", null, "", "special", null, null, null, specialBean.getSpecial_id(), new BaseHttpCallBack<OnsaleResult>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh indicator is also ended here, besides the server-error and success
                // paths.
                refreshListView.onRefreshComplete();
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                super.onServerLogicError(code, msg);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(OnsaleResult response) {
                super.onResponse(response);
                // Only a page-0 response replaces the rows; later pages append.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.product_arr);
                mAdapter.pagePlusOne();
                refreshListView.onRefreshComplete();

                // 判断是否有下一页数据，设置 上拉刷新还是双向
                if (response.product_arr.size() >= 10) {
                    // Example: 10 or more products enable pull-up for the next page, while fewer
                    // means this was the last page.
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestAllProduct();
    }

    @Subscribe
    public void onEventMainThread(BrandListEvent event) {
        specialBean = event.specialArrBean;
        initData();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_brand_list;
    }
}
