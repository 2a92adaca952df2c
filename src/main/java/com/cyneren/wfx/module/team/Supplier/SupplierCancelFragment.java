/*
 * Lists the team's suppliers whose cooperation ended, using a CANCEL-type SupplierAdapter in a
 * pull-to-refresh list. initView starts the first load; pull-down resets the page to zero and
 * reloads, and pull-up asks for the next page. requestCancelList queries the "terminated" status
 * and, on response, clears or appends rows and sets the allowed pull directions.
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

public class SupplierCancelFragment extends SupplierBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView refreshListView;
    private SupplierAdapter supplierAdapter;
    @Override
    public void initView(View rootView) {
        // Runs first so teamId is read from the arguments before initData sends it.
        super.initView(rootView);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshLV);
        refreshListView.setOnRefreshListener(this);
        supplierAdapter = new SupplierAdapter(getActivity(), getTestData(), SupplierAdapter.Type.CANCEL);
        refreshListView.setAdapter(supplierAdapter);
        refreshListView.setOnItemClickListener(this);
        setEmptyView(refreshListView, "还没有终止合作的供应商");
        initData();
    }


    private void initData() {
        supplierAdapter.setPageZero();
        requestCancelList();
    }

    /**
     * 已终止合作列表
     */
    private void requestCancelList() {
        // The current adapter page goes with the request; onError only closes the dialog and
        // refresh indicator, leaving the page for a retry.
        NetworkRepository.requestSuppliers(teamId, "terminated", supplierAdapter.getPage(), new BaseHttpCallBack<SupplierListModle>() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDiaLog();
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onResponse(SupplierListModle response) {
                super.onResponse(response);
                disMissLoadingDiaLog();
                // A zero page marks a reload, so existing rows are dropped before adding; any
                // later page appends.
                if(supplierAdapter.getPage()==0){
                    supplierAdapter.clear();
                }
                supplierAdapter.addAll(response.getList());
                // The page advances only after a successful response, so the next pull-up requests
                // what follows.
                supplierAdapter.pagePlusOne();
                refreshListView.onRefreshComplete();
                // With 10 or more rows pull-up stays available; a shorter page, for example 4
                // rows, limits the list to pull-down.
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
        requestCancelList();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_cancel;
    }
}
