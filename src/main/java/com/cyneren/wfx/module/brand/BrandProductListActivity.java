/*
 * Shows the products of one brand entry in three sorted tabs and offers a keyword search inside
 * that entry. The SpecialArrBean from the intent is the shared state. initView fills in a missing
 * supplier id from preferences, gives the same bean to three BrandProductListFragment tabs with
 * index 0, 1 and 2, and sets the title. onNewIntent swaps the bean and posts it on EventBus so the
 * tabs reload without being rebuilt. Submitting a search saves the key to history and starts
 * BrandSearchResultActivity with the bean's supplier and special ids.
 */
package com.cyneren.wfx.module.brand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.comm.event.BrandListEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.search.BrandSearchResultActivity;
import com.cyneren.wfx.module.view.widget.NoScollViewPager;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandProductListActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager {


    private BaseSlidingTabLayout mSlidingTabLayout;
    private NoScollViewPager mViewPager;
    private BaseSlidingTabAdapter tabAdapter;
    private BrandBean.SpecialArrBean specialBean;

    private List<BaseFragment> fragments = new ArrayList<>();
    private MaterialSearchView search_view;

    @Override
    protected void initView() {
        super.initView();
        // The "SpecialArrBean" extra is required; the bean is used right away without a null
        // check.
        specialBean = (BrandBean.SpecialArrBean) this.getIntent().getSerializableExtra("SpecialArrBean");
        if (TextUtils.isEmpty(specialBean.getSupplier_id())) {
            // The bean is changed before addFragments puts it into the tab arguments, so every tab
            // requests with a supplier id.
            specialBean.setSupplier_id(PreferenceUtil.getInstance().getSupplierId());
        }

        // tv_bar_right_title comes from BaseActivity. Registering this activity as its listener
        // routes taps to onClick, which opens the search.
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
        tv_bar_right_title.setOnClickListener(this);
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        // Suggestions are the saved search history, read again after each submit.
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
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
        // addFragments runs first so the list returned by getFragments is filled when setUpPager
        // attaches the adapter.
        addFragments();
        setUpPager();

        if (TextUtils.isEmpty(specialBean.getTitle())) {
            tv_bar_title.setText("商品列表");
        } else {
            tv_bar_title.setText(specialBean.getTitle());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragments still hold the old bean in their arguments; they get the new one only
        // through the event posted below.
        specialBean = (BrandBean.SpecialArrBean) intent.getSerializableExtra("SpecialArrBean");
        if (TextUtils.isEmpty(specialBean.getSupplier_id())) {
            specialBean.setSupplier_id(PreferenceUtil.getInstance().getSupplierId());
        }

        if (TextUtils.isEmpty(specialBean.getTitle())) {
            tv_bar_title.setText("商品列表");
        } else {
            tv_bar_title.setText(specialBean.getTitle());
        }
        // BrandProductListFragment handles this event by taking the new bean and reloading from
        // page 0 with its own sort order.
        EventBus.getDefault().post(new BrandListEvent(specialBean));

    }

    /**
     * Each tab gets its own bundle but the same bean object. The index picks the sort in
     * BrandProductListFragment.setOrderByValue: 0 is the default order, 1 sorts by updated_at and
     * 2 by sell_count, both descending.
     */
    void addFragments() {
        fragments.clear();
        BrandProductListFragment orderProductFragment = new BrandProductListFragment();
        BrandProductListFragment orderProductFragment1 = new BrandProductListFragment();
        BrandProductListFragment orderProductFragment2 = new BrandProductListFragment();
        Bundle orderProductBundle = new Bundle();
        orderProductBundle.putSerializable("SpecialArrBean", specialBean);
        orderProductBundle.putInt("index", 0);
        Bundle orderProductBundle1 = new Bundle();
        orderProductBundle1.putSerializable("SpecialArrBean", specialBean);
        orderProductBundle1.putInt("index", 1);
        Bundle orderProductBundle2 = new Bundle();
        orderProductBundle2.putSerializable("SpecialArrBean", specialBean);
        orderProductBundle2.putInt("index", 2);
        orderProductFragment.setArguments(orderProductBundle);
        orderProductFragment1.setArguments(orderProductBundle1);
        orderProductFragment2.setArguments(orderProductBundle2);
        fragments.add(orderProductFragment);
        fragments.add(orderProductFragment1);
        fragments.add(orderProductFragment2);
    }

    void setUpPager() {
        mViewPager = (NoScollViewPager) findViewById(R.id.viewpager);
        // The activity acts both as context and as the Pager that supplies getFragments and
        // getTabs.
        tabAdapter = new BaseSlidingTabAdapter(this, this);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mSlidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            search_view.showSearch();
        }
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_brand_list;
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        // The title order must match the index order given to the fragments in addFragments.
        return new String[]{"综合", "新品", "销量"};
    }

    private String[] getHistoryKey() {
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String key) {
        PreferenceUtil.saveKey(key);
    }

    /**
     * The key is saved before the suggestions are reloaded, so the new key already shows in the
     * history.
     */
    private void onSubmit(String key) {
        saveKey(key);
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());

        Intent intent = new Intent(this, BrandSearchResultActivity.class);
        intent.putExtra("supplier_id", specialBean.getSupplier_id());
        // The team id is passed empty and the typed key doubles as the result screen's title.
        intent.putExtra("key_team_id", "");
        intent.putExtra("special_id", specialBean.getSpecial_id());
        intent.putExtra("title", key);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes an open search first; only a back press with no open search leaves
        // the activity.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return;
        }
        super.onBackPressed();
    }

}
