/*
 * Runs a keyword search over suppliers, teams and products, showing results either in a combined
 * multiple view or as a paged single list for one category. DoSearch saves the keyword to history
 * and asks for the combined view. The multiple view's more callbacks switch to single mode with a
 * fresh category adapter, and pulling the list fetches more. Every request sends all three
 * category offsets plus the keyword, and onResponseSuccess routes the parsed result by
 * bSingleList. Back closes an open search box first, then leaves single mode, and only then exits.
 */
package com.cyneren.wfx.module.find;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.find.search.FindMainSearchMultipleListener;
import com.cyneren.wfx.module.find.search.SearchBaseAdapter;
import com.cyneren.wfx.module.find.search.SearchProductAdapter;
import com.cyneren.wfx.module.find.search.SearchSupplierAdapter;
import com.cyneren.wfx.module.find.search.SearchTeamAdapter;
import com.cyneren.wfx.module.view.widget.FindMainSearchMultipleView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * FindMainSearchActivity
 *
 * 找品主Activity
 */
public class FindMainSearchActivity extends BaseActivity implements FindMainSearchMultipleListener {
    /**
     * Alias of this for use inside anonymous classes.
     */
    private FindMainSearchActivity activity = this;
    /**
     * Built with this activity; its results are handled by onResponseSuccess and onResponseFail.
     */
    private IndexRequestController requestController = new IndexRequestController(this);

    private StableSearchView et_search;

    /**
     * Category values held by flag. flag stays -1 until a more callback picks a category, and
     * setPageNo and itemClickLogic branch on these values.
     */
    public static final int FLAG_SUPPLIER = 0;
    public static final int FLAG_TEAM = 1;
    public static final int FLAG_PRODUCT = 2;

    private FindMainSearchMultipleView multipleView;
    private View layout_init_empty_content;
    private View layout_init_view;
    private PullToRefreshListView listview_single;
    private TextView tv_listview_single;

    private SearchBaseAdapter adapter_cur_single;

    /** 页码 */
    private int pageNo_supplier  = 0;
    /**
     * Each pageNo field is the offset sent for its category. setPageNo advances the current
     * category to the adapter's count, and ControlDisplay resets all three to 0.
     */
    private int pageNo_team      = 0;
    private int pageNo_product   = 0;
    private int ListViewFlag     = 1001;

    /**
     * True while one category is shown in listview_single; false while the combined multipleView
     * is shown.
     */
    private boolean bSingleList  = false;

    /**
     * Keyword of the last accepted search; sent as title with every request, including paging.
     */
    private String content ="";
    private int flag       =  -1;

    /**
     * Read from the intent and passed only to product detail pages.
     */
    private String teamId;

    private Handler handler = new Handler();
    /**
     * Posted 300 ms later by hideKeyboard once results have been handled.
     */
    private Runnable hideKeyboardRunn = new Runnable() {
        @Override
        public void run() {
            Utils.hideKeyboard(activity);
        }
    };


    @Override
    public void onBackPressed() {
        // Order matters: an open search box absorbs the press, then single mode is left, and the
        // activity finishes only from the combined view.
        if(et_search.isSearchOpen()){
            et_search.closeSearch();
        }else{
            if( !bSingleList ) {
                super.onBackPressed();
            } else {
                bSingleList = false;
                ControlDisplay( false );
            }
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_find_main_search;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra("key_team_id" );
        this.et_search = (StableSearchView) findViewById(R.id.searchView);

        // Suggestions come from the saved search history.
        et_search.setSuggestions(PreferenceUtil.getHistoryKey());

        tv_listview_single          = (TextView) findViewById(R.id.tv_listview_single);
        layout_init_empty_content   = findViewById(R.id.layout_init_empty_content);
        layout_init_view            = findViewById(R.id.layout_init_view);

        multipleView                = (FindMainSearchMultipleView) findViewById(R.id.search_multiple_view);
        multipleView.setMultipleListener(this);

        listview_single             = (PullToRefreshListView) findViewById(R.id.listview_single);

        // Only pulling from the end is enabled, so onPullUpToRefresh is the path that loads
        // further pages.
        listview_single.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        et_search.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                DoSearch();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        listview_single.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Neither direction resets the offsets, so both resend the current pageNo values.
                ListViewFlag = 1000;
                requestNetDate_search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ListViewFlag = 1001;
                requestNetDate_search();
            }
        });
        listview_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the current flag, which matches the adapter installed by the last more
                // callback.
                itemClickLogic(parent, position, flag);
            }
        });

        // A search_key extra starts a search at once with the keyboard hidden.
        String key = getIntent().getStringExtra("search_key");
        if (!TextUtils.isEmpty(key)) {
            et_search.hideKeyboard(et_search);
            et_search.setSrcText(key);
            DoSearch();
        }
    }

    private void hideKeyboard() {
        handler.postDelayed(hideKeyboardRunn, 300);
    }

    void DoSearch(){
        String keyWord = et_search.getSearchKey();
        // The key is saved before the emptiness check, and suggestions are reloaded right after so
        // the new key shows.
        PreferenceUtil.saveKey(keyWord);
        et_search.setSuggestions(PreferenceUtil.getHistoryKey());

        // Whitespace-only input only shows a toast. Otherwise the keyword is kept and the combined
        // view is requested from offset 0.
        if( keyWord.trim().isEmpty() ) {
            ToastUtil.showMessage(activity,"请输入内容~");
        } else {
            content = keyWord;
            ControlDisplay( false );
            requestNetDate_search();
        }
    }

    void ControlDisplay(boolean bSingleList) {
        // Any mode change restarts paging, so all three offsets go back to 0.
        pageNo_supplier = pageNo_team = pageNo_product = 0;
        this.bSingleList = bSingleList;

        singleOrMultipleListDisplay();
    }

    void requestNetDate_search() {
        // With pageNo_supplier at 20 the supplier value reads {"offset":20,"limit":10}; all three
        // categories are always sent, each with its own offset.
        String supplierStr  = "{\"offset\":" + pageNo_supplier + ",\"limit\":10}";
        String teamStr      = "{\"offset\":" + pageNo_team + ",\"limit\":10}";
        String productStr   = "{\"offset\":" + pageNo_product + ",\"limit\":10}";

        // TreeMap holds the four parameters in sorted key order.
        Map<String,Object> params = new TreeMap<String, Object>();
        params.put("su_limit",supplierStr);
        params.put("sp_limit",productStr);
        params.put("team_limit",teamStr);
        params.put("title",content);

        requestController.requestNetData_global_search(params);
    }

    @Override
    public void onResponseSuccess(int tag, String result) {
        super.onResponseSuccess(tag, result);

        LoadingDialogController.getInstance().dismissProgressDialog();

        // Only responses tagged 5010 are parsed here.
        if( 5010 == tag ) {
            GlobalSearch globalSearch = JSON.parseObject(result, GlobalSearch.class );
            List<GlobalSearch.SupplierEntity.SuArrEntity> arr_supplier  = globalSearch.getSupplier().getSu_arr();
            List<GlobalSearch.TeamEntity.TeamArrEntity> arr_team        = globalSearch.getTeam().getTeam_arr();
            List<GlobalSearch.SupplierProductEntity.SpArrEntity> arr_product = globalSearch.getSupplier_product().getSp_arr();

                    /** 确定展示液类型 */
            singleOrMultipleListDisplay();

            // In single mode the adapter gets all three lists and the current flag, then that
            // category's offset advances. In combined mode multipleView gets the lists.
            if( bSingleList ) {
                adapter_cur_single.update(arr_supplier,arr_team,arr_product,flag);

                // If the adapter holds 10 items after the update, the next pull sends offset 10
                // for this category.
                setPageNo();

                listview_single.onRefreshComplete();

                // An empty adapter swaps the list for the empty layout and a toast; otherwise the
                // list is shown again.
                if (adapter_cur_single.isEmpty()) {
                    emptyViewDisplay(true);
                } else {
                /* 关闭提示语 */
                    emptyViewDisplay(false);
                }
            } else {
                multipleView.update(arr_supplier,arr_team,arr_product);
            }

            hideKeyboard();
            LoadingDialogController.getInstance().dismissProgressDialog();
        }
    }

    @Override
    public void onResponseFail(String tag, int errorNo, String strMsg) {
        super.onResponseFail(tag, errorNo, strMsg);

        LoadingDialogController.getInstance().dismissProgressDialog();
        // Also ends a pending pull so the list does not stay in the refreshing state.
        listview_single.onRefreshComplete();
    }

    /**
     * A flag of -1 matches no branch, so no offset changes.
     */
    private void setPageNo() {
        if( FLAG_SUPPLIER == flag ) {
            pageNo_supplier = adapter_cur_single.getCount();
        } else if( FLAG_TEAM == flag ) {
            pageNo_team  = adapter_cur_single.getCount();
        } else if( FLAG_PRODUCT == flag ) {
            pageNo_product  = adapter_cur_single.getCount();
        }
    }

    /**
     * 根据 bSingleList bool 值显示 multipleList 或 singleList 以及另一个提示语
     */
    private void singleOrMultipleListDisplay() {
        if( bSingleList ) {
            multipleView.setVisibility(View.GONE);
            layout_init_view.setVisibility(View.VISIBLE);
        } else {
            multipleView.setVisibility(View.VISIBLE);
            layout_init_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void emptyViewDisplay(boolean bDisplay) {
        if( bDisplay ) {
            layout_init_empty_content.setVisibility(View.VISIBLE);
            layout_init_view.setVisibility(View.GONE);
            Utils.showToastShort(activity, "没有更多数据~");
        } else {
            layout_init_empty_content.setVisibility(View.GONE);
            layout_init_view.setVisibility(bSingleList ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each more callback sets flag and the header first, then ControlDisplay resets offsets, a new
     * adapter drops earlier rows, and the request starts from 0.
     */
    @Override
    public void supplierMore() {
        flag = FLAG_SUPPLIER;

        tv_listview_single.setText("供应商");

        ControlDisplay( true );

        adapter_cur_single = new SearchSupplierAdapter(activity);
        listview_single.setAdapter( (SearchSupplierAdapter)adapter_cur_single );

        requestNetDate_search();
    }

    /**
     * Same sequence as supplierMore for the team category.
     */
    @Override
    public void teamMore() {
        flag = FLAG_TEAM;
        tv_listview_single.setText("团队");

        ControlDisplay( true );

        adapter_cur_single = new SearchTeamAdapter(activity);
        listview_single.setAdapter((SearchTeamAdapter) adapter_cur_single);

        requestNetDate_search();
    }

    /**
     * Same sequence as supplierMore for the product category.
     */
    @Override
    public void productMore() {
        flag = FLAG_PRODUCT;
        tv_listview_single.setText("商品");

        ControlDisplay(true);

        adapter_cur_single = new SearchProductAdapter(activity);
        listview_single.setAdapter((SearchProductAdapter) adapter_cur_single);

        requestNetDate_search();
    }

    @Override
    public void supplierItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in the multiple view pass a fixed category instead of the current flag.
        itemClickLogic(parent, position, FLAG_SUPPLIER);
    }
    @Override
    public void teamItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClickLogic(parent, position, FLAG_TEAM);
    }
    @Override
    public void productItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClickLogic(parent, position, FLAG_PRODUCT);
    }

    /**
     * The parameter flag shadows the field. Each branch casts the tapped item to that category's
     * entity, so the flag must match the adapter behind parent.
     */
    private void itemClickLogic(AdapterView<?> parent, int position, int flag) {
        if( FLAG_SUPPLIER == flag ) {
            GlobalSearch.SupplierEntity.SuArrEntity entity = (GlobalSearch.SupplierEntity.SuArrEntity) parent.getItemAtPosition(position);

            UiHelper.startSupplierTeamHostActivityBySupplierId(activity,entity.getSupplier_id());
        } else if( FLAG_TEAM == flag ) {
            GlobalSearch.TeamEntity.TeamArrEntity entity = (GlobalSearch.TeamEntity.TeamArrEntity) parent.getItemAtPosition(position);

            UiHelper.startTeamBusinessPage(this,entity.getTeam_name(),entity.getTeam_avatar(),entity.getTeam_id());
        } else if( FLAG_PRODUCT == flag ) {
            GlobalSearch.SupplierProductEntity.SpArrEntity entity = (GlobalSearch.SupplierProductEntity.SpArrEntity)parent.getItemAtPosition(position);

            // teamId is whatever the key_team_id extra held and may be null.
            UiHelper.startProductDetail(activity,teamId,false,entity.getProduct_id());
        }
    }
}
