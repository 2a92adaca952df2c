/*
 * Hosts the after-sales screen: a sliding tab strip over a ViewPager of five RefundTradeFragment
 * pages, one per refund status. initView builds the fragments first and configures the custom tab
 * view and colors. It then binds pager and tabs through a BaseSlidingTabAdapter that receives this
 * activity as its Pager, which supplies getTabs and getFragments. Fragments call back through
 * RefundTradeListener to toggle a tab's red dot, and onActivityResult refreshes the page whose
 * position equals the request code.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后
 *
 ***/
public class RefundTradeActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager,
                RefundTradeListener {


        private BaseSlidingTabLayout mTabLayout;
        private BaseSlidingTabAdapter mAdapter;
        /**
         * Indexed by tab position. The order must match getTabs and the status-to-index mapping in
         * RefundTradeFragment.
         */
        private List<BaseFragment> fragments;

        @Override
        protected int getContentViewRes() {
                return R.layout.activity_refund_trade;
        }

        @Override
        protected void initView() {
                super.initView();

                // Runs before the adapter is created, so getFragments returns a filled list rather
                // than null.
                addFragments();
                tv_bar_title.setText("售后");
                mTabLayout = (BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout);
                // Each tab is inflated from layout_refund_reade_tab with tv_title as its label;
                // controlRedDot later looks up tv_num inside the same tab view.
                mTabLayout.setCustomTabView(R.layout.layout_refund_reade_tab, R.id.tv_title);
                mTabLayout.setDistributeEvenly(false);
                mTabLayout.setMaxVisibleSize(4);
                initTabLayout();
                ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
                // With a limit of 3, the pager keeps up to three pages on each side of the current
                // one, so from the middle tab all five fragments stay alive.
                viewPager.setOffscreenPageLimit(3);
                mAdapter = new BaseSlidingTabAdapter(this, this);
                viewPager.setAdapter(mAdapter);
                mTabLayout.setViewPager(viewPager);
        }

        @Override
        public List<BaseFragment> getFragments() {
                return fragments;
        }

        /**
         * Creates five fragments, each carrying its status in its arguments. Tab 0 stores TAB_ALL,
         * which is null, so that fragment reads a null status.
         */
        void addFragments() {
                fragments = new ArrayList<>();
                //create fragments
                for (int i = 0; i < 5; i++) {
                        RefundTradeFragment fragment = new RefundTradeFragment();
                        Bundle bundle = new Bundle();
                        switch (i) {
                        case 0:
                                bundle.putString(RefundTradeFragment.REFUND_TRADE_STATUS, RefundTradeFragment.TAB_ALL);
                                break;
                        case 1:
                                bundle.putString(RefundTradeFragment.REFUND_TRADE_STATUS, RefundTradeFragment.TAB_APPLY);
                                break;
                        case 2:
                                bundle.putString(RefundTradeFragment.REFUND_TRADE_STATUS, RefundTradeFragment.TAB_REFUSED);
                                break;
                        case 3:
                                bundle.putString(RefundTradeFragment.REFUND_TRADE_STATUS, RefundTradeFragment.TAB_REFUNDED);
                                break;
                        case 4:
                                bundle.putString(RefundTradeFragment.REFUND_TRADE_STATUS, RefundTradeFragment.TAB_CLOSED);
                                break;
                        }
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                }
        }

        private void initTabLayout() {
                mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                        @Override
                        public SlidingTabIndicator getIndicator(int position) {
                                // The indicator and the selected title both use color_button, the
                                // title through SkinResourceUtil, and dividers are transparent.
                                return new SlidingTabIndicator(getResources().getColor(R.color.color_button));
                        }

                        @Override
                        public int getDividerColor(int position) {
                                return getResources().getColor(R.color.transparent);
                        }

                        @Override
                        public int getSelectedTitleColor(int position) {
                                return SkinResourceUtil.getColor(R.color.color_button);
                        }
                });

        }

        /**
         * Shows the tab's tv_num badge when count is positive and hides it for zero or less. Only
         * visibility changes here; the number text is not set.
         */
        private void controlRedDot(int position, int count) {
                final View tabView = mTabLayout.getSlidingTabStrip().getChildAt(position);
                final TextView tvNum = (TextView) tabView.findViewById(R.id.tv_num);
                if (count > 0) {
                        tvNum.setVisibility(View.VISIBLE);
                } else {
                        tvNum.setVisibility(View.GONE);
                }
        }

        @Override
        public String[] getTabs() {
                return new String[]{"全部", "待商家处理", "待买家处理", "退款成功", "退款关闭"};
        }

        /**
         * Called by a fragment with a tab position and a count; RefundTradeFragment sends position
         * 1 with the count returned for the apply tab.
         */
        @Override
        public void getApplyCount(int position, int count) {
                controlRedDot(position, count);

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // requestCode is read as a tab position into fragments, so it must lie between 0
                // and 4. That page then reloads starting from page 0.
                if (fragments != null && fragments.size() > 0) {
                        RefundTradeFragment fragment = (RefundTradeFragment) fragments.get(requestCode);
                        fragment.onRefresh();
                }
        }
}
