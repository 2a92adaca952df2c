/*
 * Runs the shop search screen: a keyword is stored in a search history and sent to ShopController,
 * and the response fills two lists, on-sale products and goods-source (supplier) rows. The history
 * is one semicolon-joined string in PreferenceUtil, shown in p_gridview through the inner
 * SearchAdapter and reloaded on resume and on clear. The four paging fields are shared by
 * search(), both pull handlers and history taps, and onResponseSuccess reads them to decide
 * between replacing and appending. Any edit to the search box wipes both lists, so results are
 * only shown for the keyword that produced them. When both result counts are zero,
 * checkShowEmptyView swaps in an empty-result pane.
 */
package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.ShopSearcResult;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.view.adapter.shop.OnsaleSearchResultAdapter;
import com.cyneren.wfx.module.view.adapter.shop.OnsaleSearchSuResultAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives both pull directions from pull_refresh_scrollview. Every response reaching
 * onResponseSuccess is parsed as a ShopSearcResult.
 */
public class SearchPActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.back)
    private TextView back;
    @ViewInject(R.id.edit_search)
    private EditText edit_search;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.search_history)
    private LinearLayout search_history;
    @ViewInject(R.id.p_gridview)
    private GridView p_gridview;
    @ViewInject(R.id.delete_txt)
    private TextView delete_txt;
    @ViewInject(R.id.onsale_listview)
    private NoScrollListView onsale_listview;
    @ViewInject(R.id.supplier_listview)
    private NoScrollListView supplier_listview;
    @ViewInject(R.id.img_clear)
    private ImageView img_clear;
    /**
     * Holds at most one child: the empty-result layout that checkShowEmptyView inflates, or
     * nothing once results exist.
     */
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;
    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    @ViewInject(R.id.saled_txt)
    private TextView saled_txt;
    @ViewInject(R.id.huoyuan_txt)
    private TextView huoyuan_txt;

    private SearchAdapter adpter;
    private ShopController controller;
    private OnsaleSearchResultAdapter onsaleAdapter;
    private OnsaleSearchSuResultAdapter suResultAdapter;
    /**
     * Paging state for both lists. search(), pull-down and history taps reset it to 10/0, and each
     * pull-up adds 10 to every field. onResponseSuccess uses onsale_offset == 0 to mean "first
     * page" for both lists.
     */
    private int onsale_limit = 10;
    private int onsale_offset = 0;
    private int goods_limit = 10;
    private int goods_offset = 0;

    @Override
    protected int getContentViewRes() {
        return R.layout.search_shopmain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any listener below can send a request.
        controller = new ShopController(this);
        adpter = new SearchAdapter(this);
        p_gridview.setAdapter(adpter);
        onsaleAdapter = new OnsaleSearchResultAdapter(this);
        onsale_listview.setAdapter(onsaleAdapter);
        suResultAdapter = new OnsaleSearchSuResultAdapter(this);
        supplier_listview.setAdapter(suResultAdapter);
        // Rows with an empty clickurl open product detail. Otherwise the marker found in clickurl
        // picks the supplier's all-goods page or the supplier home. A clickurl with neither marker
        // does nothing.
        supplier_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked goods row is read from suResultAdapter by position, as is
                        // the supplier_id for the clickurl branches.
                        Product_Arr arr = (Product_Arr) suResultAdapter.getData().get(position);
                        String clickurl = arr.clickurl;
                        if (TextUtils.isEmpty(clickurl)) {
                            toPDetailActivity(arr.product_id, arr.supplier_id,
                                    arr.team_id);
                        } else {
                            // The all-goods marker is checked first, so a clickurl holding both
                            // markers goes to the all-goods page.
                            if (clickurl.contains("ylwfx:allgoods:supplier_id")) {
                                toProAll(((com.cyneren.wfx.bean.shop.Product_Arr) suResultAdapter.getData().get(position)).supplier_id);
                            } else if (clickurl
                                    .contains("ylwfx:supplier:supplier_id")) {
                                toBigBHome(((com.cyneren.wfx.bean.shop.Product_Arr) suResultAdapter.getData().get(position)).supplier_id);
                            }

                        }

                    }
                });
        // Uses the same clickurl routing as the supplier list, but reads the clicked row from
        // onsaleAdapter.
        onsale_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Product_Arr arr = (Product_Arr) onsaleAdapter.getData().get(position);
                        String clickurl = arr.clickurl;
                        if (TextUtils.isEmpty(clickurl)) {
                            toPDetailActivity(arr.product_id, arr.supplier_id,
                                    arr.team_id);
                        } else {
                            if (clickurl.contains("ylwfx:allgoods:supplier_id")) {
                                toProAll(((com.cyneren.wfx.bean.shop.Product_Arr) suResultAdapter.getData().get(position)).supplier_id);
                            } else if (clickurl
                                    .contains("ylwfx:supplier:supplier_id")) {
                                toBigBHome(((com.cyneren.wfx.bean.shop.Product_Arr) suResultAdapter.getData().get(position)).supplier_id);
                            }

                        }

                    }
                });
        delete_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the stored history, so the next search() stores its key alone. Passing
                // null to the adapter makes its count 0.
                PreferenceUtil.getInstance().setSearchkey("");
                adpter.setData(null);
            }
        });
        // Any change to the box, including setText from a history tap or the clear icon, drops
        // both result lists and hides their headers before a new response can arrive.
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon is shown only while the box holds text.
                if (TextUtils.isEmpty(edit_search.getText().toString())) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }
                onsaleAdapter.getData().clear();
                onsaleAdapter.notifyDataSetChanged();
                suResultAdapter.getData().clear();
                suResultAdapter.notifyDataSetChanged();
                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);
                // The history pane is brought back only when the box is emptied; typing alone does
                // not hide it.
                if (TextUtils.isEmpty(edit_search.getText())) {
                    search_history.setVisibility(View.VISIBLE);

                }
            }
        });
        img_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") also runs the text watcher, which clears both lists before the
                // scroll view is hidden here.
                edit_search.setText("");
                pull_refresh_scrollview.setVisibility(View.GONE);
                search_history.setVisibility(View.VISIBLE);
                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);
                // Reloads history from preferences so keys saved by earlier searches show up.
                gethistory_key();


            }
        });
        pull_refresh_scrollview.setOnRefreshListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only the IME search action is consumed (true). Other actions return false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideKeyBoard();
                    search();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void hideKeyBoard() {

        InputMethodManager imm = (InputMethodManager) SearchPActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token. HIDE_NOT_ALWAYS leaves the keyboard up if the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(SearchPActivity.this.getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 去供货商全部商品页面
     *
     * @param supplier_id
     */
    private void toProAll(String supplier_id) {
        Intent intent = new Intent(this, ProductAllActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        startActivity(intent);
    }

    /**
     * 去供货商首页
     *
     * @param shoper_id
     */
    private void toBigBHome(String shoper_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(this, shoper_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so keys saved by search() appear without other
        // refresh calls.
        gethistory_key();

    }

    @OnClick({R.id.back, R.id.tv_search})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // Same path as the IME search action, except the keyboard is not hidden first.
                search();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String url, int statusCode, String errString) {
        super.onResponseFail(url, statusCode, errString);
        // Closing the dialog and ending the refresh keeps the pull indicator from spinning
        // forever; lists already shown stay as they were.
        disMissLoadingDialog();
        pull_refresh_scrollview.onRefreshComplete();
    }

    @Override
    public void onResponseSuccess(int statusCode, String responseString) {
        super.onResponseSuccess(statusCode, responseString);
        disMissLoadingDialog();
        pull_refresh_scrollview.setVisibility(View.VISIBLE);
        pull_refresh_scrollview.onRefreshComplete();
        // Any success replaces the history pane with the results area.
        search_history.setVisibility(View.GONE);
        ShopSearcResult result = JSON.parseObject(responseString,
                ShopSearcResult.class);

        // A page with a null or empty product_arr leaves the on-sale list unchanged. Offset 0
        // replaces the list, any later page appends to it.
        if (result.sale.product_arr != null
                && result.sale.product_arr.size() > 0) {
            if (onsale_offset == 0) {
                onsaleAdapter.setData(result.sale.product_arr);
            } else {
                onsaleAdapter.getData().addAll(result.sale.product_arr);
                onsaleAdapter.notifyDataSetChanged();
            }


        }
        // Header and list visibility follow the total count, not this page's size, so an empty
        // later page keeps earlier rows on screen.
        if (result.sale.count == 0) {
            saled_txt.setVisibility(View.GONE);
            onsale_listview.setVisibility(View.GONE);
        } else {
            saled_txt.setVisibility(View.VISIBLE);
            onsale_listview.setVisibility(View.VISIBLE);
        }
        if (result.goods_source.supplier_arr != null
                && result.goods_source.supplier_arr.size() > 0) {
            // The supplier list is also keyed on onsale_offset, which every handler moves in step
            // with goods_offset.
            if (onsale_offset == 0) {
                suResultAdapter.setData(result.goods_source);
            } else {
                suResultAdapter.AddData(result.goods_source);
            }


        }
        if (result.goods_source.count == 0) {

            huoyuan_txt.setVisibility(View.GONE);
            supplier_listview.setVisibility(View.GONE);
        } else {

            huoyuan_txt.setVisibility(View.VISIBLE);
            supplier_listview.setVisibility(View.VISIBLE);
        }
        // Must run after both header visibilities are set, because it decides emptiness from them.
        checkShowEmptyView();
        // With no hits at all, pulling is disabled. With any hit, only pulling from the end (load
        // more) is allowed.
        if (result.goods_source.count == 0 && result.sale.count == 0) {
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


    }

    @Override
    public void onPullDownToRefresh(
            com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {


        // Starts again from the first page of both lists with the current trimmed text.
        onsale_limit = 10;
        onsale_offset = 0;
        goods_limit = 10;
        goods_offset = 0;
        controller.shop_follow_search_like(PreferenceUtil.getInstance()
                        .getShopId(), edit_search.getText().toString().trim(),
                onsale_limit, onsale_offset, goods_limit, goods_offset);


    }

    @Override
    public void onPullUpToRefresh(
            com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        // Limit and offset grow together. First request 10/0, first pull-up 20/10, second 30/20.
        // Because the offset is now non-zero, the response is appended.
        onsale_limit += 10;
        onsale_offset += 10;
        goods_limit += 10;
        goods_offset += 10;
        controller.shop_follow_search_like(PreferenceUtil.getInstance()
                        .getShopId(), edit_search.getText().toString().trim(),
                onsale_limit, onsale_offset, goods_limit, goods_offset);

    }

    /**
     * 去商品详情
     *
     * @param productId
     * @param userId
     * @param teamId
     */
    private void toPDetailActivity(String productId, String userId, String teamId) {

        // Only teamId and productId are passed on to the detail screen.
        UiHelper.startProductDetail(this, teamId, productId);
    }

    /**
     * Backs the history grid with a String array; a null array counts as zero items.
     */
    private class SearchAdapter extends BaseAdapter {
        private String[] his_data;
        private Context context;

        public SearchAdapter(Context context) {
            this.context = context;
        }

        public void setData(String[] his_data) {
            this.his_data = his_data;
            notifyDataSetChanged();
        }

        public String[] getData() {
            return his_data;
        }

        @Override
        public int getCount() {
            return his_data == null ? 0 : his_data.length;
        }

        @Override
        public Object getItem(int position) {
            return his_data[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_p_item, null);
                holder = new ViewHolder();
                holder.key = (TextView) convertView.findViewById(R.id.tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.key.setText(his_data[position]);
            // A tapped history keyword goes into the box and is queried from the first page. It
            // does not reorder the history.
            holder.key.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    // setText fires the text watcher, which clears both result lists before this
                    // request is sent.
                    edit_search.setText(his_data[position]);
                    onsale_limit = 10;
                    onsale_offset = 0;
                    goods_limit = 10;
                    goods_offset = 0;
                    controller.shop_follow_search_like(PreferenceUtil
                                    .getInstance().getShopId(), his_data[position],
                            onsale_limit, onsale_offset, goods_limit,
                            goods_offset);

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView key;
        }

    }

    /**
     * Splits the stored string into the grid's items, so "hat;shoes" shows two keys. When the
     * stored string is empty, the adapter keeps whatever it held, such as the null set by the
     * delete action.
     */
    private void gethistory_key() {
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {

            String[] his_keys = PreferenceUtil.getInstance().getSearchkey()
                    .split(";");
            adpter.setData(his_keys);
        }
    }

    /**
     * 判断是否需要空视图
     */
    private void checkShowEmptyView() {
        // Nothing was found only when both section headers were hidden by onResponseSuccess.
        boolean isNothingFound = saled_txt.getVisibility() == View.GONE
                & huoyuan_txt.getVisibility() == View.GONE;
        if (! isNothingFound) {
            // With results, any previous empty pane is removed and the scroll view is shown.
            viewGroup.removeAllViews();
            pull_refresh_scrollview.setVisibility(View.VISIBLE);

        }else {
            // A fresh empty layout is inflated each time. removeAllViews first keeps the pane at
            // one child, and results and history are both hidden behind it.
            View rl_empty = getLayoutInflater().inflate(
                    R.layout.activity_empty_search_with_text, null);
            viewGroup.removeAllViews();
            viewGroup.addView(rl_empty);
            TextView tv_empty_notice = (TextView) rl_empty
                    .findViewById(R.id.tv_empty_notice);
            TextView tv_action = (TextView) rl_empty
                    .findViewById(R.id.tv_action_item);
            ImageView img_empty = (ImageView) rl_empty
                    .findViewById(R.id.img_empty);
            img_empty.setBackgroundResource(R.drawable.no_search);
            tv_empty_notice.setText("抱歉，没有搜到您要的信息~");
            tv_action.setText("");
            tv_action.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.GONE);
            search_history.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a first-page search for the trimmed box text and records it as the newest history
     * entry.
     */
    private void search() {
        String key = edit_search.getText().toString().trim();

        // Blank or whitespace-only input sends no request and adds nothing to history.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        onsale_limit = 10;
        onsale_offset = 0;
        goods_limit = 10;
        goods_offset = 0;
        // New keys are put first and exact duplicates are skipped. With "shoes;bag" stored,
        // searching "hat" gives "hat;shoes;bag", and searching "bag" leaves it unchanged without
        // moving it to the front.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
            String[] his_data = PreferenceUtil.getInstance().getSearchkey()
                    .split(";");
            List<String> his_list = new ArrayList<String>();
            for (int i = 0; i < his_data.length; i++) {
                his_list.add(his_data[i]);
            }
            if (!his_list.contains(key)) {
                PreferenceUtil.getInstance().setSearchkey(
                        key + ";" + PreferenceUtil.getInstance().getSearchkey());
            }

        } else {
            PreferenceUtil.getInstance().setSearchkey(key);
        }
        // The trimmed key is sent, the same string that was checked against history.
        controller.shop_follow_search_like(PreferenceUtil.getInstance()
                .getShopId(), key, onsale_limit, onsale_offset, goods_limit,
                goods_offset);
    }
}
