/*
 * Shows the user's forwarded posts and products in a pull-to-refresh list that loads pages of 10
 * by offset. initView sets up the list, adapter, empty view and refresh listener, then posts a
 * delayed runnable that puts the list into its refreshing state. Each pull calls
 * requestNetData_myrelay, which sends an offset taken from the adapter's page counter.
 * onResponseSuccess parses the reply with dataParse, replaces or appends rows, advances the page
 * and decides whether pull-up stays enabled.
 */
package com.cyneren.wfx.module.mine;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Relay;
import com.cyneren.wfx.bean.my.RelayFromData;
import com.cyneren.wfx.bean.my.RelayFromData2;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.bean.my.RelayProduct;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyRealy.MyRelayAdapter;

import java.util.List;

// 我的转发
public class MyRelayActivity extends BaseActivity {
    /**
     * Holds the loaded rows and the page counter that both the offset and the clear-on-first-page
     * rule read.
     */
    private MyRelayAdapter mAdapter;
    private PullToRefreshListView listview;

    @Override
    protected void initView() {
        super.initView();

        TextView tvTitleBack = (TextView)findViewById(R.id.tv_back_title);
        TextView tvTitle = (TextView)findViewById(R.id.tv_bar_title);
        TextView tvRighTitle = (TextView)findViewById(R.id.tv_bar_right_title);
        tvTitle.setText("我的转发");
        tvRighTitle.setText("");

        tvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Both directions start enabled; onResponseSuccess narrows this once it sees how full a
        // page is.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = new MyRelayAdapter(this);
        listview.setAdapter(mAdapter);

        View emptyView = DefaultEmptyViewHelper.getEmptyView(this, "您还没有转发任何帖子或商品哦", R.drawable.yellow_monster);
        listview.setEmptyView(emptyView);
        // Kept hidden until a response or failure, so the empty message cannot show before any
        // data arrives.
        listview.setEmptyViewVisibility(false);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // Resetting the page first makes the offset 0, and it makes onResponseSuccess
                // clear the old rows before adding new ones.
                mAdapter.setPageZero();
                requestNetData_myrelay();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                requestNetData_myrelay();
            }
        });
        // The 300 ms delay starts the refresh only after initView has returned.
        handler.postDelayed(runn, 300);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_collet_relay;
    }

    private Handler handler = new Handler();
    private Runnable runn = new Runnable() {

        @Override
        public void run() {
            if (listview != null) {
                listview.setRefreshing();
            }
        }
    };

    void requestNetData_myrelay()
    {
        int limit = 10;
        // Multiplication binds before string concatenation, so page 3 sends "30" rather than
        // "310".
        getRequestController().request_myrelay("" + mAdapter.getPage() * limit);
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        // Only request code 4030 is handled here; the dialog dismissal below still runs for every
        // code.
        if (requestCode == 4030) {
            Relay relay = dataParse(result);
            int page = mAdapter.getPage();
            // The page is read before pagePlusOne, so 0 here means a pull-down refresh or the
            // first load.
            if (page == 0) {
                mAdapter.clear();
            }
            mAdapter.addAll(relay.getForward_arr());
            mAdapter.pagePlusOne();

            listview.onRefreshComplete();
            // 返回不足一页时禁用上拉加载
            if(relay.getForward_arr().size() >= 10){
                listview.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (mAdapter.getCount() == 0) {
                listview.setEmptyViewVisibility(true);
            }
        }

        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String requestPath, int reason, String desc) {
        super.onResponseFail(requestPath, reason, desc);
        // The page counter is not advanced on failure, so the next pull-up asks for the same
        // offset again.
        listview.onRefreshComplete();
        if (mAdapter.getCount() == 0) {
            listview.setEmptyViewVisibility(true);
        }
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Parses the reply, then turns each entity's nested JSON strings into typed objects chosen by
     * its from_type and f_type.
     */
    private Relay dataParse (String result){
        Relay relay = JSON.parseObject(result, Relay.class);

        List<Relay.ForwardArrEntity> entities = relay.getForward_arr();
        //转型处理from_data
        for (Relay.ForwardArrEntity entity:entities) {

            String fData = entity.getFrom_data();
            String data = entity.getF_data();
            String type = entity.getF_type();
            // Putting the literal first means a null from_type falls to the RelayFromData2 branch.
            if("team".equals(entity.getFrom_type())){
                entity.setFromData(JSON.parseObject(fData, RelayFromData.class));
            }else{
                entity.setFromData2(JSON.parseObject(fData,RelayFromData2.class));
            }

            // An f_type other than these three leaves both the product and the post unset on the
            // entity.
            if(type.equals("tmp_product")||type.equals("supplier_product"))
                entity.setRelayProduct(JSON.parseObject(data, RelayProduct.class));
            else if(type.equals("team_post"))
                 entity.setRelayPost(JSON.parseObject(data, RelayPost.class));
        }

        return relay;
    }
}
