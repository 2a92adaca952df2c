/*
 * Shows a paged, pull-to-refresh list of posts fetched ten at a time through
 * IndexRequestController. Arguments decide whether the title bar shows and whether pull-down
 * refresh is allowed. A broadcast whose action comes from getAction, and the Refreshable refresh()
 * call, both restart loading from the first page. The adapter holds the page counter and the
 * items: initLoadData resets the page, requestNetData_list builds the query from it, and
 * onGetPosts clears on page zero, appends, records the last non-recommended post id for max_id and
 * advances the page. Subclasses swap the adapter, header, action or parsing through the protected
 * hooks.
 */
package com.cyneren.wfx.module.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostFragment extends BaseFragment implements MainActivity.Refreshable, View.OnClickListener {

    protected PullToRefreshRecyclerView listview;
    protected Handler handler = new Handler();
    /**
     * Id of the last non-recommended post in the newest page; it is sent as max_id for every page
     * after the first.
     */
    protected String mMaxId = "";

    protected NewPostsAdapter adapter;
    private IndexRequestController requestController;
    public static final String CAN_NOT_PULL_FROM_START = "canNotPullFromStart";

    /**
     * Puts the list into its refreshing state unless the host activity is finishing; refresh()
     * posts it after a short delay.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) {
                listview.setRefreshing();
            }
        }
    };
    private View titleLayout;

    private boolean isShowTitle;//是否显示标题栏
    private boolean canNotPullFromStart;//是否禁止从开始拉动刷新

    /**
     * Packs the three launch options; onCreate reads the title and pull-start keys, and the
     * nested-scroll flag is stored as a Serializable Boolean.
     */
    public static Bundle getPostFragmentBundle(boolean isShowTitle, boolean canNotPullFromStart, boolean isNestedScroll) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean(CAN_NOT_PULL_FROM_START, canNotPullFromStart);
        bundle.putSerializable("isNestedScroll", isNestedScroll);
        return bundle;
    }


    public static PostFragment newInstance(boolean isShowTitle, boolean canNotPullFromStart, boolean isNestedScroll) {
        PostFragment postFragment = new PostFragment();
        postFragment.setArguments(getPostFragmentBundle(isShowTitle, canNotPullFromStart, isNestedScroll));
        return postFragment;
    }


    @Override
    protected void setViewNestedScroll() {
        listview.getRefreshableView().setNestedScrollingEnabled(isNestedScroll);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built with these arguments, so a bare
        // constructor call would fail here.
        isShowTitle = getArguments().getBoolean("isShowTitle");
        canNotPullFromStart = getArguments().getBoolean(CAN_NOT_PULL_FROM_START);
        // Registered in onCreate and unregistered in onDestroy, which ties the receiver to this
        // fragment's lifetime.
        registerBroadcast();

    }

    protected void registerBroadcast() {
        mRefreshBroadcast = new RefreshBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        // getAction is a hook, so subclasses can listen for a different refresh broadcast.
        intentFilter.addAction(getAction());
        getActivity().registerReceiver(mRefreshBroadcast, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (mRefreshBroadcast != null) {
            getActivity().unregisterReceiver(mRefreshBroadcast);
            mRefreshBroadcast = null;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        requestController = new IndexRequestController(this);
        init(view);
        initListener();
        initProcess();
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", R.drawable.empty_space);
        listview.setEmptyView(emptyView);
    }

    void init(View view) {
        titleLayout = view.findViewById(R.id.titleLayout);
        if (isShowTitle) {
            TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
            tv_left.setVisibility(View.INVISIBLE);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            if (JalvaDorConstant.isYLPlatform()) {
                tv_title.setText("有料");
            } else {
                tv_title.setText("动态");
            }
            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
            if (JalvaDorConstant.isYLPlatform()) {
                // On that platform, the search button is hidden for seed users whose protected
                // value is 1; for all other users it is wired to onClick.
                if (PreferenceUtil.getInstance().isSeed() && PreferenceUtil.getInstance().getUserProtected() == 1) {
                    tv_right.setVisibility(View.GONE);
                } else {
                    tv_right.setBackgroundResource(R.drawable.topbar_search);
                    tv_right.setOnClickListener(this);
                }

            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        listview = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置刷新模式
        if(!canNotPullFromStart){
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Must follow the findViewById above, because it dereferences listview.
        setViewNestedScroll();
        // The adapter is built through the overridable hook before it is attached and before
        // setHeaderView uses it.
        newAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                initLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                pullUpToRefresh();
            }
        });
        setHeaderView();
    }

    protected void setHeaderView() {
        View view = UiHelper.getDividerView(getActivity());
        adapter.setHeaderView(view);
    }

    protected void initLoadData() {
        // Resetting the page makes the request use offset 0 and makes onGetPosts clear the old
        // items.
        adapter.setPageZero();
        requestNetData_list(true, false);
    }

    protected void pullUpToRefresh() {
        // Pull-up keeps the current page, adds max_id and shows the loading dialog.
        requestNetData_list(false, true);
    }

    protected void newAdapter() {
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.YOULIAO, this);
    }

    private void initProcess() {
        refresh();
    }

    @Override
    public void refresh() {
        // With pull-down disabled there is no refresh header to trigger, so the first page is
        // requested directly. Otherwise the refreshing state is entered after 300 ms, and this is
        // skipped if a refresh is already running, so loads do not double up.
        if(canNotPullFromStart){
            //不能下拉刷新时直接加载
            initLoadData();
        }else {
            if (!listview.isRefreshing()) {
                handler.postDelayed(refreshRunnable, 300);
            }
        }
    }

    private void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the adapter, which exists once initView has run.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponseSuccess(int requestCode, String response) {
        super.onResponseSuccess(requestCode, response);
        // Any response closes the loading dialog and the refresh header; only request code 5000 is
        // parsed as a post list.
        disMissLoadingDiaLog();
        listview.onRefreshComplete();
        switch (requestCode) {
            case 5000:
                onGetPosts(response);
                break;
            default:
                break;
        }

    }

    /**
     * 成功获取到动态
     * @param response
     */
    protected void onGetPosts(String response) {
        // Page zero means a fresh load, so old items are dropped and the listener is told the
        // refresh finished.
        if (adapter.getPage() == 0) {
            adapter.clear();
            if (onRefreshCompleteListener != null) {
                onRefreshCompleteListener.onRefreshComplete();
            }
        }
        List<PostBean> list = JSON.parseArray(response, PostBean.class);
        adapter.addAll(list);
        int list_type_count = 0;
        // Items whose list_type contains rec_ are counted separately; every other item overwrites
        // mMaxId, so it ends as the id of the last such item in the page.
        for (int i = 0, size = list.size(); i < size; i++) {
            PostBean item = list.get(i);
            if (!item.list_type.contains("rec_")) {
                mMaxId = item.posts.id;
            } else {
                list_type_count++;
            }
        }
        // Pull-up is enabled only when at least 10 regular posts came back. For example, 10 items
        // with 3 rec_ entries leave 7, so only the start direction stays enabled, or no direction
        // if pull-down is disabled.
        if (list.size() - list_type_count >= 10) {
            listview.setMode(!canNotPullFromStart ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listview.setMode(!canNotPullFromStart ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
        // Advanced after parsing so the next request's offset moves forward by one page of 10.
        adapter.pagePlusOne();
        showOrHideEmptyView();
    }

    private void showOrHideEmptyView() {
        // Nothing to toggle if no empty view was set.
        if(listview.getEmptyView() == null){
            return;
        }
        if (adapter.getList().size() == 0) {
            listview.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            listview.getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseFail(String url, int errorCode, String result) {
        super.onResponseFail(url, errorCode, result);
        // On failure the page counter is untouched, so a retry repeats the same offset.
        listview.onRefreshComplete();
        disMissLoadingDiaLog();
    }

    /**
     * 刷新数据
     *
     * @param isFirstPage 是否是第一页
     * @param showLoading 是否显示进度条
     */
    protected void requestNetData_list(boolean isFirstPage, boolean showLoading) {
        Map<String, Object> param = new TreeMap<>();
        param.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        param.put("b_id", PreferenceUtil.getInstance().getShopId());
        if (!isFirstPage) {
            param.put("max_id", mMaxId);
        }
        // Offset is the page number times 10; page 2 gives offset 20.
        param.put("offset", adapter.getPage() * 10);
        param.put("limit", 10);
        requestController.requestNetData_list(param, showLoading);
    }


    protected String getAction() {
        return "tagrefreshposts";
    }

    /**
     * Any broadcast matching getAction reloads the list through refresh().
     */
    class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    private RefreshBroadcast mRefreshBroadcast;

    @Override
    public void onClick(View v) {
        // Only the title bar's right button is handled; it opens the search screen.
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(getActivity(), FindMainSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
    

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_index_2;
    }
}
