/*
 * Shows team products in a pull-to-refresh list under a three-tab selector (supplier, sort,
 * category) and serves as the presenter's view. Paging is kept in the adapter: the presenter reads
 * getPage, onGetShopProductArr clears the list on page 0, appends rows and advances the page. Row
 * actions from the adapter are forwarded to the presenter, and top or cancel-top success reloads
 * from page zero. initView calls mPresenter.start(), so setPresenter must run before the view is
 * created.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 团队商品管理列表
 */
public class TeamProductListManageFragment extends BaseFragment implements ShopProductListAdapter.OnOperateProductListener
        , ShopProductListContract.TeamProductListManagerView {
    /**
     * These labels must match the strings the presenter's sort switch compares against, or picking
     * a sort has no effect.
     */
    public final static String DEFAULT_SORT = "默认排序", UPDATE_TIME_SORT = "按上架时间";
    /**
     * REQUEST_TAG_EDIT equals the code the presenter passes when opening the category editor.
     * onActivityResult here reacts only to REQUEST_BSELECT_PRODUCT.
     */
    public final static int REQUEST_TAG_EDIT = 100, REQUEST_BSELECT_PRODUCT = 101;
    public static final String TAG_NAME_ALL = "全部";
    protected TagSelectView shopProductSelectView;
    protected ViewGroup contentView;
    protected PullToRefreshListView ptrListView;
    protected ArrayListAdapter<ShopProductArr> mAdapter;
    /**
     * Set only when the host activity implements the listener; otherwise null is handed to the
     * selector.
     */
    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;
    protected List<Tags> tagsDataList;
    protected Handler handler = new Handler();
    /**
     * Posted by pullToRefresh after a 300 ms delay to put the list into its refreshing state.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };
    protected TextView emptyText1;
    protected TextView emptyText2;
    protected ShopProductListContract.ShopProductListPresenter mPresenter;

    public TeamProductListManageFragment() {
    }

    public static TeamProductListManageFragment newInstance() {
        Bundle bundle = new Bundle();
        TeamProductListManageFragment fragment = new TeamProductListManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TagSelectView.OnTagViewStatusChangedListener)
            onDialogStatusChangedListener = (TagSelectView.OnTagViewStatusChangedListener) context;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        shopProductSelectView = (TagSelectView) view.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        contentView = (ViewGroup) view.findViewById(R.id.contentView);

        // The two-line empty view is kept so performEmpty can retitle it for a filtered or
        // unfiltered empty result.
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getActivity(), getString(R.string.shop_no_product),
                getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);
        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        ptrListView.setEmptyView(emptyView);

        ptrListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the page so the first page replaces the rows. Pull-up keeps the
                // counter that the last response advanced, so the next page is appended.
                mAdapter.setPageZero();
                mPresenter.requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestProductList();
            }
        });
        setAdapter();
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offsets by one because the pull-to-refresh list places a header row before the
                // adapter's items.
                ShopProductArr productArr = mAdapter.getList().get(position - 1);
                mPresenter.onListItemClick(productArr);
            }
        });
        // Tabs are attached before start() so the supplier response has a tab 0 to fill.
        initTagSelector();
        mPresenter.start();

    }

    protected void setAdapter() {
        // mAdapter is typed as ArrayListAdapter, so the cast is needed to register the operation
        // listener.
        mAdapter = new TeamProductManageListAdapter(getActivity(), contentView);
        ptrListView.setAdapter(mAdapter);
        ((TeamProductManageListAdapter) mAdapter).setOnOperateProductListener(this);

    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    @Override
    public void clearList() {
        mAdapter.clear();
    }

    @Override
    public void addAll(List<ShopProductArr> list) {
        mAdapter.addAll(list);
    }

    @Override
    public void onUpOrDown(ShopProductArr productArr) {

    }

    @Override
    public int getListCount() {
        return mAdapter.getCount();
    }

    @Override
    public void performEmpty(String tag_id) {
        // Callbacks can arrive after the fragment is detached, when getString would throw.
        if (!isAdded())
            return;
        if (TextUtils.isEmpty(tag_id)) {
            emptyText1.setText(getString(R.string.shop_no_product));
            emptyText2.setText(getString(R.string.hurryToAddProduct));
        } else {
            emptyText1.setText("");
            emptyText2.setText(R.string.noProductUnderTheTag);
        }
    }

    //查询商品列表回调
    @Override
    public void onGetShopProductArr(ShopProductArrResult result, String key, String tag_id) {
        updateSellingTagName(result.count, key);
        // Page 0 means a fresh query or a new filter, so the old rows are dropped before
        // appending.
        if (mAdapter.getPage() == 0)
            mAdapter.clear();
        mAdapter.addAll(result.product_arr);
        if (mAdapter.getCount() == 0)
            performEmpty(tag_id);
        // The page advances after every accepted response, even an empty one.
        mAdapter.pagePlusOne();
        ptrListView.onRefreshComplete();
        // A short page is taken as the last one. For example, 7 rows leaves only pull-down
        // enabled, while 10 or more keeps pull-up available for the next page.
        if (result.product_arr.size() < 10)
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void updateSellingTagName(int count, String category) {
    }

    @Override
    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    //置顶项目
    @Override
    public void onTop(ShopProductArr productArr) {
        mPresenter.requestTopAProduct(productArr);
    }

    //取消置顶项目
    @Override
    public void onTopCancel(ShopProductArr productArr) {
        mPresenter.requestTopCancelAProduct(productArr);
    }

    //删除团队商品
    @Override
    public void onDelete(ShopProductArr productArr) {
        mPresenter.onRequestDeleteProduct(productArr);
    }

    @Override
    public void removeProduct(ShopProductArr productArr) {
        mAdapter.remove(productArr);
    }

    //操作置顶成功
    @Override
    public void onTopSuccess(ShopProductArr productArr) {
        // Topping moves the product, so the list reloads from the first page rather than patching
        // the row.
        mAdapter.setPageZero();
        mPresenter.requestProductList();
    }

    //取消置顶成功
    @Override
    public void onTopCancelSuccess(ShopProductArr productArr) {
        mAdapter.setPageZero();
        mPresenter.requestProductList();
    }

    @Override
    public void onShare(ShopProductArr productArr) {
        mPresenter.onShare(productArr);
    }

    @Override
    public void onEdit(ShopProductArr productArr) {
        mPresenter.onEdit(productArr);
    }


    @Override
    public void pullToRefresh() {
        handler.postDelayed(refreshRunnable, 300);
    }


    //（备选）商品一级标签
    @Override
    public void setTags(List<ProductCategoryBean> data) {
        // Category data is replaced only for a non-empty list. "全部" is prepended so position 0
        // stays the unfiltered choice.
        if (Utils.isListNotEmpty(data)) {
            List<ProductCategoryBean> newData = new ArrayList<>();
            newData.add(new ProductCategoryBean(TAG_NAME_ALL));
            newData.addAll(data);
            // Index 2 is the category tab, matching case 2 in the presenter's onSelectTypeClick.
            shopProductSelectView.getTabView(2).getTagSelectorView().setData(newData);
        }
    }

    //（筛选）供应商集合
    @Override
    public void setSupplierTags(List<SupplierTagBean> supplierTagBeenList) {
        shopProductSelectView.getTabView(0).getTagSelectorView().setData(supplierTagBeenList);
    }

    @Override
    public void setPresenter(ShopProductListContract.ShopProductListPresenter presenter) {
        mPresenter = presenter;
    }


    //获取商品一级标签（备选）
    private void requestTags() {
        // Tag reloading is delegated to the host and skipped when the fragment is detached or
        // hosted elsewhere.
        if (isAdded() && getActivity() instanceof TeamShopProductManageActivity)
            ((TeamShopProductManageActivity) getActivity()).requestTags();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 204 from the product selection screen triggers both a list reload and a
        // category tag reload.
        if (requestCode == REQUEST_BSELECT_PRODUCT && resultCode == 204) {
            refresh();
            requestTags();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Because the presenter's onDestroy closes its share dialog, stopping the fragment also
        // tears that dialog down.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }


    public boolean dismissSortDialog() {
        // Returns true when an open tab dialog was closed, so the caller knows the action was
        // consumed.
        if (shopProductSelectView.isShowing()) {
            shopProductSelectView.dismissAll();
            return true;
        } else
            return false;
    }


    public void refresh() {
        mAdapter.setPageZero();
        requestProductList();
    }

    public void updateTag(ProductCategoryBean... productCategoryList) {
        // Inserts at index 1 so the leading "全部" entry stays first in the category tab.
        shopProductSelectView.getTabView(2).getTagSelectorView().getData().addAll(1, Arrays.asList(productCategoryList));
    }

    public void requestProductList() {
        mPresenter.requestProductList();
    }


    /**
     * Tab order fixes the indices the presenter switches on: 0 is supplier, 1 is sort and 2 is
     * category. Each tab starts with an "all" or default entry; the supplier and category tabs are
     * filled in later by setSupplierTags and setTags.
     */
    protected void initTagSelector() {
        //供应商
        List<SupplierTagBean> supplierTags = new ArrayList<>();
        //排序
        List<ProductCategoryBean> defaultSort = new ArrayList<>();
        //商品分类
        List<ProductCategoryBean> categoryTags = new ArrayList<>();
        categoryTags.add(new ProductCategoryBean(TAG_NAME_ALL));
        supplierTags.add(new SupplierTagBean("全部供应商"));
        defaultSort.add(new ProductCategoryBean(DEFAULT_SORT));
        defaultSort.add(new ProductCategoryBean(UPDATE_TIME_SORT));
        tagsDataList = new ArrayList<>();
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(supplierTags).setChangeAfterClicked(true).setDefaultTag("供应商"));
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(defaultSort).setChangeAfterClicked(false).setDefaultTag("排序"));
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(categoryTags).setChangeAfterClicked(true).setDefaultTag("分类"));
        shopProductSelectView.attach(tagsDataList);
        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tag_position, int dialog_position) {
                // tag_position indexes into the data of the tab at dialog_position, and that tab
                // index is passed to the presenter as tabIndex.
                DataBean tagBean = (DataBean) shopProductSelectView.getTabView(dialog_position).getTagSelectorView().getData().get(tag_position);
                mPresenter.onSelectTypeClick(dialog_position, tagBean);
            }
        });
        shopProductSelectView.setOnTagViewStatusChangedListener(onDialogStatusChangedListener);
    }
}
