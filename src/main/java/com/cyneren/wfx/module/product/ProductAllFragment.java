/*
 * Shows a supplier's products in a pull-to-refresh list. The user can filter by category tag,
 * change the sort order, search by name, and publish selected products to their own shop in one
 * batch. Fragment arguments and the host activity's intent extras supply the supplier, team, tag
 * and title. initView wires the views and requests the first page through ShopProductController,
 * whose results come back into onResponseSuccess keyed by request code. The adapter holds the page
 * counter and item list, and every refresh, tag or sort change resets or advances that counter
 * before calling requestAllProduct; selection lives in each Product_Arr's isCheck flag.
 */
package com.cyneren.wfx.module.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductTagArr;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.update.PublishedDialogFragment;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllCategoryMenu;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Hosts act as OnBackPressedListener callers: onBackPressed lets the fragment close its open
 * search overlay before the activity handles back. Title-bar clicks all arrive through onClick and
 * are routed by view id in onViewClick.
 */
public class ProductAllFragment extends BaseFragment implements View.OnClickListener, EnterpriseMainActivity.OnBackPressedListener {

    protected View titleBarLayout;
    protected MaterialSearchView search_view;
    protected TagSelectView tagSelectView;

    protected TextView tv_bar_title;
    protected TextView tv_bar_right_search;
    protected TextView point;
    protected TextView tv_back;

    /**
     * default_text, new_text, price_text and the two line views are only looked up in
     * initViewLocal; no listener or state is attached to them here.
     */
    protected TextView default_text;

    protected TextView new_text;

    protected TextView price_text;

    protected ViewGroup viewGroup;
    protected LinearLayout layout_top_right;
    protected PullToRefreshListView mPullRefreshListView;


    protected ProductListAdapter mAdapter;
    protected ShopProductController controller;
    protected ShopCartFlagController shopCartFlagController;
    protected View new_line, default_line, searchLayout;
    protected CheckBox selectAllRB;
    protected TextView selectNumTv, allSelectTv;
    protected TextView publishlTv;
    /**
     * Set only through allowBackPressed and returned by isAllowBackPress; it does not affect
     * onBackPressed itself.
     */
    protected boolean isAllowBackPress;


    protected boolean isShowSearch;
    protected String teamId;
    /**
     * Starts as an empty string and is replaced in onCreate, so the TextUtils.isEmpty check in
     * initView decides whether tags and follow info are requested.
     */
    protected String supplier_id = "";

    /**
     * Category tag id used as a filter. It is read from the intent in initView and replaced by
     * onProductTagSelected; null or empty sends no tag filter.
     */
    protected String tag = null;
    protected boolean isShowTitle;
    /**
     * Read from the intent and passed to every product request, so a non-null title also acts as a
     * filter; onShowTitle turns a null title into "" when no tag is set.
     */
    protected String title;
    protected String order = "desc";
    /**
     * Stays null until a sort label is chosen, so the first request sends an empty sort type and
     * an empty order (see getOrder).
     */
    protected String sortType;
    protected String item = "sell_count";
    /**
     * Together with sortType it decides the order string: true gives "desc", false gives "asc",
     * but only once sortType is non-empty.
     */
    protected boolean isOrderDesc = true;//是否是从大到小 false 表示从小到大


    /**
     * These label constants must equal the strings built in getSortList, because
     * onSelectChangeSort switches on the selected label's text; a label that matches no case
     * changes nothing.
     */
    public static final String PRICE_ASC="售价低至高";
    public static final String PRICE_DESC="售价高至低";
    //默认排序
    public static final String DEFAULT_SORT="默认排序";
    //按上架时间排序
    public static final String PULISH_TIME="按上架时间";
    //销量从高到低
    public static final String SELL_COUNT_DESC="销量高至低";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Packs the four values under the keys that onCreate reads back. supplier_id is stored even
     * though onCreate only uses it on the YL platform.
     */
    public static Bundle getProductAllBundle(boolean isShowTitle,boolean isShowSearch, String teamId,String supplier_id){
        Bundle bundle = new Bundle();

        //是否显示标题
        bundle.putBoolean("isShowTitle",isShowTitle);

        //是否显示搜索模块
        bundle.putBoolean("isShowSearch", isShowSearch);
        bundle.putString("teamId", teamId);
        bundle.putString("supplier_id",supplier_id);
        return bundle;
    }

    /**
     * Preferred way to build the fragment, since onCreate calls getArguments() unconditionally and
     * would fail without these arguments.
     */
    public static ProductAllFragment newInstance(boolean isShowTitle,boolean isShowSerch,  String teamId,String supplier_id){
       ProductAllFragment fragment = new ProductAllFragment();
       fragment.setArguments(getProductAllBundle(isShowTitle,isShowSerch,teamId,supplier_id));
       return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getArguments().getString("teamId");
        isShowSearch = getArguments().getBoolean("isShowSearch");
        isShowTitle = getArguments().getBoolean("isShowTitle");
        // 只有 YL 平台才使用参数中传入的 supplier_id
        if (!JalvaDorConstant.isYLPlatform()){
            supplier_id = PreferenceUtil.getInstance().getSupplierId();
        }else {
            supplier_id = getArguments().getString("supplier_id");
        }
    }





    /**
     * Order matters here: initViewLocal must run first because the controllers and adapter need
     * the looked-up views (point, list view), and the controller must exist before
     * requestAllProduct is called.
     */
    @Override
    public void initView(View view){
        super.initView(view);
        initViewLocal(view);
        controller = new ShopProductController(this);
        shopCartFlagController = new ShopCartFlagController(point);
        mAdapter = initAdapter();
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), getString(R.string.no_product), R.drawable.empty_product);

        mPullRefreshListView.setEmptyView(emptyView);
        mPullRefreshListView.setAdapter(mAdapter);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownToRefresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpToRefresh();
            }
        });



        // Tag and title come from the host activity's intent, not from the fragment arguments, so
        // the same fragment filters differently depending on how its activity was started.
        tag = getActivity().getIntent().getStringExtra("tag");
        title = getActivity().getIntent().getStringExtra("title");
        // The first page is requested after tag and title are read from the intent.
        requestAllProduct();
        if (isShowTitle) {
            onShowTitle();
            // Category tags and follow info are fetched only when the title bar is shown and a
            // supplier is known; otherwise the category tab keeps just its default entry.
            if (!TextUtils.isEmpty(supplier_id)) {
                requestAllTag();
                controller.get_Shop_follow_info(PreferenceUtil.getInstance().getShopId(), supplier_id);
            }
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
        //点击商品切换选中状态
        mAdapter.setOnSelectClickListener(new ProductListAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClick(int position, Product_Arr product_arr) {
                product_arr.isCheck =!product_arr.isCheck;
                mAdapter.notifyDataSetChanged();
                int n =  mAdapter.getSelectedNum();
                if (n == 0){
                    selectAllRB.setChecked(false);
                }else {
                    selectNumTv.setText("已选择 "+n+" 款商品");
                }
                if (isSelectAllCanBeCheck(n)){
                    selectAllRB.setChecked(true);
                }else {
                    selectAllRB.setChecked(false);
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Result arrives in onResponseSuccess under code 3200 and is merged into the category tab by
     * onProductTagResponse.
     */
    protected void requestAllTag() {
        controller.requestAllTag(supplier_id);
    }


    /**
     * Overridable so subclasses can supply another ProductListAdapter; the rest of the class
     * relies on its mList, page counter and selection count.
     */
    protected ProductListAdapter initAdapter(){
        return new ProductAllAdapter(getActivity(), teamId);
    }

    protected void initViewLocal(View view) {


        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        // Returning false from submit leaves the widget's default handling in place; text changes
        // are not used for live filtering.
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // initSelectView must run after this lookup because it attaches the tabs to tagSelectView.
        tagSelectView = view.findViewById(R.id.productAllTagSelectView);
        initSelectView();

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.p_gridview);

        tv_bar_right_search = (TextView) view.findViewById(R.id.tv_bar_right_search);


        default_text = (TextView) view.findViewById(R.id.default_text);
        new_text = (TextView) view.findViewById(R.id.new_text);
        price_text = (TextView) view.findViewById(R.id.price_text);

        default_line = view.findViewById(R.id.default_line);
        new_line = view.findViewById(R.id.new_line);


        tv_bar_title = (TextView) view.findViewById(R.id.tv_title);
        tv_back = (TextView) view.findViewById(R.id.tv_back);


        point = (TextView) view.findViewById(R.id.point);
        viewGroup = (ViewGroup) view.findViewById(R.id.rl_empty_pane);
        layout_top_right = (LinearLayout) view.findViewById(R.id.linearLayout);

        titleBarLayout = view.findViewById(R.id.titleBarLayout);
        tv_bar_right_search.setOnClickListener(this);

        tv_back.setOnClickListener(this);
        view.findViewById(R.id.tv_bar_right_cart).setOnClickListener(this);


        selectAllRB = view.findViewById(R.id.selectAllRB);
        selectNumTv = view.findViewById(R.id.selectNumTv);
        allSelectTv = view.findViewById(R.id.allSelectTv);
        publishlTv = view.findViewById(R.id.publishlTv);
        //点击一键上架
        publishlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These identifiers come from preferences; the local supplier_id shadows the
                // field, so the preference value is used here even on the YL platform.
                String passport_id= PreferenceUtil.getInstance().getPassport_id();
                String shop_id = PreferenceUtil.getInstance().getShopId();
                String supplier_id = PreferenceUtil.getInstance().getSupplierId();
                // The team id is taken from the first loaded item, or "" when the list is empty or
                // that item has none.
                String team_id = mAdapter.mList.isEmpty() ? null : mAdapter.mList.get(0).team_id;
                team_id = team_id==null?"":team_id;
                StringBuilder sb = new StringBuilder();
                boolean hasCheckItem =false;
                for (Product_Arr product_arr : mAdapter.mList){
                    if (product_arr.isCheck){
                        sb.append(product_arr.product_id);
                        sb.append(",");
                        hasCheckItem  = true;
                    }
                }

                if (hasCheckItem){
                    String product_ids = sb.toString();
                    // Drops the trailing comma the loop leaves: checked ids 12 and 34 produce
                    // "12,34," and are sent as "12,34". hasCheckItem guarantees the string is not
                    // empty here.
                    product_ids = product_ids.substring(0,product_ids.length()-1);

                    NetworkRepository.requestCreateBProductBatch(passport_id, shop_id, supplier_id,team_id,product_ids ,  new BaseHttpCallBack<String>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            showLoadingDialog();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            disMissLoadingDiaLog();
                        }

                        @Override
                        public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                            // This runs off the main thread, so the refresh and the result dialog
                            // are posted to the UI thread. The result dialog is shown only when status is "success";
                            // any other status shows nothing, and the method always returns null.
                            String variable = localResponse.responseStr;
                            JSONObject jsonObject = new JSONObject(variable);
                            final Activity act = getActivity();
                            if ("success".equals(jsonObject.optString("status")) && act != null){
                                // success_count defaults to 0 when missing and is shown as text in
                                // the result dialog.
                                final int count = jsonObject.getJSONObject("data").optInt("success_count",0);
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is reloaded from page 0 so published items show
                                        // their new state, and the selection counter resets. The
                                        // isAdded check then skips the dialog if the fragment has
                                        // left its activity.
                                        pullDownToRefresh();
                                        if (!isAdded()) {return;}
                                final PublishedDialogFragment dialogFragment =   PublishedDialogFragment.getInstance("提示", count+"");
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getActivity().getSupportFragmentManager(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                        // Confirming the dialog opens a product list chosen by the
                                        // stored shop type: "vshop" opens the enterprise product
                                        // list and any other type opens the shop product list. If
                                        // the saved info cannot be read, only the dismiss happens.
                                        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
                                        if (entInfo == null) {return;}
                                        if ("vshop".equals(entInfo.shop_type)) {
                                            // 企业
                                            UiHelper.startEnterpriseProductAllActivity(activity);
                                        } else {
                                            UiHelper.startShopProductActivity(activity);
                                        }
                                    }
                                } , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                    }
                                });
                                    }
                                });
                            }

                            return  null;
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            // Shows the exception's text as the toast message; no retry is
                            // attempted.
                            showToast(e.toString());
                        }
                    });
                }else {
                    ToastUtil.showMessage(getActivity(), "请选择要上架的商品!");
                }
            }
        });


        //text 点击全选
        allSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox as it is, since tapping the label does not toggle the box
                // first; the label re-applies the box's current state.
                boolean isC = selectAllRB.isChecked();
                int selectNum=0;

                if (isC){
                    for (int i = 0;i<mAdapter.mList.size();i++){
                        if (mAdapter.mList.get(i).is_published_shop == 1){
                            mAdapter.mList.get(i).isCheck = false;
                        }else {
                            selectNum+=1;
                            mAdapter.mList.get(i).isCheck = true;
                        }


                    }
                }else {
                    for (int i = 0;i<mAdapter.mList.size();i++){
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }

                selectNumTv.setText("已选择 "+ selectNum +" 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });

        //checkbox点击全选
        selectAllRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this listener runs the click has already toggled the box, so isC is
                // the new state. For example, with 5 items of which 2 are published, checking
                // gives a count of 3.
                boolean isC = selectAllRB.isChecked();
                int selectNum=0;
                if (isC){
                    for (int i = 0;i<mAdapter.mList.size();i++){
                        if (mAdapter.mList.get(i).is_published_shop == 1){
                            mAdapter.mList.get(i).isCheck = false;
                        }else {
                            mAdapter.mList.get(i).isCheck = true;
                            selectNum+=1;
                        }
                    }
                }else {
                    for (int i = 0;i<mAdapter.mList.size();i++){
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }

                selectNumTv.setText("已选择 "+ selectNum +" 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });





    }






    /**
     * Tab order is fixed: index 0 is the category menu and index 1 is the sort list. The selection
     * switch and onOpened both depend on these indices.
     */
    protected void initSelectView() {
        List<Tags> tagsList = new ArrayList<>();
        // 默认的商品分类标签
        initCategoryTagList(tagsList);
        List<DataBean> labels = getSortList();


        Tags orderTag = DefaultTagsHelper.getDefaultTags(getActivity())
                .setDefaultTag("商品排序")
                .setTags(labels)

                .setChangeAfterClicked(true);
        tagsList.add(orderTag);
        // Outside the YL platform the dropdown wrapper fills the parent's height.
        if (!JalvaDorConstant.isYLPlatform()) {
            tagSelectView.setWrapperHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tagSelectView.attach(tagsList);
        tagSelectView.setOnTagViewStatusChangedListener(new TagSelectView.OnTagViewStatusChangedListener() {
            @Override
            public void onOpened(ITagSelectorTabView tagSelectorTabView) {
                // Opening the sort tab hides the category dropdown so the two panels are not open
                // together.
                if (tagSelectorTabView == tagSelectView.getTabView(1)) {
                    tagSelectView.getTabView(0).getTagSelectorView().hide();
                }
            }

            @Override
            public void onClosed(ITagSelectorTabView tagSelectorTabView) {
            }
        });
        tagSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int selectIndex, int tabIndex) {
                switch (tabIndex) {
                    case 0:
                        onProductTagSelected(selectIndex, tabIndex);
                        break;
                    case 1:
                        onSelectChangeSort(selectIndex, tabIndex);
                        break;
                }
            }
        });
    }

    /**
     * Labels must match the class constants exactly for onSelectChangeSort to map them;
     * DEFAULT_SORT is not offered here.
     */
    protected List<DataBean> getSortList() {
        List<DataBean> labels = new ArrayList<>();
        labels.add(new DataBean("按上架时间"));
        labels.add(new DataBean("销量高至低"));
        labels.add(new DataBean("售价低至高"));
        labels.add(new DataBean("售价高至低"));
        return labels;
    }

    /**
     * 排序的标签选择
     */
    protected void onSelectChangeSort(int selectIndex, int tabIndex) {

        // Reads the chosen label from the tab's data list by index and maps it to a sort field and
        // direction: "售价低至高" gives price ascending, and the other three labels are descending on
        // created_at, price or sell_count.
        String name = ((DataBean) tagSelectView.getTabView(tabIndex).getTagSelectorView().getData().get(selectIndex)).name;
        switch (name){
            case PRICE_ASC:
                onChangeSort(false,"price");

                break;
            case PULISH_TIME:
                onChangeSort(true, "created_at");
                break;
            case PRICE_DESC:

                onChangeSort(true, "price");

                break;
            case SELL_COUNT_DESC:
                onChangeSort(true, "sell_count");
                break;
        }
    }

    protected void onProductTagSelected(int selectIndex, int tabIndex) {
        // Assumes the category tab's data items are ProductTagBase instances; the chosen tag_id
        // replaces the filter and the list restarts from page 0.
        tag = ((ProductTagBase) tagSelectView.getTabView(tabIndex).getTagSelectorView().getData().get(selectIndex)).tag_id;
        pullDownToRefresh();
    }

    /**
     * 商品分类标签
     */
    protected void initCategoryTagList(List<Tags> tag) {
        List<ProductAllTag> cTag = new ArrayList<>();
        ProductAllTag tag1 = new ProductAllTag();
        tag1.name = "全部商品";
        cTag.add(tag1);
        tag.add(new Tags().setChangeAfterClicked(true)
                .setTags(cTag)
                .setDefaultTag(cTag.get(0).name)
                .setSelector(new ProductAllCategoryMenu(getActivity())));
    }


    /**
     * Records the query in search history and refreshes the suggestions before leaving. The query
     * goes to SearchResultActivity as its title extra along with supplier and team.
     */
    private void onSubmit(String query) {
        saveKey(query);
        search_view.setSuggestions(getHistoryKey());


        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title",query);
        startActivity(intent);

    }

    private String[] getHistoryKey() {
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String query) {
        PreferenceUtil.saveKey(query);

    }

    /**
     * The back arrow stays visible only inside ProductAllActivity, matching onTvBackClick, which
     * finishes only that activity. When a tag is set, the bar title is left unchanged.
     */
    protected void onShowTitle() {
        if (!(activity instanceof ProductAllActivity)) {
            tv_back.setVisibility(View.INVISIBLE);
        }
        if (tag == null) {
            if (title == null) {
                title = "";
                tv_bar_title.setText("全部商品");
            } else {
                tv_bar_title.setText(title);
            }
        }
    }

    /**
     * The offset is the adapter's page times 10, so page 0 requests from 0 and page 2 from 20. The
     * single tag is wrapped in an array, and an empty tag sends null.
     */
    protected void requestAllProduct() {
        String[] tagId = null;
        if (!TextUtils.isEmpty(tag)) {
            tagId = new String[]{tag};
        }
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId, "supplier", tagId, null, true);
    }

    /**
     * With no sort chosen the order is empty regardless of isOrderDesc, so the server's default
     * ordering applies.
     */
    protected String getOrder() {
        if (TextUtils.isEmpty(sortType)){
            return "";
        }else {
            return isOrderDesc?"desc" : "asc";
        }
    }

    /**
     * Only the page counter is reset; the list itself is cleared later in addData when the page-0
     * response arrives, so old items stay visible until then.
     */
    private void resetOffsetAndLimit() {
        mAdapter.setPageZero();
    }

    protected void onViewClick(View view) {
        switch (view.getId()) {
            // layout_search_input is not given this listener in initViewLocal, so this case runs
            // only if other code registers it.
            case R.id.layout_search_input:
                UiHelper.startSearchTagActivity(getActivity(), supplier_id, teamId);
                break;
            case R.id.tv_back:
                onTvBackClick();
                break;
            case R.id.tv_bar_right_cart:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case R.id.tv_bar_right_search:
                onSearchTitleClick();
                break;
        }
    }


    protected void onTvBackClick() {
        if (activity instanceof ProductAllActivity){
            activity.finish();
        }
    }

    /**
     * titleLayout 的 搜索按钮点击事件
     */
    protected void onSearchTitleClick() {
        // A preference value of 1 jumps straight to the results screen with no query; any other
        // value opens the in-place search overlay, whose submit goes through onSubmit.
        if (PreferenceUtil.getInstance().getRealTimeSearch()==1){
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("supplier_id", supplier_id);
            intent.putExtra("key_team_id", teamId);
            startActivity(intent);
        }else {
            search_view.showSearch();
        }
    }

    /**
     * Stores the new direction and field, then reloads from page 0 so the list is not a mix of old
     * and new ordering.
     */
    protected void onChangeSort(boolean isOrderDesc, String sortType) {
        this.isOrderDesc= isOrderDesc;
        this.sortType = sortType;
        resetOffsetAndLimit();
        requestAllProduct();
    }

    @Override
    public void onResponseSuccess(int code, String response) {
        super.onResponseSuccess(code, response);
        // The loading dialog and refresh spinner are closed for every response code before the
        // payload is handled.
        disMissLoadingDiaLog();
        refreshDone();
        switch (code) {
            // 分页获取商品
            case 5001:
            case 5002:
            case 5016:
            case 7100:
                addData(response);
                break;
            // 获取所有标签
            case 3200:
                // An empty object means no tags, so the category tab keeps only its default entry.
                if (response.equals("{}")) {
                    return;
                }
                onProductTagResponse(response);
                break;
            // 获取企业/商店是否被关注接口
            case 5013:
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                if (response.equals("{}")) {
                    FollowBean isFollow = JSON.parseObject(response, FollowBean.class);
                } else {
                    FollowResult followInfo = JSON.parseObject(response, FollowResult.class);
                    // The follow status is stored on the adapter for its rows to use; no notify
                    // call is made here, so rows pick it up on their next bind.
                    mAdapter.b_status = followInfo.follow.b_status;

                }

                break;

        }
    }

    /**
     * Only the first category's tags are appended to tab 0, after the default "全部商品" entry;
     * further categories are not read.
     */
    private void onProductTagResponse(String response) {
        ProductTagArr ta = JSON.parseObject(response, ProductTagArr.class);
        List<ProductAllTag> pa = ta.category_arr;
        ITagSelector tagSelector = tagSelectView.getTabView(0).getTagSelectorView();
        if (pa.size() > 0) {
            tagSelector.getData().addAll(pa.get(0).tags);
            tagSelector.refresh();
        }
    }

    @Override
    public void onResponseFail(String apiActionKey, int errorNo, String errorMsg) {
        super.onResponseFail(apiActionKey, errorNo, errorMsg);
        if (isAdded())
            ToastUtil.showMessage(getActivity(), errorMsg);
        disMissLoadingDiaLog();

        refreshDone();
    }

    /**
     * 下拉刷新
     */
    public void  pullDownToRefresh() {
        // When hosted in the enterprise tab activity, it is also told to refresh its new-product
        // count.
        if (getActivity() instanceof EnterpriseMainTabHostActivity)
            ((EnterpriseMainTabHostActivity) getActivity()).refreshNewProductCount();
        // Resets to page 0 and also clears the select-all box and counter, since the reloaded
        // items arrive unchecked.
        resetOffsetAndLimit();
        requestAllProduct();
        selectAllRB.setChecked(false);
        selectNumTv.setText("已选择 0 款商品");

    }


    /**
     * 上拉
     */
    public void pullUpToRefresh() {
        requestAllProduct();

    }

    protected void refreshDone() {
        // Posted to the list's message queue so onRefreshComplete runs after the current UI work
        // rather than during it.
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 服务器返回数据添加
     *
     * @param response 返回数据
     */
    protected void addData(String response) {
        // Page 0 means a fresh load, so existing items are dropped before the new ones are added.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        // The server answers "{}" when nothing matches; loaded pages are kept and no parse is
        // attempted.
        if ("{}".equals(response)) {
            ToastUtil.showMessage(getActivity(), "无相关商品");
            return;
        }
        onParsedStringData(JSON.parseObject(response, OnsaleResult.class));
    }

    protected void afterAddData(){}

    /**
     * 将服务器返回数据进行解析
     *
     * @param info 具体数据
     */
    protected void onParsedStringData(final OnsaleResult info) {

        // Pages are 10 items long. A page with fewer than 10 items, or a null array, ends paging
        // by allowing only pull-down; a full page of 10 keeps pull-up enabled.
        mAdapter.addAll(info.product_arr);
        afterAddData();
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {

                if (info.product_arr == null || info.product_arr.size()< 10) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        // The counter advances after every parsed response, even a short one, so the next pull-up
        // asks for the following offset.
        mAdapter.pagePlusOne();
    }


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.product_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shopCartFlagController != null && isShowTitle) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the cart-badge task started through shopCartFlagController, which initView
        // creates; the fragment must have reached initView before this runs.
        shopCartFlagController.cancelTask();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void allowBackPressed(boolean boo){
        isAllowBackPress = boo;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only to close an open search overlay; otherwise it returns false
        // so the host handles it.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowBackPress() {
        return isAllowBackPress;
    }


    /**判断selectAll是否可以选中
     *
     * @param selectNum 表示选中的个数
     * @return 选中个数是否等于未上架商品的个数
     */
    private boolean isSelectAllCanBeCheck(int selectNum){
        int count = 0;
        for (int i = 0; i<mAdapter.mList.size();i++){
            if (mAdapter.mList.get(i).is_published_shop==0){
                count++;
            }
        }

        return selectNum==count;
    }


}
