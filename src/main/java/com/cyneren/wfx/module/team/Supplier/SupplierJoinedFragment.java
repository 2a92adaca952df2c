/*
 * Lists the suppliers currently cooperating with the team and lets the user end cooperation from a
 * swipe menu. initView wires a JoinedAdapter into a swipe-capable pull-to-refresh list, attaches a
 * one-button menu and starts the first load. Tapping the menu button records the row's position in
 * cancelPosition and sends the cancel request; on success that position is removed from the
 * adapter. Tapping a row opens product selection for its supplier, and paging follows the same
 * page-counter scheme as the other supplier lists.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.SwipePullToRefreshListView;

import okhttp3.Call;

import swipelistview.SwipeMenu;
import swipelistview.SwipeMenuCreator;
import swipelistview.SwipeMenuItem;
import swipelistview.SwipeMenuListView;

public class SupplierJoinedFragment extends SupplierBaseFragment implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>, SwipeMenuListView.OnSwipeListener{

    private SwipePullToRefreshListView refreshListView;
    private JoinedAdapter mAdapter;
    /**
     * Set when a menu button is tapped and read when the cancel response arrives, tying the
     * response to the row it removes.
     */
    private int cancelPosition;

    @Override
    public void initView(View rootView) {
        // Must run before initData so teamId is already read from the arguments.
        super.initView(rootView);
        refreshListView = (SwipePullToRefreshListView) rootView.findViewById(R.id.pullToRefreshLV);
        refreshListView.setOnRefreshListener(this);
        mAdapter = new JoinedAdapter(getActivity(), getTestData());
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnItemClickListener(this);
        setEmptyView(refreshListView, "还没有合作中的供应商");

        // The swipe menu is set on the inner SwipeMenuListView, not on the pull-to-refresh
        // wrapper.
        final SwipeMenuListView listView = refreshListView.getRefreshableView();
        listView.setMenuCreator(creatMenu());
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is stored before the request because the callback only receives the
                // response string.
                cancelPosition = position;
                SupplierModle item = (SupplierModle) mAdapter.getItem(position);
                requestSupplierCancel(item);
            }
        });
        initData();
    }

    private void initData() {
        mAdapter.setPageZero();
        requestJoinedList();
    }

    /**
     * 合作中列表
     */
    private void requestJoinedList() {
        // Queries the "success" status with the adapter's current page; a failure leaves the page
        // untouched.
        NetworkRepository.requestSuppliers(teamId, "success", mAdapter.getPage(), new BaseHttpCallBack<SupplierListModle>() {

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
                // Page zero means a reload, so prior rows are cleared; later pages append.
                if(mAdapter.getPage() == 0){
                    mAdapter.clear();
                }
                mAdapter.addAll(response.getList());
                mAdapter.pagePlusOne();
                refreshListView.onRefreshComplete();
                // 10 or more rows keep pull-up enabled for the next page; fewer, such as 6, allow
                // pull-down only.
                if (response.getList().size() >= 10) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });

    }

    /**
     * 取消合作
     */
    private void requestSupplierCancel(SupplierModle item) {
        // Every argument is read from the tapped item: its own id, supplier, team, owner and the
        // cancel fields.
        NetworkRepository.requestSupplierCancel(item.getId(), item.getSupplier_id(),item.getTeam_id(),item.getOwner_b_id(),
                item.getCancelled_op_id(), item.getCancelled_reason(), new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On failure only the dialog closes, and the row stays in the list.
                disMissLoadingDiaLog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDiaLog();
                // The row is removed by the saved index, not by matching the item.
                mAdapter.remove(cancelPosition);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        requestJoinedList();
    }


    /**
     * 滑动菜单
     */
    private SwipeMenuCreator creatMenu() {
        // Each create call adds the same single red button, 120dp wide, with an 18-size white
        // title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setBackground(R.color.red);
                item.setWidth(Utils.dp2px(getContext(), 120));
                item.setTitle("取消代理");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        return creator;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent view at the tapped position, and its supplier id and team
        // id open product selection.
        SupplierModle item = (SupplierModle) parent.getItemAtPosition(position);
        UiHelper.startSupplierSelectProduct(getActivity(), item.getSupplier_id(),item.getTeam_id());
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_joined;
    }
}
