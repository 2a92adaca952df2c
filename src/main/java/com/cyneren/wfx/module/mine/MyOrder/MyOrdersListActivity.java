/*
 * Hosts five order-list fragments in a ViewPager with a sliding tab strip, one per tab type, from
 * all orders to awaiting review. A title-bar popup picks all, procurement or purchasing orders.
 * The choice is kept in mCurOrderType and passed to the fragment on the current page, and every
 * page selection passes it again so a newly shown tab loads with the current type. The fragments
 * report pending and to-rate counts back through OnGetCountsListener, and this activity writes
 * them into tagged tab labels.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrderPopup;
import com.cyneren.wfx.module.mine.MyOrderSearchActivity;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersListActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, BaseOrdersListFragment.OnGetCountsListener {
    /**
     * Page positions of the five tabs; initFragments maps each one to the fragment's TAB_ constant
     * with the same number.
     */
    public static final int PENDING = 1;
    public static final int WAITING_FOR_SHIP = 2;
    public static final int SHIPPED = 3;
    public static final int FINISHED = 4;
    public static final int ALL = 0;

    private ViewPager ordersListViewPager;
    private SlidingTabLayout ordersListSlidingTabLayout;

    private OrderListPagerAdapter mPagerAdapter;
    private List<BaseOrdersListFragment> fragments;

    private MyOrderPopup myorderpopup;
    private RelativeLayout layout_title_bar_order;
    private TextView pendingNumTv;
    private TextView ratePendingNumTv;
    /**
     * Starts as ALL_ORDER, the fragment's default, so picking "all" first in the popup changes
     * nothing.
     */
    private int mCurOrderType = BaseOrdersListFragment.ALL_ORDER;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_orders_list;
    }

    @Override
    protected void initView() {
        super.initView();
        ordersListViewPager = (ViewPager) findViewById(R.id.ordersListViewPager);
        initTabLayout();
        initFragments();
        setUpTabColor();
        mPagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), fragments);
        ordersListViewPager.setAdapter(mPagerAdapter);
        ordersListSlidingTabLayout.setViewPager(ordersListViewPager);
        ordersListSlidingTabLayout.setOnPageChangeListener(this);

        // These views are found by the tags set in initTabLayout; if none is found the field stays
        // null, and the count callbacks check for that.
        pendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("pending");
        ratePendingNumTv = (TextView) ordersListSlidingTabLayout.findViewWithTag("rate_pending");
        TextView tvBarTitle = (TextView) findViewById(R.id.tv_bar_title);
        TextView tvBarRightTitle = (TextView) findViewById(R.id.tv_bar_right_title);
        layout_title_bar_order = (RelativeLayout) findViewById(R.id.layout_title_bar_order);
        CheckBox cb_title = (CheckBox) findViewById(R.id.cb_title);

        tvBarTitle.setText("全部订单");
        tvBarRightTitle.setBackgroundResource(R.drawable.topbar_search);
        tvBarRightTitle.setOnClickListener(this);

        myorderpopup = new MyOrderPopup(this, tvBarTitle, cb_title);
        // Popup index 0, 1 and 2 map to ALL_ORDER, PROCUREMENT_ORDER and PURCHASING_ORDER, and any
        // other index falls back to ALL_ORDER; picking the current type again does nothing.
        myorderpopup.setOnItemClickListener(new MyOrderPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                int orderType = BaseOrdersListFragment.ALL_ORDER;
                switch (index) {
                    case 0:
                        orderType = BaseOrdersListFragment.ALL_ORDER;
                        break;
                    case 1:
                        orderType = BaseOrdersListFragment.PROCUREMENT_ORDER;
                        break;
                    case 2:
                        orderType = BaseOrdersListFragment.PURCHASING_ORDER;
                        break;
                }
                if (mCurOrderType == orderType) {
                    return;
                }
                mCurOrderType = orderType;
                refreshOrderData(orderType);
            }
        });
        tvBarTitle.setOnClickListener(this);
        // The key_myorder_index extra picks the starting tab; a missing extra (-1) or a value
        // outside 0 to count-1 leaves the first page.
        int tabType = getIntent().getIntExtra("key_myorder_index", -1);
        if (tabType > -1 && tabType < mPagerAdapter.getCount()) {
            ordersListViewPager.setCurrentItem(tabType);
        }
    }

    private void initTabLayout() {
        ordersListSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.ordersListSlidingTabLayout);
        ordersListSlidingTabLayout.setmTabHeight(-1);
        ordersListSlidingTabLayout.setTabViewPaddingDips(0);
        ordersListSlidingTabLayout.setTabViewTextSize(15);
        ordersListSlidingTabLayout.setDistributeEvenly(true);
        ordersListSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.white));
        ordersListSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.color_777));
        ordersListSlidingTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Tags the pending tab (1) and the to-rate tab (4) so that their labels can be found and
        // updated with counts.
        ordersListSlidingTabLayout.setContentDescription(PENDING, "pending");
        ordersListSlidingTabLayout.setContentDescription(FINISHED, "rate_pending");
    }

    private void refreshOrderData(int orderType) {
        // Only the visible fragment is told of the new type; the others get it when their page is
        // selected through onPageSelected.
        BaseOrdersListFragment fragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
        fragment.onTopPopClick(orderType);
    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection passes on the current type, and the fragment reloads unless it
        // already has that type and a finished request. For every tab except all orders, this is
        // what starts the first load.
        refreshOrderData(mCurOrderType);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                startActivity(new Intent(this, MyOrderSearchActivity.class));
                break;
            case R.id.tv_bar_title:
                myorderpopup.Show(layout_title_bar_order);
                break;
        }
    }

    private void setUpTabColor() {
        ordersListSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                //指示器
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                //分割线
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // Builds the five fragments in page order; only the all-orders tab has
        // IS_REQUEST_ON_CREATE and loads on creation.
        fragments = new ArrayList<BaseOrdersListFragment>();
        for (int i = 0; i < 5; i++) {
            BaseOrdersListFragment fragment = null;
            switch (i) {
                case ALL:
                    fragment = new BaseOrdersListFragment();
                    Bundle allBundle = getFragmentBundle(BaseOrdersListFragment.TAB_ALL);
                    allBundle.putBoolean(BaseOrdersListFragment.IS_REQUEST_ON_CREATE, true);
                    fragment.setArguments(allBundle);
                    break;
                case PENDING:
                    fragment = new BaseOrdersListFragment();
                    fragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_PENDING));
                    break;
                case WAITING_FOR_SHIP:
                    fragment = new BaseOrdersListFragment();
                    fragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_WAITINGFORSHIP));
                    break;
                case SHIPPED:
                    fragment = new BaseOrdersListFragment();
                    fragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_FULFILLED));
                    break;
                case FINISHED:
                    fragment = new BaseOrdersListFragment();
                    fragment.setArguments(getFragmentBundle(BaseOrdersListFragment.TAB_RATE_PENDING));
                    break;
            }
            fragments.add(fragment);
        }
    }

    private Bundle getFragmentBundle(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseOrdersListFragment.KEY_TAB_TYPE, tabIndex);
        bundle.putBoolean("key_is_loadcache", true);
        return bundle;
    }

    @Override
    public void onGetPendingNum(int pendingNum) {
        if (pendingNumTv != null)
            pendingNumTv.setText(getNumToString("待支付", pendingNum));

    }

    @Override
    public void onGetRateCount(int count) {
        if (ratePendingNumTv != null)
            ratePendingNumTv.setText(getNumToString("待评价", count));
    }

    /**
     * Example: a count of 0 or below gives the label alone, 5 gives "待支付 (5)", and 150 gives "待支付
     * (99+)".
     */
    private String getNumToString(String str, int count) {
        if (count <= 0) {
            return str;
        } else if (count > 99) {
            return str + " (99+)";
        } else {
            return new StringBuilder(str).append(" (").append(count).append(")").toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only the fragment on the current page, whatever the request and result codes
        // are.
        BaseOrdersListFragment fragment = (BaseOrdersListFragment) mPagerAdapter.getItem(ordersListViewPager.getCurrentItem());
        fragment.onActivityResultRefresh();
    }
}
