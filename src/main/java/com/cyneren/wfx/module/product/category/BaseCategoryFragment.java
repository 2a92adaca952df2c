/*
 * Shows a pull-to-refresh product list for one category. initView reads the arguments, builds a
 * CategoryProductAdapter with the category ids and flags, attaches it, and then calls the
 * subclass's request for the first page. Pulling down resets the adapter's page to zero before it
 * requests again. Pulling up requests whatever page the adapter currently holds. When the hosting
 * context implements CategoryFragmentListener, it is kept and passed to the adapter so product
 * counts can be reported back.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

public abstract class BaseCategoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    protected PullToRefreshListView mListView;
    protected CategoryProductAdapter mAdapter;
    public static final String ISCATEGORY = "isCategory";  // 本分类
    public static final String ISTEAM = "isTeam";          // 团队商品
    protected boolean isCategory;                          // false 为 非本分类 | true 为 本分类
    protected boolean isTeam;                              // false 为 非团队 | true 为 团队
    protected String shop_id;
    protected ProductCategoryBean bean;
    protected CategoryFragmentListener mListener;          // 用于数量的更新

    /**
     * Only a host implementing CategoryFragmentListener is stored. Otherwise mListener stays null,
     * both here and in the adapter built from it.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CategoryFragmentListener) { // 用于数量更新
            mListener = (CategoryFragmentListener) context;
        }
    }

    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Must run before the adapter is built, because the adapter takes bean's tag and team ids
        // and both flags. The arguments must therefore carry the category bean.
        getBundle();
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshLV);
        mListView.setOnRefreshListener(this);
        mAdapter = new CategoryProductAdapter(getActivity(), bean.tag_id, bean.team_id, isCategory, isTeam, mListener);
        mListView.setAdapter(mAdapter);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无商品", R.drawable.empty_product);
        mListView.setEmptyView(emptyView);
        // Runs last, since the subclass request reads the adapter's page and fills mAdapter.
        request();
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ProductCategoryBean) bundle.getSerializable(CategoryDetailsActivity.CATEGORYBEAN);
            isCategory = bundle.getBoolean(ISCATEGORY);
            isTeam = bundle.getBoolean(ISTEAM);
        }
        // isCategory and isTeam stay false when the bundle or a key is missing. The shop id is
        // read either way.
        shop_id = PreferenceUtil.getInstance().getShopId();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.layout_category_product;
    }

    public void setRefreshing() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
    }

    //  下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the page makes the response handler clear the old rows before it adds the
        // first page.
        mAdapter.setPageZero();
        request();
    }

    //  上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No reset here: the adapter's page was advanced after the last successful load, so this
        // fetches the next page.
        request();
    }

    public abstract void request();
}
