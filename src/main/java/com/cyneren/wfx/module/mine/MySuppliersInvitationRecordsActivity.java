/*
 * Shows a paged list of invitation records in a pull-to-refresh list. Each row shows the invitee's
 * avatar and nickname, the supplier title, a status label and the invitation time. initView reads
 * the id and supplier_id extras and fires the first request; pulling down resets the offset and
 * flags a replace, while pulling up flags an append. A response for task 4008 is stored in
 * listdata_temp, control_list_view clears listdata on a refresh, the new items are appended, and
 * OnFinal updates the empty view, ends the refresh animation and advances pageNo by the count
 * received. pageNo, ListViewFlag and listdata_temp are shared between the request, success and
 * failure paths.
 */
package com.cyneren.wfx.module.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SuppliersInvitation;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MySuppliersInvitationRecordsActivity extends BaseActivity {

    MySuppliersInvitationRecordsActivity activity = this;

    PullToRefreshListView listview;

    Adapter adapter = new Adapter();

    /**
     * Item offset sent to the server, not a page index: it grows by the number of records
     * received, e.g. 0, then 10 after a full first page, then 13 if the next page holds 3.
     */
    int pageNo = 0;

    int pageSize = 10;

    /**
     * 1000 marks a pull-down refresh that replaces listdata, and 1001 marks an append. It starts
     * at 1001, so the first load appends and shows the no-more-data toast if it returns nothing.
     */
    int ListViewFlag = 1001;

    List<SuppliersInvitation.Follow_arrEntity> listdata = new ArrayList<SuppliersInvitation.Follow_arrEntity>();

    /**
     * Holds the latest response's records; OnFinal and onResponseFail read its size to move
     * pageNo, so it must be set before OnFinal runs.
     */
    List<SuppliersInvitation.Follow_arrEntity> listdata_temp = new ArrayList<SuppliersInvitation.Follow_arrEntity>();

    String id = "";
    String supplier_id = "";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_suppliers_invitation_records;
    }

    @Override
    protected void initView() {
        super.initView();

        // Both extras are read once here; id is sent as b_source on every request and supplier_id
        // under its own key.
        id = this.getIntent().getStringExtra("id");
        supplier_id = this.getIntent().getStringExtra("supplier_id");

        TextView tv_bar_title = (TextView) this.findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) this.findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("邀请记录");
        tv_bar_right_title.setText("");

        listview = (PullToRefreshListView) this.findViewById(R.id.listview);

        listview.setAdapter(adapter);

        initListView();

        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉 刷新
        // 上拉 加载
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pageNo = 0;
                // With pageNo back at 0 the request fetches from the start, and the 1000 flag
                // makes the success handler clear the old rows before adding the new ones.
                ListViewFlag = 1000;
                requestNetDate_listcommend(id);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                ListViewFlag = 1001;
                requestNetDate_listcommend(id);
            }
        });

        // The initial load uses the default flag 1001 and offset 0.
        requestNetDate_listcommend(id);

    }

    void initListView() {
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);// 得到下拉箭头的布局
        startLabels.setPullLabel("下拉刷新...");// 正在下拉
        startLabels.setRefreshingLabel("正在载入...");// 正在刷新
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);// 得到上拉箭头的布局
        endLabels.setPullLabel("上拉加载更多...");// 正在上拉
        endLabels.setRefreshingLabel("正在载入...");// 正在刷新
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (listdata == null) {
                return 0;
            }
            return listdata.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_suppliers_invitation_record_item, null);
            }
            // position indexes listdata directly, so listdata should only change together with
            // notifyDataSetChanged.
            SuppliersInvitation.Follow_arrEntity followArrEntity = listdata.get(position);

            ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            TextView tv_recommend_time = (TextView) convertView.findViewById(R.id.tv_recommend_time);
            TextView tv_supplier = (TextView) convertView.findViewById(R.id.tv_supplier);
            tv_title.setText(followArrEntity.getPassport().getNickname());
            tv_supplier.setText(followArrEntity.getSupplier().getSupplier_title());

            // A b_status other than the four handled leaves empty text and color 0, which is fully
            // transparent; refuse and cancel share one label and color.
            int color = 0;
            String text = "";
            if (followArrEntity.getB_status().equals("apply")) {
                color = Color.parseColor("#6CBD50");
                text = "申请中";
            } else if (followArrEntity.getB_status().equals("refuse")) {
                color = Color.parseColor("#FF8878");
                text = "未通过";
            } else if (followArrEntity.getB_status().equals("cancel")) {
                color = Color.parseColor("#FF8878");
                text = "未通过";
            } else if (followArrEntity.getB_status().equals("success")) {
                color = Color.parseColor("#999999");
                text = "已代理";

            }
            tv_status.setText(text);
            tv_status.setTextColor(color);

            // invited_at is converted to its string form by concatenation before it is formatted.
            tv_recommend_time.setText(GlobalUtils.formatTime(followArrEntity.getInvited_at() + ""));

            Glide.with(activity)
                    .load(followArrEntity.getPassport().getAvatar())
                    .placeholder(R.drawable.vip_default)
                    .transform(new CircleTransform(activity))
                    .into(iv_logo);

            return convertView;
        }
    }

    void requestNetDate_listcommend(String b_source) {  // 获取邀請記錄
        // The limit parameter is itself a JSON string carrying the current offset and a fixed
        // count of 10, e.g. {"offset":10,"limit":10} for the second page after a full first page.
        String sl = "{\"offset\":" + pageNo + ",\"limit\":" + 10 + "}";

        // A TreeMap keeps the parameters in sorted key order.
        Map<String, Object> parameters = new TreeMap<>();
        parameters.put("b_source", b_source);
        parameters.put("supplier_id", supplier_id);
        parameters.put("limit", sl);

        // The status filter is sent as a JSON array of three values rather than as a single
        // string.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("apply");
        jsonArray.put("refuse");
        jsonArray.put("success");
        parameters.put("b_status", jsonArray);

        getRequestController().requestNetDate_listcommend(parameters);
    }

    @Override
    public void onResponseSuccess(int taskId, String result) {
        super.onResponseSuccess(taskId, result);

        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only task 4008 is handled here; for any other id only the base handler runs.
        switch (taskId) {

            case 4008:
                SuppliersInvitation suppliersInvitation = JSON.parseObject(result, SuppliersInvitation.class);
                listdata_temp = suppliersInvitation.getFollow_arr();

                // Must run before addAll: on a refresh it empties listdata, so the new page
                // replaces the old rows instead of being appended after them.
                control_list_view();

                listdata.addAll(listdata_temp);

                adapter.notifyDataSetChanged();

                OnFinal();

                break;
        }

    }

    @Override
    public void onResponseFail(String result, int taskId, String errorMsg) {
        super.onResponseFail(result, taskId, errorMsg);

        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (taskId) {
            case 4008:
                pageNo -= listdata_temp.size();
                OnFinal();

                break;
        }

    }

    void control_list_view() {
        if (ListViewFlag == 1000) {
            listdata.clear();
        }
    }

    void OnFinal() {

        // Runs after the list has been updated, so the placeholder reflects the new listdata size.
        GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "您还未邀请过朋友哦", "", null);

        listview.onRefreshComplete();

        if (ListViewFlag == 1001) {
            // The toast appears only for an append that returned no records, never for a refresh.
            if (listdata_temp.size() == 0) {
                Utils.showToastShort(activity, "没有更多数据~");
            }
        }

        // pageNo grows by the number of items just received, so a short or empty page stops the
        // offset from advancing. On a failed request listdata_temp still holds the previous
        // response, whose count onResponseFail subtracts first, so the offset stays put.
        pageNo += listdata_temp.size();

        CloseDialog();

    }

    void CloseDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }
}
