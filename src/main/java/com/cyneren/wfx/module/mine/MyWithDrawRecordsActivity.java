/*
 * Shows a shop's withdrawal history as a paged list inside a pull-to-refresh scroll view. initView
 * requests page 1, pull-down resets to page 1, and pull-up advances the page. Every result comes
 * back through onResponseSuccess, which replaces or extends the adapter's list, turns on pull-up
 * only after a full page, and switches between the list and an empty pane. The page and limit
 * fields are state shared by the pull handlers and both response callbacks. The inner adapter
 * renders each Record with a masked account number and a label for its status code.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Record;
import com.cyneren.wfx.bean.my.RecordResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.List;

public class MyWithDrawRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    MyWithDrawRecordsActivity activity = this;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;
    View views;
    NoScrollListView listview;

    /**
     * Built when the field is initialised and holds no list until the first setData, so getCount
     * returns 0 until then; its rows are inflated with the activity's own getLayoutInflater.
     */
    Adapter adapter = new Adapter(this);
    private MyRequestController controller;

    /**
     * Page size; a response with at least this many records is taken to mean more pages may
     * follow.
     */
    private int limit = 10;
    /**
     * 1-based number of the last page requested; a success for page 1 replaces the list, while any
     * higher page appends to it.
     */
    private int page = 1;
    String shopid = null;
    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("提现记录");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        listview = (NoScrollListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        controller = new MyRequestController(this);
        shopid=PreferenceUtil.getInstance().getShopId();
        // Asks for records from the fixed start date up to now; this first call passes true as its
        // last argument, where both pull handlers pass false.
        controller.sendRequestCapitalwithdraw_list(shopid,"2014-10-10", DateUtil.getCurrentTime(),limit,page,true);
        adapter.notifyDataSetChanged();
        pull_refresh_scrollview.setOnRefreshListener(this);
        // Lets the scroll view's child stretch to the viewport's height, so the content fills the
        // screen even when the list is short.
        pull_refresh_scrollview.getRefreshableView().setFillViewport(true);
    }

    @Override
    public void onResponseFail(String actionTag, int errorCode, String msg) {
        super.onResponseFail(actionTag, errorCode, msg);
        disMissLoadingDialog();
        pull_refresh_scrollview.onRefreshComplete();
        // Page 1 is never rolled back, so a failed first load or refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.showMessage(activity, msg);
    }

    @Override
    public void onResponseSuccess(int action, String result) {
        super.onResponseSuccess(action, result);
        pull_refresh_scrollview.onRefreshComplete();
        disMissLoadingDialog();
        RecordResult recordresult = JSON.parseObject(result, RecordResult.class);
        // Example: a pull-down sets page to 1, so its result replaces every page shown so far,
        // while a response for page 3 only appends.
        if (page==1){
            adapter.setData(recordresult.lists);
        }else if (adapter.getData() != null && recordresult.lists != null){
            // Appending needs an earlier page's list and this response's one.
            adapter.getData().addAll(recordresult.lists);
            adapter.notifyDataSetChanged();
        }
        // Example with limit 10: 10 records set BOTH and allow another pull-up; 7 records or none
        // leave only pull-down, which ends paging.
        if(recordresult.lists != null && recordresult.lists.size() >= limit){
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Runs after the list is updated, so the empty check sees the data from this response.
        checkforShowEmptyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the next success replace the list instead of appending to it.
        limit=10;
        page=1;
        controller.sendRequestCapitalwithdraw_list(shopid,"2014-10-10", DateUtil.getCurrentTime(),limit,page,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        limit=10;
        // page is advanced before the request and rolled back in onResponseFail, so a retry
        // after an error asks for the same page.
        page++;
        controller.sendRequestCapitalwithdraw_list(shopid,"2014-10-10", DateUtil.getCurrentTime(),limit,page,false);
    }

    /**
     * Treats a null or zero-length list as empty and then hides the scroll view behind the empty
     * pane; otherwise it shows the scroll view again.
     */
    private void checkforShowEmptyView() {
        boolean isEmpty = adapter.getData() == null || adapter.getData().size() <= 0;
        if (isEmpty) {
            // Inflated once and cached; with attachToRoot true, inflate returns viewGroup itself,
            // so the lookups below search the whole empty pane.
            if (views == null) {
                views = getLayoutInflater().inflate(R.layout.activity_empty_with_text, viewGroup, true);
            }
            TextView emptyTextView = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView goToTextView = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView emptyImageView = (ImageView) views.findViewById(R.id.img_empty);
            emptyImageView.setBackgroundResource(R.drawable.empty_finance);
            emptyTextView.setText(R.string.empty_drawrecord_text);
            goToTextView.setText("去选货");
            // Leads from the empty state to the main screen's found section.
            goToTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startMainOfFound(MyWithDrawRecordsActivity.this);
                }
            });
            pull_refresh_scrollview.setVisibility(View.GONE);
        } else {
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        }

    }

    // Masks the middle of an account number, keeping the first 4 and last 3 characters
    private String changeName(String str){

        String result = str;
        int length = str.length();
        // Example: "1234567890" (10 characters) becomes "1234****890"; a string of 4 or fewer
        // characters is returned unchanged.
        if (str.length() > 4) {
            result = str.substring(0,4)+"****"+str.substring(length-3,length);
        }

        return result;
    }
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_with_draw_records;
    }

    class Adapter extends BaseAdapter {
        private Context context;
        private List<Record> lists;

        public Adapter(Context context) {
            this.context = context;
        }

        public void setData(List<Record> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public List<Record> getData() {
            return lists;
        }

        @Override
        public int getCount() {
            // A list that was never set reads as zero rows.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view caches its six TextViews in a ViewHolder stored as its tag; a
            // recycled row reads them back, so each lookup by id runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_withdraw_records, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_email = (TextView) convertView.findViewById(R.id.txt_email);
                holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Record item = lists.get(position);
            // The account type picks the method label: Alipay accounts get a fixed label and bank
            // accounts show their bank name.
            if(item.type.equals("personal_alipay")){
                holder.textView4.setText("支付宝");
            }else if(item.type.equals("personal_bank")){
                holder.textView4.setText(item.bank);
            }

            holder.txt_name.setText(item.name);
            holder.txt_email.setText(changeName(item.num));
            holder.txt_money.setText("¥" + Utils.formatPrice(item.amount));
            // apply_time is passed to DateUtil.timeMillis2TimeStr for display.
            holder.txt_time.setText(DateUtil.timeMillis2TimeStr(item.apply_time));
            // Each of the five status codes checked here maps to its own display label.
            if(item.status.equals("pending")){
                holder.txt_status.setText("处理中");
            }else if(item.status.equals("checked")){
                holder.txt_status.setText("已确认");
            }else if(item.status.equals("unusual")){
                holder.txt_status.setText("异常");
            }else if(item.status.equals("success")){
                holder.txt_status.setText("已结算");
            }else if(item.status.equals("fail")){
                holder.txt_status.setText("审核失败");
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView4, txt_name, txt_email, txt_money, txt_time, txt_status;

        }

    }
}
