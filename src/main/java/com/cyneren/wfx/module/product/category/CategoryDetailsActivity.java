/*
 * Hosts two tabs of CategoryProductFragment for one category, one listing its products and one
 * listing the rest, and shows a product count on each tab. Both fragments get the category bean
 * from the launching intent and report counts back through CategoryFragmentListener. getCount sets
 * a tab's total after a load, while plusCount and minusCount shift one product between the two
 * totals after a move. Tapping the category name opens the tag editor, and a returned edit updates
 * the bean's name and tag id. Pressing back hands the bean, with its current count, back to the
 * caller.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.AnimSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.VerticalScrollTextSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:  分类详情
 */

public class CategoryDetailsActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager, ViewPager.OnPageChangeListener, CategoryFragmentListener {

    private List<BaseFragment> fragments = new ArrayList<>();
    private AnimSlidingTabLayout slidingTabLayout;
    private BaseSlidingTabAdapter adapter;
    /**
     * Key under which the category bean travels: in the intent, in both fragments' arguments and
     * in the result.
     */
    public static final String CATEGORYBEAN = "category_bean";
    /**
     * Result code set on every back press, whether or not anything changed.
     */
    public static final int RESULT_CATEGORY = 0x0039;
    private ProductCategoryBean bean = new ProductCategoryBean();
    private TextView tv_category;

    /**
     * Total for tab 1. The in-category total lives in bean.bp_count.
     */
    private int nonCategoryCount; // 保存非本分类数量

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_category_details;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("分类详情");
        // Must precede addFragments, which puts bean into both fragments' arguments.
        getIntentDate();
        addFragments();

        tv_category = (TextView) findViewById(R.id.tv_category);
        slidingTabLayout = (AnimSlidingTabLayout) findViewById(R.id.sliding_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter takes its pages and titles from this activity through getFragments and
        // getTabs.
        adapter = new BaseSlidingTabAdapter(this, this);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(this);
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);

        tv_bar_right_title.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        // When the intent carried no bean, name is null and the label keeps its layout text.
        if (bean.name != null) {
            tv_category.setText(bean.name);
        }
    }

    //    判断传递进来的分类是否为空
    private void getIntentDate() {
        // Falls back to an empty bean so later field reads never hit a null bean.
        bean = (ProductCategoryBean) getIntent().getSerializableExtra(CATEGORYBEAN);
        if (bean == null) {
            bean = new ProductCategoryBean();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the bean to the caller, including any name, tag_id and bp_count changes made on
        // this screen.
        Intent intent = new Intent();
        intent.putExtra(CATEGORYBEAN, bean);
        setResult(RESULT_CATEGORY, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_category:
                // Opens the tag editor with the current name and id. Its reply arrives in
                // onActivityResult.
                UiHelper.startEditProductTag(this, bean.name, bean.tag_id, EditProductTagActivity.REQUEST_CODE_EDIT_PRODUCT_CATEGORY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested. The returned name and tag id overwrite the bean's, so
        // onBackPressed reports them.
        if (resultCode == EditProductTagActivity.RESULT_CODE_EDIT_PRODUCT_CATEGORY && data != null) {
            ProductCategoryBean categoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
            if (categoryBean != null) {

                tv_category.setText(categoryBean.name);
                bean.tag_id = categoryBean.tag_id;
                bean.name = categoryBean.name;
            }
        }
    }

    void addFragments() {
        // Tab 0 gets isCategory true and tab 1 false. Neither is a team list, so both adapters
        // take the non-team request path.
        CategoryProductFragment one = new CategoryProductFragment();
        CategoryProductFragment another = new CategoryProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATEGORYBEAN, bean);
        bundle.putBoolean(BaseCategoryFragment.ISCATEGORY, true);
        bundle.putBoolean(BaseCategoryFragment.ISTEAM, false);
        one.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable(CATEGORYBEAN, bean);
        bundle2.putBoolean(BaseCategoryFragment.ISCATEGORY, false);
        bundle2.putBoolean(BaseCategoryFragment.ISTEAM, false);
        another.setArguments(bundle2);
        fragments.add(one);
        fragments.add(another);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        // Order matches the fragments list: index 0 is in-category, index 1 is the rest.
        return new String[]{"本分类商品", "非本分类商品"};
    }


    // 选中 下拉刷新
    @Override
    public void onPageSelected(int position) {
        // Re-applies the tab colours for the new selection.
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        BaseCategoryFragment fragment = (BaseCategoryFragment) adapter.getCurrentFragment(position);
        // Starts pull-to-refresh on the selected tab, whose listener reloads that list from page
        // zero through onPullDownToRefresh.
        fragment.setRefreshing();
    }


    //  更新产品数量
    @Override
    public void getCount(int count, boolean categoryenum) {
        // categoryenum true means the in-category list reported. For example, getCount(5, true)
        // followed by getCount(12, false) shows 5 on tab 0 and 12 on tab 1.
        if (categoryenum) {
            bean.bp_count = count;
        } else {
            nonCategoryCount = count;
        }
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.ALPHA, VerticalScrollTextSwitcher.AnimType.ALPHA);
    }

    @Override
    public void plusCount() {
        // A product moved into the category: from 5 and 12 the tabs become 6 and 11, with tab 0
        // scrolling up and tab 1 down.
        bean.bp_count += 1;
        nonCategoryCount -= 1;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.UP, VerticalScrollTextSwitcher.AnimType.DOWN);
    }

    @Override
    public void minusCount() {
        // The reverse move: 5 and 12 become 4 and 13, with tab 0 scrolling down and tab 1 up.
        bean.bp_count -= 1;
        nonCategoryCount += 1;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.DOWN, VerticalScrollTextSwitcher.AnimType.UP);
    }

    private void setSlidingTabLayoutTexts(boolean animated, VerticalScrollTextSwitcher.AnimType first, VerticalScrollTextSwitcher.AnimType second) {
        // Both counts are shown as plain decimal strings, at tab positions 0 and 1.
        slidingTabLayout.setAnimText(0, bean.bp_count + "", animated, first);
        slidingTabLayout.setAnimText(1, nonCategoryCount + "", animated, second);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
