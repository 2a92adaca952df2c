/*
 * Builds a screen with an image carousel, an optional category menu and a tab strip over a pager
 * of child fragments, all inside a pull-to-refresh layout under an app bar. initView reads the
 * tab, banner and category lists once through loadDataSource, and only then builds the fragments,
 * adapter, carousel and tab strip from them, so those steps depend on that order. The fragments
 * list, the tab list and the pager share indexes: position i in each is the same tab. A pull is
 * handed to the visible child, which reports back through onRefreshComplete, and app bar offsets
 * decide whether pulling is allowed at all.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshFrameLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NewMaterialMainFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        BaseFragment.OnRefreshCompleteListener{

    private MagicIndicator mMaterialTabLayout;
    private InfiniteIndicator mMaterialViewPager;
    private CircleIndicator mMaterialIndicator;
    private ViewPager materialMenu;
    private PullToRefreshFrameLayout pull_layout;

    /**
     * Set only when the category list is non-empty; otherwise the materialMenu view is removed
     * from its parent and this stays null.
     */
    private MaterialMenu.MaterialMenuConfig materialMenuConfig;
    private List<HttpMaterialTabBean.ApptabListBean> apptabListBeen;
    private List<HttpMaterialBanner.BannersBean> bannersBeanList;
    private List<HttpMaterialProduct.GoodscatListBean> goodscatListBeen;
    private ViewPager material_page;
    private ViewGroup layout_search_input;
    private List<Fragment> fragments;
    private AppBarLayout appbar;
    /**
     * Carousel height in pixels, computed in initView and passed again with each banner's image
     * URL.
     */
    private int bannerHeight;
    /**
     * True when every tab title fits across the screen; it switches the strip to equal-width
     * titles and a fixed-width indicator line.
     */
    private boolean appTabAdjustMode = false;

    @Override
    public void initView(View view) {
        super.initView(view);

        mMaterialTabLayout = view.findViewById(R.id.detail_tabs);
        layout_search_input = view.findViewById(R.id.layout_search_input);
        mMaterialViewPager = view.findViewById(R.id.viewpager);
        materialMenu = view.findViewById(R.id.materialMenu);
        material_page = view.findViewById(R.id.material_page);
        appbar = view.findViewById(R.id.appbar);
        pull_layout = view.findViewById(R.id.pull_layout);


        // Height follows the screen width at a fixed ratio, rounded up: a 1080 px wide screen
        // gives 1080 / 2.7777… = 388.8, so 389 px.
        bannerHeight = (int) Math.ceil(JalvadorApplication.mWidth * 1.0/ 2.7777777777777777777777777777778);
        // The 110 dp floor wins only on narrow screens; at density 3 it is 330 px, so the 389 px
        // above is kept.
        int bannerMinHeight = Utils.dp2px(getActivity(),110);
        if(bannerHeight < bannerMinHeight){
            bannerHeight = bannerMinHeight;
        }
        mMaterialViewPager.getLayoutParams().height = bannerHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pull_layout.setNestedScrollingEnabled(true);
        }
        pull_layout.setNestedScroll(true);
        pull_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // With no tabs there is no child to refresh, so the spinner is closed at once
                // instead of being left running.
                if (!Utils.isListNotEmpty(fragments)) {
                    pull_layout.onRefreshComplete();
                    return;
                }
                // The pager's current item indexes fragments directly because the adapter serves
                // fragments.get(position); every child must implement MainActivity.Refreshable or
                // this cast throws ClassCastException. The child later ends the spinner through
                // onRefreshComplete.
                MainActivity.Refreshable fragment = (MainActivity.Refreshable) fragments.get(material_page.getCurrentItem());
                fragment.refresh();
            }
        });

        layout_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),FindMainSearchActivity.class);
                startActivity(intent);
            }
        });

        // Must run before loadFragments, the menu setup, initMaterialViewPager and initTabLayout,
        // which all read the lists it fills.
        loadDataSource();

        loadFragments();
        //分类
        if (Utils.isListNotEmpty(goodscatListBeen)) {
            // Without categories the menu view is taken out of the layout entirely, so it takes no
            // room.
            materialMenuConfig = new MaterialMenu.MaterialMenuConfig(getContext(), materialMenu, goodscatListBeen);
        } else {
            ((ViewGroup)materialMenu.getParent()).removeView(materialMenu);
        }

        // The adapter reads the fragments list filled just above; an empty list gives an empty
        // pager.
        material_page.setAdapter(new MaterialAdapter(getChildFragmentManager()));
        initMaterialViewPager();
        initTabLayout();

    }

    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Decided before the navigator adapter is attached because the indicator mode depends on
        // it.
        appTabAdjustMode = checkTabScrollMode();
        commonNavigator.setAdjustMode(appTabAdjustMode);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Zero tabs when the list is null or empty, so getTitleView is never asked for an
                // index in that case.
                return Utils.isListNotEmpty(apptabListBeen) ? apptabListBeen.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(apptabListBeen.get(index).getName());
                // 15 sp matches the size checkTabScrollMode measures with, so its fit test agrees
                // with the drawn titles.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333));
                simplePagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click moves the pager; the page listener below carries pager
                        // movement back to the strip, keeping both in step.
                        material_page.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                // When tabs share the width evenly, the line gets a fixed 72 dp width; otherwise
                // the indicator's default mode is kept.
                if(appTabAdjustMode){
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(UIUtil.dip2px(context, 72));
                }
                // A one-entry colour list gives the line the same colour on every tab.
                List<String> list = new ArrayList<>();
                list.add("#FF5236");
                indicator.setColorList(list);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        mMaterialTabLayout.setNavigator(commonNavigator);
        // Forwards every pager callback to the MagicIndicator, so the highlight and line follow
        // swipes as well as title clicks.
        material_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMaterialTabLayout.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMaterialTabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMaterialTabLayout.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Returns true, letting tabs share the screen evenly, when the summed width of every title at
     * 15 sp plus 10 dp padding on each side stays within the screen width, and also when there are
     * no tabs. It returns false as soon as the running sum passes the width. Example at density 3:
     * padding is 30 px per side, so four titles 90 px wide cost 4 × (90 + 60) = 600 px, under
     * 1080, giving true.
     */
    private boolean checkTabScrollMode() {
        if(!Utils.isListNotEmpty(apptabListBeen)){
            return true;
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        int tabPadding = Utils.dp2px(getActivity(),10);

        int dynamicWidth = 0;
        for (HttpMaterialTabBean.ApptabListBean item : apptabListBeen) {
            // 累加标签文字宽度和内边距，超出屏幕宽度则不能均分
            Rect textBounds = new Rect();
            textPaint.getTextBounds(item.getName(),0,item.getName().length(),textBounds);
            dynamicWidth += textBounds.width();
            dynamicWidth += tabPadding * 2;
            if(dynamicWidth > JalvadorApplication.mWidth){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRefreshComplete() {
        // Closing waits 600 ms after the child reports completion, so the refresh indicator stays
        // visible briefly even after a fast load.
        pull_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_layout.onRefreshComplete();
            }
        },600);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded; pulling is enabled only then, so a refresh
        // cannot start while the bar is partly or fully collapsed.
        pull_layout.setVerticalOffset(verticalOffset);
        pull_layout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onDestroy; the null check there covers a fragment
        // destroyed before initView assigned appbar.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroy() {
        if(appbar != null){
            appbar.removeOnOffsetChangedListener(this);
        }
        super.onDestroy();
    }

    private void loadDataSource() {
        // Any of these lists may come back null or empty; later code guards with
        // Utils.isListNotEmpty or works from counts that are then zero.
        apptabListBeen = CommonUtils.getApptabList();
        bannersBeanList = CommonUtils.getMaterialBanner();
        goodscatListBeen = CommonUtils.getMaterialGoodscatListBeen();
    }

    private void initMaterialViewPager() {
        mMaterialViewPager.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        // The loader is installed before the empty check, so the carousel gets it even when no
        // banner exists.
        mMaterialViewPager.setImageLoader(new ImageLoader() {
            @Override
            public void load(Context context, ImageView imageView, Object uri) {
                Glide.with(context).load(uri).centerCrop().into(imageView);
            }

            @Override
            public void initLoader(Context context) {

            }
        });

        // With no banners the method stops here, so start() is not reached and the carousel shows
        // no pages.
        if(!Utils.isListNotEmpty(bannersBeanList)){
            return;
        }

        List<Page> pageList = new ArrayList<>();
        int size = bannersBeanList.size();
        for (int i = 0; i < size; i++) {
            HttpMaterialBanner.BannersBean bannersBean = bannersBeanList.get(i);
            Page page = new Page(String.valueOf(i),Utils.qiniuUrlProcess(bannersBean.getPic(), JalvadorApplication.mWidth,bannerHeight),new OnPageClickListener() {
                @Override
                public void onPageClick(int currentItem, Page page) {
                    // currentItem is used as an index into bannersBeanList, which matches because
                    // pages were added in list order; the banner's action type and parameter are
                    // passed to WebViewProcessHelper.
                    HttpMaterialBanner.BannersBean.ActionBean bannerAction =  bannersBeanList.get(currentItem).getAction();
                    WebViewProcessHelper.processUrl(getContext(), bannerAction.getAction_type(),bannerAction.getAction_param());
                }
            });
            pageList.add(page);
        }


        mMaterialViewPager.addPages(pageList);
        // Pages loop endlessly and advance every 3000 ms; the pager indicator is then cast to
        // CircleIndicator so its dots can be styled.
        mMaterialViewPager.setInfinite(true);
        mMaterialViewPager.setInterval(3000);
        mMaterialIndicator = (CircleIndicator) mMaterialViewPager.getPagerIndicator();
        if (pageList.size() > 0) {
            mMaterialIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
            mMaterialIndicator.setPageColor(getResources().getColor(R.color.color_33000000));
            mMaterialIndicator.setFillColor(getResources().getColor(R.color.white));
            mMaterialIndicator.setStrokeWidth(0);
            mMaterialIndicator.setCentered(true);
            mMaterialIndicator.setSnap(true);
        }
        mMaterialViewPager.start();
    }


    private void loadFragments() {
        // Created before the empty check so it is never null afterwards; the adapter's getCount
        // and onRefresh rely on that.
        fragments = new ArrayList<>();
        if(!Utils.isListNotEmpty(apptabListBeen)){
            return;
        }

        for (HttpMaterialTabBean.ApptabListBean item : apptabListBeen) {
            // The tag picks the child type: "dynamic" gives a post list, "discovery" a discovery
            // page keyed by the tab id, and any other tag a web view loading the tab's action URL.
            // Each child registers this fragment as its refresh-complete listener, and fragments
            // keeps tab order.
            if(item.getApp_unique_tag().equals("dynamic")){
                PostFragment postFragment = PostFragment.newInstance(false,true,true);
                postFragment.setOnRefreshCompleteListener(this);
                fragments.add(postFragment);
            }else if(item.getApp_unique_tag().equals("discovery")){
                NewDiscoveryFragment newDiscoveryFragment = NewDiscoveryFragment.getInstance(item.getId());
                newDiscoveryFragment.setOnRefreshCompleteListener(this);
                fragments.add(newDiscoveryFragment);
            } else{
                YLBaseWebViewFragment dynamicFragment = YLBaseWebViewFragment.newInstance(false,true,item.getAction_url(),true,false);
                dynamicFragment.setOnRefreshCompleteListener(this);
                YLBaseWebViewPresenter baseWebViewPresenter = new YLBaseWebViewPresenter(dynamicFragment,getActivity());
                fragments.add(dynamicFragment);
            }

        }
    }

    @Override
    protected int getChildFragmentLayout() {
        // Layout resource this fragment returns to BaseFragment for its content.
        return R.layout.material_combination_view;
    }


    /**
     * Serves the prebuilt fragments by position, with titles taken from apptabListBeen at the same
     * index.
     */
    public class MaterialAdapter extends FragmentPagerAdapter {

        public MaterialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment restored by the FragmentManager instead
            // of calling getItem; writing it back keeps onRefresh talking to the instance actually
            // shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return apptabListBeen.get(position).getName();
        }
    }

}
