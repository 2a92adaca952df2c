/*
 * Hosts the shop tab: a ViewPager holds two custom page views, and a MagicIndicator tab strip is
 * kept in step with it. The start page comes from the "tab" argument, and on each resume it can be
 * overridden once by DataSource's pending shop tab. The fragment's resume, pause and destroy
 * callbacks are forwarded only to the first page view, through LifeCircleDelegateView. A
 * ShopCartFlagController drives the cart badge on the point view and is cancelled when the view is
 * torn down.
 */
package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ShopFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    @ViewInject(R.id.point)
    private TextView point;
    private ShopCartFlagController shopCartFlagController;

    private ViewPager mViewPager;
    private MagicIndicator mTabLayout;

    private ShopViewsPagerAdapter mAdapter;
    private List<BaseShopView> viewsInViewPager;
    private Fragment[] fragments;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        mViewPager = (ViewPager) contentView.findViewById(R.id.shopViewPager);
        mTabLayout = (MagicIndicator) contentView.findViewById(R.id.tabLayout);

        // List order fixes the page index: 0 is the recent-sale view and 1 the supplier product
        // view. The lifecycle forwarding below depends on index 0 being the recent-sale view.
        viewsInViewPager = new ArrayList<>();
        RecentSaleView recentSaleView = new RecentSaleView(getActivity(), false, false, false);
        MySupplierProductView mySupplierProductView = new MySupplierProductView(getActivity());

        viewsInViewPager.add(recentSaleView);
        viewsInViewPager.add(mySupplierProductView);

        mAdapter = new ShopViewsPagerAdapter(viewsInViewPager);
        mViewPager.setAdapter(mAdapter);

        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The tab count and titles mirror mAdapter, and tapping a title jumps the pager to that
        // index.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_777));
                colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                colorTransitionPagerTitleView.setText(mAdapter.getPageTitle(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 2dp line in a single colour. MODE_MATCH_EDGE sizes it to the title's edges.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                List<String> colorList = new ArrayList<>();
                colorList.add("#FF5236");
                indicator.setColorList(colorList);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }
            
        });

        mTabLayout.setNavigator(commonNavigator);
        // Pager scroll, selection and state events are passed to the MagicIndicator so the tab
        // strip follows swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mTabLayout.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mTabLayout.onPageScrollStateChanged(i);
            }
        });
        // Its task is cancelled in onDestroyView, so the badge controller lives only as long as
        // this view.
        shopCartFlagController = new ShopCartFlagController(point);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which selects the first page.
            int tab = getArguments().getInt("tab");
            mViewPager.setCurrentItem(tab);

        }




        // Both pages start loading when the view is built, not when they are first shown.
        viewsInViewPager.get(0).initRefresh();
        viewsInViewPager.get(1).initRefresh();

    }


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop;
    }

    @OnClick({R.id.shop_cart_txt, R.id.layout_search, R.id.btn_go_levle})
    private void onViewClick(View view) {
        switch (view.getId()) {

            // 搜索
            case R.id.layout_search:
                // Opens the recent-sale search screen with both arguments empty.
                UiHelper.startRecentSaleSearchActivity(getActivity(), "", "");
                break;
            // 购物车
            case R.id.shop_cart_txt:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shopCartFlagController.cancelTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart badge is refreshed only while the fragment is visible.
        if (isVisible()) {
            shopCartFlagController.displayShopCartFlag(this.activity);
        }
        // -1 means no pending tab. Resetting it after use makes each requested switch happen only
        // on the next resume.
        if (DataSource.getShopTab() != -1) {
            mViewPager.setCurrentItem(DataSource.getShopTab());
            DataSource.setShopTab(-1);
        }

        ((LifeCircleDelegateView)viewsInViewPager.get(0)).onViewResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((LifeCircleDelegateView)viewsInViewPager.get(0)).onViewDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        ((LifeCircleDelegateView)viewsInViewPager.get(0)).onViewPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
