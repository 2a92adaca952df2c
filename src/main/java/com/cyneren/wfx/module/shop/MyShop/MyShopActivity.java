/*
 * Shows the user's shops in a pull-to-refresh list backed by MyShopsAdapter, which shares the same
 * list object with this activity. The first row is a locally built entry for the user's own shop,
 * and server pages are appended after it. The adapter holds the page counter. Pulling down resets
 * it to 0, and each full page of 10 advances it. Two results come back from screens the adapter
 * launches: a shop edited in settings replaces its row in place, and a successful shop opening
 * starts a fresh reload.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyShopActivity extends BaseActivity {
    private PullToRefreshRecyclerView myShopRecyclerView;
    private List<MyShopDataBean> mShopList;
    private MyShopsAdapter mAdapter;
    public static final String SHOW_MY_OWN_SHOP = "showmyownshop";
    private boolean isShowMyShop;

    /**
     * Created while the activity is constructed on the main thread, so the posted refresh runs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Starts a refresh after delay milliseconds. setRefreshing shows the indicator and runs the
     * pull-down listener as if the user had pulled.
     */
    private void pullToRefresh(int delay) {
        handler.postDelayed(refreshRunnable, delay);
    }

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            myShopRecyclerView.setRefreshing();
        }
    };
    public static final int REQUEST_SHOP_SETTING = 0b1100100; // 100 修改小店的请求code
    public static final int REQUEST_OPEN_SHOP = 0b1100101; // 101 开通小店的请求code

    @Override
    protected void preInit() {
        super.preInit();
        // If the extra is absent, this defaults to true.
        isShowMyShop = getIntent().getBooleanExtra(SHOW_MY_OWN_SHOP, true);  //默认
    }

    @Override
    protected void initView() {
        super.initView();
        myShopRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.myShopRecyclerView);
        // BOTH lets pull-down reload from page 0 and pull-up fetch the next page. The response
        // handler narrows this once the last page arrives.
        myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myShopRecyclerView.setLayoutManager(layoutManager);

        mShopList = new ArrayList<>();
        // The own-shop entry is added before the adapter exists, so the first row shows before any
        // network data.
        addMyOwnShop(mShopList);
        mAdapter = new MyShopsAdapter(this, mShopList);
        myShopRecyclerView.setAdapter(mAdapter);

        myShopRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting the page to 0 makes the response handler rebuild the list instead of
                // appending to it.
                mAdapter.setPageZero();
                requestMyShopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestMyShopList();
            }
        });
        setTitle("我的小店");

        // The first load starts by itself, without waiting for a user pull.
        pullToRefresh(300);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_shop;
    }

    private void requestMyShopList() {
        // The request always asks for the adapter's current page. That page only moves forward in
        // the response handler below.
        NetworkRepository.requestMyShopList(mAdapter.getPage(), new BaseHttpCallBack<MyShopListResult>() {
            @Override
            public void onResponse(MyShopListResult myShopListResult) {
                super.onResponse(myShopListResult);

                myShopRecyclerView.onRefreshComplete();

                // Page 0 means a reload. The shared list is emptied and the own-shop row is added
                // back, so it stays first and stale server rows are dropped.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                    addMyOwnShop(mAdapter.getList());
                }

                mAdapter.addAll(myShopListResult.supplier_arr);

                // Fewer than 10 rows is taken as the last page, so pull-up is turned off and the
                // page is not advanced. Example: page 0 returns 10 rows, so the page becomes 1 and
                // pull-up stays on. Page 1 then returns 4 rows, which are appended, and the mode
                // becomes PULL_FROM_START.
                if (myShopListResult.supplier_arr.size() < 10) {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
                } else {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);

                    mAdapter.pagePlusOne();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The indicator is also ended here, so it stops on the error path as well.
                myShopRecyclerView.onRefreshComplete();
            }
        });
    }


    /**
     * The own-shop row is built locally from Vshop.GetMyOwnShop, not from server data.
     */
    private MyShopDataBean newMyOwnShop() {
        MyShopDataBean data = new MyShopDataBean();
        MyShopDataBean.Vshop vshop = MyShopDataBean.Vshop.GetMyOwnShop();
        data.vshop = vshop;
        return data;
    }

    private void addMyOwnShop(List<MyShopDataBean> data) {
        data.add(newMyOwnShop());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOP_SETTING) {
            if (resultCode == RESULT_OK && null != data) {
                MyShopDataBean shopDataBean = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
                MyShopDataBean item = mAdapter.getItem(mAdapter.lastClickedData);
                // The row at lastClickedData is replaced only when its v_shop_id matches the
                // returned shop. This keeps a list that was reloaded in the meantime from getting
                // the wrong shop at that index.
                if (item.vshop.v_shop_id.equals(shopDataBean.vshop.v_shop_id)) {
                    mAdapter.getList().set(mAdapter.lastClickedData, shopDataBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_OPEN_SHOP) {
            if (resultCode == RESULT_OK) {
                // A zero delay reloads at once, so a newly opened shop appears.
                pullToRefresh(0);
            }
        }
    }
}
