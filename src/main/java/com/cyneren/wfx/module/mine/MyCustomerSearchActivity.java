/*
 * Searches the shop's customers by text and lists matches 10 at a time. Because
 * doSearchWhileChanging is set, each change to the search key runs onSearch, which resets to page
 * 0 and queries the local CustomerDao. Pulling up loads the next page with the same key.
 * refreshComplete merges each batch into the adapter and decides whether more pages may exist.
 * Tapping a row either opens address selection and passes its result back to the caller (request
 * 1002), or opens the customer detail screen. The isForFoundPeople extra chooses which of the two
 * happens.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.my.CustomerSearch;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：客户页面的搜索
 *
 */
public class MyCustomerSearchActivity extends BaseSearchViewResultActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds a reference to the activity so anonymous listeners can pass it as a context.
     */
    private MyCustomerSearchActivity activity = this;
    private Adapter adapter;
    private PullToRefreshListView listview;

    boolean isForFoundPeople;//是否用于订单中查找买家
    Handler handler = new Handler();

    @Override
    protected int getContentViewRes(){
        return super.getContentViewRes();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Set before init so that typing triggers searches. It also means an empty key clears the
        // list instead of showing a toast, and refreshComplete leaves the search view open.
        doSearchWhileChanging = true;
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // Without extras this stays false, and a tap opens the customer detail screen.
            isForFoundPeople = bundle.getBoolean("isForFoundPeople", false);
        }

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new Adapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Only pull-from-end is used, as "load next page". refreshComplete later switches this to
        // DISABLED when fewer than 10 rows arrive.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(this, "未搜索到相关信息", R.drawable.empty_search);
        listview.setEmptyView(emptyView);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // The page is advanced before the query runs, so the DB call reads the new page
                // and refreshComplete appends instead of clearing.
                adapter.pagePlusOne();
                update(searchView.getSearchKey());
            }
        });


        //显示软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Delayed by 500 ms, which gives the window time to be laid out before the
                // keyboard is requested.
                imm.showSoftInput(listview, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 500);
    }

    @Override
    protected void onSearch(String filter) {
        super.onSearch(filter);
        filter = filter.toString().trim();
        // The key is trimmed first, so a key of only spaces counts as empty.
        if (filter.isEmpty()) {
            if (doSearchWhileChanging) {
                adapter.setPageZero();
                adapter.clear();
            }else{
                showToast("请输入搜索内容");
            }
        }else {
            // A new non-empty key always restarts from page 0, so refreshComplete replaces the old
            // results.
            adapter.setPageZero();
            update(filter);
        }
    }

    private void update(String filter) {
        //加载本地搜索
        refreshSearchByDB(filter);
    }

    /**
     * Builds a server-side customer search. The offset is page times 10 and the limit is 10, with
     * an empty mobile filter and the address_count extra. The shop id is passed separately from
     * the map.
     */
    private void requestNetDate_search(String title) {
        String limit = "{\"offset\":" + adapter.getPage() * 10 + ",\"limit\":" + 10 + "}";
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("title", title);
        params.put("limit", limit);
        params.put("mobile","");
        //额外增加字段
        params.put("extras", "[\"address_count\"]");
        String shopId = PreferenceUtil.getInstance().getShopId();
        getRequestController().requestNetData_mycustomersearch(params,shopId);
    }

    private void refreshSearchByDB(String title) {
        CustomerDao dao = new CustomerDao();
        // The DAO is given the adapter's current page, so pagination comes from the adapter state
        // set by onSearch or pull-up.
        refreshComplete(dao.getSearchMembers(title, adapter.getPage()));
    }

    /**
     * The shared sink for a result batch. It clears on page 0, appends, ends the pull animation,
     * and sets the pull mode. A null list is treated like an empty one.
     */
    private void refreshComplete(List<MemberBean> beanList) {
        if (adapter.getPage()==0) {
            adapter.clear();
        }
        if (beanList!=null) {
            adapter.addAll(beanList);
        }
        // The refresh indicator is stopped 500 ms later, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 500);

        // A batch shorter than 10, or a null batch, means there is no next page. For example, 7
        // rows disable pulling, while exactly 10 keep pull-from-end on.
        if (beanList == null || beanList.size()<10) {//当前是否有下一页
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        }else {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        if (!doSearchWhileChanging) {
            searchView.closeSearch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is the address picker started from onItemClick. Its result intent is
        // forwarded unchanged to whoever started this activity.
        if (requestCode==1002&&resultCode==Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onResponseSuccess(int requestType, String data) {
        super.onResponseSuccess(requestType, data);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (requestType) {
            case 4033:
                // A 4033 reply carries a CustomerSearch whose sc_arr list goes through the same
                // paging logic as the DB results.
                CustomerSearch bean = JSON.parseObject(data, CustomerSearch.class);
                refreshComplete(bean.getSc_arr());
                break;
        }
    }

    @Override
    public void onResponseFail(String msg, int code, String data) {
        super.onResponseFail(msg, code, data);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (code) {
            case 4033:
                // On a failed 4033 the pull animation is stopped, and the list and page are left
                // as they were.
                listview.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberBean bean = (MemberBean) adapter.getItem((int) id);
        if (isForFoundPeople) {
            Intent intent = new Intent(this, MemberAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_customer_id", bean.getCustomer_id());
            bundle.putBoolean("key_choose_address", isForFoundPeople);
            intent.putExtras(bundle);

            startActivityForResult(intent, 1002);
        } else {
            UiHelper.startCustomerDetail(activity, bean.getCustomer_id());
        }
    }

    class Adapter extends ArrayListAdapter<MemberBean> {

        public Adapter(Activity activity) {
            super(activity);
        }

        public Adapter(Activity activity, List<MemberBean> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null) {
                // Rows are reused through convertView, so every field below is set on each call to
                // overwrite stale content.
                convertView = MyCustomerSearchActivity.this.getLayoutInflater().inflate(R.layout.layout_my_custom_search,null);
            }

            MemberBean bean = mList.get(position);
            ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            TextView tv_sub_title_address_count = (TextView) convertView.findViewById(R.id.tv_sub_title_address_count);

            String title1 = bean.getNickname();
            // A nickname that is blank after trimming shows a placeholder. The original, untrimmed
            // text is shown otherwise.
            tv_title.setText(title1.trim().isEmpty()?"未设置昵称":title1);
            tv_sub_title.setText(bean.getMobile());
            // For example, an address count of 3 displays as "3个收货地址".
            tv_sub_title_address_count.setText(bean.getAddress_count() + "个收货地址");

            return convertView;
        }
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_my_custom_search;
    }
}
