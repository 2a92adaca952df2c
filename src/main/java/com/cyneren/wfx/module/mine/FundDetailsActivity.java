/*
 * Lists paged balance records under two tabs, credited and not yet credited, in a pull-to-refresh
 * scroll view. The visibility of default_line is the shared tab state: changeTab sets it, and
 * requestNetDate_account_list reads it to choose which request to send. page and limit are reset
 * to 1 and 10 on tab switches and pull-down, advanced on pull-up, and stepped back on failure.
 * onResponseSuccess replaces or appends to listdata, refreshes the adapter, toggles the empty pane
 * and decides whether pull-up stays enabled.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.AccountList;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FundDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.default_text)
    private TextView default_text;//已入账标题
    @ViewInject(R.id.default_line)
    private View default_line;//已入账标题下的线
    @ViewInject(R.id.new_text)
    private TextView new_text;//未入账标题
    @ViewInject(R.id.new_line)
    private View new_line;//未入账标题下的线
    private NoScrollListView listview;
    private FundDetailsActivity activity = this;
    private Adapter adapter = new Adapter();
    /**
     * Replaced wholesale on page 1 and may then hold null if the response has no list; the adapter
     * and the empty check both treat null as empty.
     */
    private List<AccountList.ListsEntity> listdata = new ArrayList<AccountList.ListsEntity>();
    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    private String shop_id = "";
    /**
     * Page size sent with every request; a response shorter than this marks the last page.
     */
    private int limit = 10;
    private int page = 1;
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;
    /**
     * Empty-pane view, inflated on the first empty result and reused afterwards.
     */
    View views;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fund_details;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        bar_title.setText("资金明细");
        right_title.setText("");
        listview = (NoScrollListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        pull_refresh_scrollview.setOnRefreshListener(this);
        // setFillViewport lets short content stretch to the scroll view's full height.
        pull_refresh_scrollview.getRefreshableView().setFillViewport(true);
        // The starting tab comes from the type extra. Only "account" selects the credited tab, so
        // a missing extra opens the not-yet-credited one. changeTab also sends the first request.
        changeTab(getIntent().getStringExtra("type"));
    }

    /**
     * 查询余额明细
     */
    void requestNetDate_account_list(boolean isLoadDate) {
        shop_id = PreferenceUtil.getInstance().getShopId();
        // A TreeMap holds the parameter keys in sorted order.
        Map<String, Object> parameters = new TreeMap<String, Object>();
        parameters.put("thirdpart_id", shop_id);
        parameters.put("account_type", PreferenceUtil.getInstance().getAccountType());
        // The range always runs from a fixed start date up to the current time, so only paging
        // limits the result.
        parameters.put("start", "2014-06-01");
        parameters.put("end", DateUtil.getCurrentTime());
        parameters.put("limit", limit);
        parameters.put("page", page);
        // The tab is read back from the line's visibility: VISIBLE means the credited tab and the
        // account list request, and anything else means the unaccounted request.
        if (default_line.getVisibility() == View.VISIBLE) {
            getRequestController().requestNetDate_account_list(parameters, isLoadDate);
        } else {
            getRequestController().requestNetDate_unaccount_list(parameters, isLoadDate);
        }
    }

    @OnClick({R.id.default_text, R.id.new_text})
    private void onViewClick(View v) {
        // Switching tabs starts over at the first page, which onResponseSuccess treats as a full
        // replacement of the list.
        page = 1;
        limit = 10;
        switch (v.getId()) {
            case R.id.default_text:
                changeTab("account");
                break;
            case R.id.new_text:
                changeTab("account_un");
                break;
        }
    }

    /**
     * 切换tab选项卡
     *
     * @param tabType 选项Tab
     */
    private void changeTab(String tabType) {
        // Any value other than "account", including null, selects the not-yet-credited tab.
        if ("account".equals(tabType)) {//选择的是已入账
            default_text.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            default_line.setVisibility(View.VISIBLE);
            new_text.setTextColor(getResources().getColor(R.color.color_999));
            new_line.setVisibility(View.INVISIBLE);
        } else {//选择的是未入账
            default_text.setTextColor(getResources().getColor(R.color.color_999));
            default_line.setVisibility(View.INVISIBLE);
            new_text.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            new_line.setVisibility(View.VISIBLE);
        }
        // Requests with isLoadDate true, while both pull handlers pass false.
        requestNetDate_account_list(true);
    }

    @Override
    public void onResponseSuccess(int id, String result) {
        super.onResponseSuccess(id, result);
        // The refresh indicator and the loading dialog are closed before parsing, whatever the
        // response id is.
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (id) {
            case 4007://查询余额明细
            // Both response ids are parsed as AccountList in the same way.
            case 4012:
                AccountList data = JSON.parseObject(result, AccountList.class);
                // Page 1 replaces the list, possibly with null. Later pages append only when both
                // the held list and the new one are non-null, so a page that arrives after a null
                // first page is dropped.
                if (page == 1) {
                    this.listdata = data.getLists();
                } else if (null != this.listdata && null != data.getLists()) {
                    this.listdata.addAll(data.getLists());
                }
                adapter.notifyDataSetChanged();
                checkforShowEmptyView();
                // Example with limit 10: a page of 10 items keeps pull-up enabled with BOTH, while
                // 7 items or a null list leaves only pull-down.
                if (null != data.getLists() && data.getLists().size() >= limit) {
                    //当前请求总数大于等于限制值
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    //当前请求为空，或者少于限制值
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String method, int code, String msg) {
        super.onResponseFail(method, code, msg);
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only pages above 1 are stepped back, and a failed first page stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        limit = 10;
        requestNetDate_account_list(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. A failed load steps it back in
        // onResponseFail, so the next pull retries the same page.
        page++;
        limit = 10;
        requestNetDate_account_list(false);
    }
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (listdata == null) {
                return 0;
            } else {
                return listdata.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup paretn) {
            ViewHolder hold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_found_detail, null);
                hold = new ViewHolder();
                hold.time_month = (TextView) convertView.findViewById(R.id.time_month);
                hold.time_detail = (TextView) convertView.findViewById(R.id.time_detail);
                hold.remark = (TextView) convertView.findViewById(R.id.remark);
                hold.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }
            AccountList.ListsEntity entity = listdata.get(position);
            hold.time_detail.setText(DateUtil.timeMillis2TimeStr(entity.getCreated_at()));
            // Type "out" shows a grey amount with a minus sign, and every other type shows a green
            // amount with a plus sign.
            if (entity.getType().equals("out")) {
                hold.money.setTextColor(getResources().getColor(R.color.color_777));
                hold.money.setText("-" + Utils.formatPrice(entity.getAmount()));
            } else {
                hold.money.setTextColor(getResources().getColor(R.color.color_2db707));
                hold.money.setText("+" + Utils.formatPrice(entity.getAmount()));
            }
            hold.remark.setText(entity.getRelated_no() + " " + entity.getRemark());
            // Month headers group the rows, and the first row always shows one, labelled 本月 when
            // its year-month matches the current one. created_at and the current time are both
            // passed to DateUtil in seconds. Visibility is set on every path because recycled rows
            // keep the state of the row they last showed.
            if (position == 0) {
                hold.time_month.setVisibility(View.VISIBLE);
                if (DateUtil.year_month(entity.getCreated_at()).equals(DateUtil.year_month(System.currentTimeMillis() / 1000))) {
                    hold.time_month.setText("本月");
                } else {
                    hold.time_month.setText(DateUtil.year_month(entity.getCreated_at()));
                }
            } else {
                // Later rows show a header only where the year-month differs from the previous
                // row. For March, March, February, the header shows on rows 0 and 2 and is hidden
                // on row 1.
                if (DateUtil.year_month(entity.getCreated_at()).equals(DateUtil.year_month(listdata.get(position - 1).getCreated_at()))) {
                    hold.time_month.setVisibility(View.GONE);
                } else {
                    hold.time_month.setVisibility(View.VISIBLE);
                    hold.time_month.setText(DateUtil.year_month(entity.getCreated_at()));
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView time_month, time_detail, remark, money;
        }
    }

    private void checkforShowEmptyView() {
        // A null list and a zero-size list are treated alike.
        boolean isEmpty = null == listdata || listdata.size() <= 0;
        if (!isEmpty) {
            // The empty pane is hidden when data returns and the scroll view is shown.
            viewGroup.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        } else {
            if (null == views) {
                // With attachToRoot true, inflate adds the layout to viewGroup and returns
                // viewGroup itself, so the lookups below search the pane. The null check stops a
                // second copy being added on later empty results.
                views = getLayoutInflater().inflate(R.layout.activity_empty_with_text, viewGroup, true);
            }
            TextView tv_text = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView mImg_empty = (ImageView) views.findViewById(R.id.img_empty);
            mImg_empty.setBackgroundResource(R.drawable.empty_finance);
            tv_text.setText("暂无资金记录");
            tv_action_item.setText("去转发赚钱");
            // The action label is set but kept invisible, so it still takes up its layout space.
            tv_action_item.setVisibility(View.INVISIBLE);
            viewGroup.setVisibility(View.VISIBLE);
            // The scroll view is hidden while the list is empty, so the pull gestures are not
            // available from the empty pane.
            pull_refresh_scrollview.setVisibility(View.GONE);
        }
    }

}
