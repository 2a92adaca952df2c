/*
 * Shows one team product tag with two tabs, one for products in that tag and one for products
 * outside it. Each tab is a TeamCategoryFragment that gets the same bean and a different
 * isCategory flag. The fragments report their totals through getCount and move single items
 * through plusCount and minusCount. The activity keeps these counts in bean.bp_count and
 * nonCategoryCount and shows them as animated tab badges. Tapping the tag name opens a team tag
 * editor, and going back returns the possibly changed bean to the caller.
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

public class TeamCategoryDetailsActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager, ViewPager.OnPageChangeListener, CategoryFragmentListener {

    /**
     * Key used for the incoming bean, for both fragments' arguments and for the bean returned on
     * back press.
     */
    public static final String CATEGORYBEAN = "category_bean";
    public static final int RESULT_CATEGORY = 57;

    private AnimSlidingTabLayout slidingTabLayout;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private BaseSlidingTabAdapter adapter;
    /**
     * Count of products outside this tag, shown on the second tab; unlike bp_count, it is not
     * stored in the bean.
     */
    private int nonCategoryCount;
    /**
     * Replaced in getIntentDate, which falls back to an empty bean, so it is not null after
     * initView.
     */
    private ProductCategoryBean bean = new ProductCategoryBean();
    private TextView tv_category;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_category_details;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("分类详情");
        // Must run before addFragments, so the fragment arguments carry the intent's bean and not
        // the empty default.
        getIntentDate();
        addFragments();
        tv_category = (TextView) findViewById(R.id.tv_category);
        slidingTabLayout = (AnimSlidingTabLayout) findViewById(R.id.sliding_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new BaseSlidingTabAdapter(this, this);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(this);
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        // Both clicks are routed to onClick, which handles tv_category here and passes other ids
        // to super.
        tv_bar_right_title.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        // An empty fallback bean has no name, so the layout's own text is kept.
        if (bean.name != null) {
            tv_category.setText(bean.name);
        }
    }

    private void getIntentDate() {
        bean = (ProductCategoryBean) getIntent().getSerializableExtra(CATEGORYBEAN);
        if (bean == null) {
            bean = new ProductCategoryBean();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(CATEGORYBEAN, bean);
        setResult(RESULT_CATEGORY, intent);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives any renamed tag and the updated bp_count.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_category:
                UiHelper.startEditTeamProductCategory(this, bean.name, bean.tag_id, bean.team_id, 301);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 303 from the editor copies the new name and tag_id into bean and the label; the
        // tab lists are not reloaded here.
        if (resultCode == 303) {
            if (data != null) {
                ProductCategoryBean productCategoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
                if (productCategoryBean != null)
                {
                    tv_category.setText(productCategoryBean.name);
                    bean.tag_id = productCategoryBean.tag_id;
                    bean.name = productCategoryBean.name;
                }
            }
        }
    }

    //page界面监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reapplies the tab colours, then asks the fragment just shown to refresh. The cast holds
        // because addFragments adds only TeamCategoryFragment instances.
        slidingTabLayout.setAnimColor(R.color.color_button, R.color.color_777);
        ((BaseCategoryFragment) adapter.getCurrentFragment(position)).setRefreshing();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both tabs use the same fragment class with separate Bundles; isCategory true lists products
     * in the tag and false lists those outside it. The order of adds must match getTabs and the
     * badge indices 0 and 1.
     */
    void addFragments() {
        BaseCategoryFragment belowTeamCategoryFragment = new TeamCategoryFragment();
        BaseCategoryFragment whithoutTeamCategoryFragment = new TeamCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATEGORYBEAN, bean);
        bundle.putBoolean("isCategory", true);
        bundle.putBoolean("isTeam", true);
        belowTeamCategoryFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(CATEGORYBEAN, bean);
        bundle1.putBoolean("isCategory", false);
        bundle1.putBoolean("isTeam", true);
        whithoutTeamCategoryFragment.setArguments(bundle1);
        fragments.add(belowTeamCategoryFragment);
        fragments.add(whithoutTeamCategoryFragment);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        // Titles in the same order as the fragments list.
        return new String[]{"本分类商品", "非本分类商品"};
    }

    @Override
    public void getCount(int count, boolean isCategory) {
        if (isCategory) {
            bean.bp_count = count;
        } else {
            nonCategoryCount = count;
        }
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.ALPHA, VerticalScrollTextSwitcher.AnimType.ALPHA);
    }

    @Override
    public void plusCount() {
        bean.bp_count++;
        nonCategoryCount--;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.UP, VerticalScrollTextSwitcher.AnimType.DOWN);
    }

    @Override
    public void minusCount() {
        bean.bp_count--;
        nonCategoryCount++;
        setSlidingTabLayoutTexts(true, VerticalScrollTextSwitcher.AnimType.DOWN, VerticalScrollTextSwitcher.AnimType.UP);
    }

    /**
     * Tab 0 shows bean.bp_count and tab 1 shows nonCategoryCount, each with its own animation
     * direction.
     */
    private void setSlidingTabLayoutTexts(boolean anim, VerticalScrollTextSwitcher.AnimType catAnim, VerticalScrollTextSwitcher.AnimType nonCatAnim) {
        slidingTabLayout.setAnimText(0, "" + bean.bp_count, anim, catAnim);
        slidingTabLayout.setAnimText(1, "" + nonCategoryCount, anim, nonCatAnim);
    }
}
