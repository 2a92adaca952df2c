/*
 * Provides an order search screen with two modes: a filter panel and a paged result list. The
 * status RadioGroup rebuilds the shared datamaps query from scratch. The time RadioGroup and the
 * two date pickers set start_created and end_created as epoch seconds, with -1 meaning no bound. A
 * search from the keyword bar or the confirm button resets paging and calls
 * requestNetDate_listshoptrade. That method layers shop, keyword, paging, fields, ordering and
 * date keys onto the same map and hands it to the request controller. Responses with tag 4005 fill
 * the OrdersListAdapter ten rows at a time and switch pull-up loading on or off.
 */
package com.cyneren.wfx.module.mine;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ShopTrade;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrder.OrdersListAdapter;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MyOrderSearchActivity extends BaseActivity {
    private LeeToolsClearEditText et_search;
    private DefaultSearchBarView defaultSearchBarView;
    private Button btn_search;
    MyOrderSearchActivity activity = this;
    List<ShopTrade.Trade_arrEntity> listdata = new ArrayList<>();
    private TextView tv_date_start;
    private TextView tv_date_end;
    /**
     * Shared query parameters; the status listener clears and refills it, while each request
     * overwrites the paging, keyword and date keys in place, so keys from the last status choice
     * persist across page loads.
     */
    Map<String, Object> datamaps = new TreeMap<String, Object>();
    LinearLayout layout_selector;
    PullToRefreshListView listview;
    /**
     * Epoch seconds for the created-time window; -1 in both means no date limit and is sent as an
     * empty string.
     */
    private int start_created;
    private int end_created;
    int last_index = -1;
    /**
     * Set by DoSearch so the next response replaces the list instead of appending, even if the
     * adapter page is not zero.
     */
    boolean bChange = false;
    private OrdersListAdapter adapter;
    private View mEmptyView;
    private RadioGroup rg_order_status;
    private RadioGroup rg_order_time;

    @Override
    public void onBackPressed() {
        // While the search bar is open, back returns to the filter panel instead of leaving the
        // screen.
        if (defaultSearchBarView.isSearchOpen()) {
            //关闭搜索框
            defaultSearchBarView.closeSearch();

            layout_selector.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        adapter = new OrdersListAdapter(this, 2);
        Button confirmBranBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBranBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoSearch();
            }
        });
        defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
        defaultSearchBarView.setPresenter(new SearchViewPresenter(defaultSearchBarView));
        defaultSearchBarView.setHint("收货人姓名，手机搜索");
        defaultSearchBarView.getSearchSrcTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the keyword field also returns from the result list to the filter
                // panel.
                if (editable.length() == 0) {
                    layout_selector.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
        });
        layout_selector = (LinearLayout) findViewById(R.id.layout_selector);
        rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
        rg_order_status = (RadioGroup) findViewById(R.id.rg_order_status);
        rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
        rg_order_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_order_status_1) {
                    // Every branch clears the map first, so status keys from a previous choice
                    // (such as fulfillment_status) never leak into the next query; all four
                    // branches send create_type as the array ["", "share"].
                    datamaps.clear();
                    JSONArray jsonArray1 = new JSONArray();
                    jsonArray1.put("");
                    jsonArray1.put("share");
                    datamaps.put("create_type", jsonArray1);

                } else if (checkedId == R.id.rb_order_status_2) {
                    datamaps.clear();
                    datamaps.put("financial_status", "paid");
                    datamaps.put("status", "open");
                    // The value is the four-character string "null", not a JSON null.
                    datamaps.put("fulfillment_status", "null");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put("");
                    jsonArray.put("share");
                    datamaps.put("create_type", jsonArray);

                } else if (checkedId == R.id.rb_order_status_3) {
                    datamaps.clear();
                    datamaps.put("financial_status", "paid");
                    datamaps.put("status", "open");
                    datamaps.put("fulfillment_status", "fulfilled");
                    JSONArray jsonArray1 = new JSONArray();
                    jsonArray1.put("");
                    jsonArray1.put("share");
                    datamaps.put("create_type", jsonArray1);
                } else if (checkedId == R.id.rb_order_status_4) {
                    datamaps.clear();
                    datamaps.put("financial_status", "pending");
                    datamaps.put("status", "open");
                    JSONArray jsonArray1 = new JSONArray();
                    jsonArray1.put("");
                    jsonArray1.put("share");
                    datamaps.put("create_type", jsonArray1);
                }
            }

        });
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Time mTime = new Time(Time.getCurrentTimezone());
                mTime.set(System.currentTimeMillis());

                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.show();
                final DatePicker picker = new DatePicker(activity);
                // Time.month counts from 0, so one is added to give the picker a calendar month,
                // e.g. 0 for January becomes 1.
                picker.setDate(mTime.year, mTime.month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tv_date_start.setText(date);
                        // The picked date is split on "-" into year, month and day fields; a
                        // string without three such parts would throw here.
                        String[] _date = date.split("-");
                        int year = Integer.parseInt(_date[0]);
                        // GregorianCalendar months count from 0, so the picker's month is reduced
                        // by one.
                        int month = Integer.parseInt(_date[1]) - 1;
                        int day = Integer.parseInt(_date[2]);
                        Calendar cal = new GregorianCalendar(year, month, day);
                        // Local midnight at the start of the picked day, in seconds.
                        start_created = (int) (cal.getTimeInMillis() / 1000);
                        // Once both dates are set, the preset time choice no longer applies, so
                        // the group is cleared; the listener is detached first so OrderTimeCheck
                        // does not run on the cleared state and rewrite the date texts, then it is
                        // reattached.
                        if (tv_date_end.getText().length() > 0) {
                            rg_order_time.setOnCheckedChangeListener(null);
                            rg_order_time.clearCheck();
                            rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
                        }
                        dialog.dismiss();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker, params);
                dialog.getWindow().setGravity(Gravity.CENTER);

            }
        });

        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Time mTime = new Time(Time.getCurrentTimezone());
                mTime.set(System.currentTimeMillis());

                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.show();
                final DatePicker picker = new DatePicker(activity);
                picker.setDate(mTime.year, mTime.month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tv_date_end.setText(date);
                        String[] _date = date.split("-");
                        int year = Integer.parseInt(_date[0]);
                        int month = Integer.parseInt(_date[1]) - 1;
                        int day = Integer.parseInt(_date[2]);
                        Calendar cal = new GregorianCalendar(year, month, day);
                        // One day (86400 s) is added so the end bound is the following midnight
                        // and the whole picked day is included; picking the 10th gives midnight of
                        // the 11th.
                        end_created = (int) (cal.getTimeInMillis() / 1000 + 24 * 60 * 60);
                        if (tv_date_start.getText().length() > 0) {
                            rg_order_time.setOnCheckedChangeListener(null);
                            rg_order_time.clearCheck();
                            rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
                        }
                        dialog.dismiss();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker, params);
                dialog.getWindow().setGravity(Gravity.CENTER);

            }
        });
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        mEmptyView = LayoutInflater.from(this).inflate(R.layout.activity_empty_search_with_text_two, null);
        ImageView img_empty = (ImageView) mEmptyView.findViewById(R.id.img_empty);
        TextView tv_action_item = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
        TextView tv_empty_notice = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
        mEmptyView.setVisibility(View.GONE);
        img_empty.setImageResource(R.drawable.empty_search);
        tv_empty_notice.setText(R.string.empty_search_notice_text);
        tv_action_item.setVisibility(View.GONE);
        listview.setEmptyView(mEmptyView);
        // Pull-up loading stays off until a response returns a full page of ten rows.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the current filters; the offset comes from the adapter
                // page, which each success advances.
                requestNetDate_listshoptrade(datamaps, true);

            }
        });
        listview.setVisibility(View.GONE);

        // Checking the defaults after all listeners are attached and both date TextViews are found
        // fires both listeners, so datamaps and the time window are initialised before any search.
        rg_order_status.check(R.id.rb_order_status_1);
        rg_order_time.check(R.id.rb_order_time2);
    }

    void DoSearch() {
        // Resets paging so the query asks for offset 0 and flags the response to replace the
        // current rows.
        bChange = true;
        adapter.setPageZero();
        requestNetDate_listshoptrade(datamaps, true);
        layout_selector.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }

    void requestNetDate_listshoptrade(Map<String, Object> datamaps, boolean wether) {
        // Offset is page times ten; e.g. page 2 gives {"offset":20,"limit":10}.
        String limit = "{\"offset\":" + adapter.getPage() * 10 + ",\"limit\":10}";
        // These keys are written on every call, replacing the values from the previous page or
        // search in the shared map.
        datamaps.put("shop_id", PreferenceUtil.getInstance().getShopId());
        datamaps.put("title", defaultSearchBarView.getSearchKey());
        datamaps.put("limit", limit);
        datamaps.put("fields", "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");
        datamaps.put("order_by", "{\"item\":\"created_at\",\"order\":\"desc\"}");
        // The -1 sentinel set by the time filter is sent as an empty string; any other value is
        // sent as epoch seconds.
        if (start_created == -1)
            datamaps.put("start_created", "");
        else
            datamaps.put("start_created", start_created);
        if (end_created == -1)
            datamaps.put("end_created", "");
        else
            datamaps.put("end_created", end_created);
        getRequestController().requestNetDate_listshoptrade(datamaps, wether);
    }

    @Override
    public void onResponseSuccess(int tagCode, String jsonStr) {
        super.onResponseSuccess(tagCode, jsonStr);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (tagCode) {
            case 4005:
                listview.onRefreshComplete();
                TradeListResult _result = JSON.parseObject(jsonStr, TradeListResult.class);
                List<TradeArr> tempArray = _result.trade_arr;
                // Clears on a fresh search or on page 0 so old results are replaced rather than
                // appended.
                if (bChange || adapter.getPage() == 0) {
                    //先清空
                    adapter.clear();
                    bChange = false;
                }
                adapter.addAll(tempArray);
                // Exactly ten rows may mean more exist, so pull-up is enabled; fewer means the end
                // was reached and pull-up is turned off.
                if (tempArray.size() >= 10) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Advanced after every success, including an empty page, so the next offset moves
                // on by ten.
                adapter.pagePlusOne();
                // Checked after adding: an empty adapter means nothing matched, while an empty
                // page on a non-empty list means no further rows.
                if (adapter.getCount() == 0) {
                    Utils.showToastShort(activity, "没有数据~");
                } else if (tempArray.size() == 0) {
                    Utils.showToastShort(activity, "没有更多数据~");
                }
                CloseDialog();
                break;
        }

    }

    @Override
    public void onResponseFail(String msg, int tagCode, String jsonStr) {
        super.onResponseFail(msg, tagCode, jsonStr);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Ends the refresh spinner so the user can pull up again to retry.
        listview.onRefreshComplete();
    }

    void CloseDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Maps each preset time choice to a window of epoch seconds built from local midnight today,
     * then shows the bounds in the two date fields.
     */
    class OrderTimeCheck implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            Time mTime = new Time(Time.getCurrentTimezone());
            mTime.set(System.currentTimeMillis());
            Log.e(TAG, mTime.toString());
            if (checkedId == R.id.rb_order_time1) {
                // Today's window: local midnight today up to the next midnight, 86400 seconds
                // later.
                Calendar cal = new GregorianCalendar(mTime.year, mTime.month, mTime.monthDay);
                start_created = (int) (cal.getTimeInMillis() / 1000);
                end_created = start_created + 24 * 60 * 60;
            } else if (checkedId == R.id.rb_order_time2) {
                // -1 in both bounds means no date filter; the date fields are then blanked.
                start_created = -1;
                end_created = -1;
            } else if (checkedId == R.id.rb_order_time3) {
                // Yesterday's window: it ends at today's midnight and starts one day earlier.
                Calendar cal = new GregorianCalendar(mTime.year, mTime.month, mTime.monthDay);
                end_created = (int) (cal.getTimeInMillis() / 1000);
                start_created = end_created - 24 * 60 * 60;
            } else if (checkedId == R.id.rb_order_time4) {
                // Three days ending at tomorrow's midnight; with today's midnight T, end is
                // T+86400 and start is T-172800, covering the day before yesterday, yesterday and
                // today.
                Calendar cal = new GregorianCalendar(mTime.year, mTime.month, mTime.monthDay);
                end_created = (int) (cal.getTimeInMillis() / 1000) + 24 * 60 * 60;
                start_created = end_created - 24 * 60 * 60 * 3;
            }
            String as = "";
            String ae = "";
            // Both bounds are turned into milliseconds and shown as yyyy-MM-dd; since the end is
            // an exclusive midnight, the end field shows the day after the last day included.
            if (!(start_created == -1 && end_created == -1)) {
                long l1 = Long.parseLong(start_created * 1000L + "");
                long l2 = Long.parseLong(end_created * 1000L + "");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                as = sdf.format(new Date(l1));
                ae = sdf.format(new Date(l2));
            }
            tv_date_start.setText(as);
            tv_date_end.setText(ae);
        }
    }

    /**
     * A field initializer, so the listener exists from construction and is set before initView
     * attaches it or the date pickers restore it.
     */
    OrderTimeCheck OrderTimeCheckListener = new OrderTimeCheck();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_search;
    }

    /**
     * Binds the search bar so that a submitted keyword runs the same search as the confirm button;
     * the keyword itself is read back from the bar in requestNetDate_listshoptrade.
     */
    private class SearchViewPresenter extends DefaultSearchViewPresenter {

        public SearchViewPresenter(DefaultSearchViewContract.View mainView) {
            super(mainView);
        }


        @Override
        public void doSearch(String keywords) {
            super.doSearch(keywords);
            DoSearch();

        }
    }
}
