/*
 * Shows the team's suppliers with pending applications in a pull-to-refresh list. initView builds
 * an APPLY-type SupplierAdapter over an empty list and starts the first load. Pull-down resets the
 * adapter's page to zero and reloads, and pull-up fetches the next page. Each response replaces or
 * extends the rows, depending on whether the page was zero, then decides whether pull-up stays
 * enabled.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class SupplierApplyFragment extends SupplierBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView refreshListView;
    private SupplierAdapter supplierAdapter;
    @Override
    public void initView(View rootView) {
        // Must run first, since it reads teamId from the arguments that requestApplyList sends.
        super.initView(rootView);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshLV);
        refreshListView.setOnRefreshListener(this);
        supplierAdapter = new SupplierAdapter(getActivity(), getTestData(), SupplierAdapter.Type.APPLY);
        refreshListView.setAdapter(supplierAdapter);
        refreshListView.setOnItemClickListener(this);
        setEmptyView(refreshListView, "还没有申请中的供应商");
        initData();
    }

    private void initData() {
        supplierAdapter.setPageZero();
        requestApplyList();
    }

    /**
     * 供应商申请列表
     */
    private void requestApplyList() {
        // The adapter's current page is sent; a failed request leaves it unchanged, so the next
        // pull-up asks for the same page again.
        NetworkRepository.requestSuppliersApply(teamId, "apply", supplierAdapter.getPage(), new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDiaLog();
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(SupplierListModle response) {
                super.onResponse(response);
                disMissLoadingDiaLog();
                // Page zero means a fresh load, so old rows are cleared before the new ones are
                // added; later pages append.
                if(supplierAdapter.getPage() ==0){
                    supplierAdapter.clear();
                }
                supplierAdapter.addAll(response.getList());
                supplierAdapter.pagePlusOne();
                refreshListView.onRefreshComplete();
                // A response of 10 or more rows keeps both pull directions so pull-up can fetch
                // more; with, say, 7 rows only pull-down remains.
                if (response.getList().size() >= 10) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestApplyList();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_apply;
    }
}
