/*
 * Builds an enterprise home screen: a pull-to-zoom scroll view with a header image, an
 * auto-scrolling banner, paged rows of metric items, a feature grid and a rotating two-line notice
 * ticker. initView reads the cached init-info JSON from preferences and stops early when it is
 * empty. Otherwise it sizes and wires the views, then starts the passport, top-list and
 * company-analysis requests. Their results come back through onResponseSuccess, keyed by an int
 * code, and fill in the metric values, the user's name and avatar, or the notice list. The ticker
 * shares topListCount between a Handler loop (animRunn, every 3200 ms) and two animation
 * listeners; startAnim and stopAnim guard it with animStarted and are tied to onResume and
 * onPause. Every scroll offset is passed to onScrollToAlpha, which fades the title bar background
 * in and out.
 */
package com.cyneren.wfx.module.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.enterprise.adapter.HomePageGridViewAdapter;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.OnScrollToAlphaHelper;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the message button, the avatar, the second notice line and the title. Every
 * other clickable view gets its own anonymous listener in initView.
 */
public class EnterpriseFragment extends BaseFragment implements View.OnClickListener {
    protected TextView titleTv;
    private View titleTvWrapper;
    protected TextView circleView;
    /**
     * Created in initView after the empty-info check, and used by requestCompanyAnalysis. It stays
     * null when initView returns early.
     */
    protected RequestController mController;

    protected RelativeLayout bannerLayout;
    protected InfiniteIndicator bannerViewPager;
    protected CircleIndicator bannerPagerIndicator;
    protected ViewPager homepageViewPager;
    protected View platformTitleLayout;
    protected View notifyLayout;
    protected View notifyLayout1;
    protected TextView notifyTv;
    protected TextView notifyTv2;
    protected ImageView notifyIvClose;
    protected NoScrollGridView homepageGridView;
    protected ImageView launchMiniIv;
    protected LinearLayout ll_jump_maia;
    protected LinearLayout ll_jump_mmzl;
    protected TextView tv_jump_qjl;

    protected ImageButton messageBtn;
    protected SimpleDraweeView userBackgroundIV;
    protected SimpleDraweeView userAvatarImage;
    protected TextView memberNickTv;
    protected TextView agencyLevelTv;
    protected ProgressBar loadingProgress;
    protected PullToZoomScrollViewEx mScrollView;

    /**
     * Holds one horizontal row per entry of hori_features. The list is handed as the pages to
     * HomeViewPagerAdapter.
     */
    protected List<LinearLayout> linearListViews;
    protected HttpInfo mInfo;
    protected EntHome mHome;
    protected HomePageGridViewAdapter mGridViewAdapter;
    /**
     * Holds every metric item across all pages in one flat list. Analysis responses are matched to
     * these items by feature name.
     */
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;
    /**
     * Holds the feature names sent with the company-analysis request. It is allocated once, sized
     * to the item count at that moment.
     */
    protected String[] companyAnalysisArr;

    protected CirclePageIndicator pagerIndicator;

    protected MyRequestController passportController;
    /**
     * Stays null until the notice list response is parsed, so startAnim does nothing before that.
     */
    protected List<TeamPostTopList> teamPostTopList;
    /**
     * Index of the notice shown in notifyTv. plusTopListCount wraps it back to 0 at the list size.
     */
    protected int topListCount = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    protected Handler animHandler = new Handler();
    /**
     * Set by startAnim and cleared by stopAnim. It stops a second startAnim from posting animRunn
     * again, which would start a second chain of 3200 ms ticks.
     */
    protected boolean animStarted;//判断已开始动画
    protected AlphaAnimation notifyTextAlphaAnim;
    protected TranslateAnimation notifyTextTranslateAnim;
    /**
     * Built on the first scroll and reused afterwards; only its t changes on each call.
     */
    protected OnScrollToAlphaHelper.OnScrollToAlphaParam onScrollToAlphaParam;

    /**
     * Both banner sizes are computed by setBannerPicHeightAndWidth before any view is sized. They
     * stay 0 if initView returns early.
     */
    protected int bannerPicHeight = 0;
    protected int bannerPicWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assembles the scroll view from three layouts inflated without a parent: a header, a zoomable
     * image and the main content. Their layout params therefore come from the scroll view's
     * setters. The header is set to full screen width and 250dp tall.
     */
    protected void loadViewForCode(View rootView) {
        mScrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.homepageSV);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homeheader_image, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_enterprise_maincontent, null, false);
        mScrollView.setHeaderView(headView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);
        // Parallax is turned off, so the zoom view does not scroll at a different speed from the
        // content.
        mScrollView.setParallax(false);
        // At a density of 3 this gives 750 px.
        int headerHeight = Utils.dp2px(getActivity(), 250);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(JalvadorApplication.mWidth, headerHeight);
        mScrollView.setHeaderLayoutParams(headerParams);
        // The progress bar shown here stays visible until onResponseSuccess or onResponseFail
        // hides it and ends the refresh.
        mScrollView.setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                loadingProgress.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }

    /**
     * The steps must run in this order. The banner size is computed before the banner views are
     * resized. loadViewForCode attaches the inflated layouts before their child views are looked
     * up. mController is created before requestCompanyAnalysis uses it. initHomeViewPager fills
     * companyAnalysisArr before requestCompanyAnalysis reads it.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        String cityStr = PreferenceUtil.getInstance().getInitInfoStr();
        MLog.d("STARTUP", "home setup" + cityStr);
        // With no cached info, every view field stays null. onResume and the unread-count handler
        // check for null because of this.
        if (TextUtils.isEmpty(cityStr))
            return;
        setBannerPicHeightAndWidth();
        loadViewForCode(rootView);
        mInfo = JSON.parseObject(cityStr, HttpInfo.class);
        MLog.e("QIYU UNREAD", "initView()");
        // Registered with true here and deregistered with false in onDestroyView, so the listener
        // lasts as long as the view.
        QiyuHelper.getInstance().addUnreadCountChangeListener(true);
        mHome = mInfo.ent_homepage;
        mController = new RequestController(this);
        passportController = new MyRequestController(this);
        passportController.requestNetDate_passport(new TreeMap<String, Object>(), PreferenceUtil.getInstance().getPassport_id());
        passportController.requestEnterpriseTopList();

        orderInfoItemLayouts = new ArrayList<OrderInfoItemLayout>();
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.bannerLayout);
        bannerViewPager = (InfiniteIndicator) rootView.findViewById(R.id.bannerViewPager);
        platformTitleLayout = rootView.findViewById(R.id.platformTitleLayout);
        notifyLayout = rootView.findViewById(R.id.notifyLayout);
        notifyLayout1 = rootView.findViewById(R.id.notifyLayout1);
        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // The closed flag is stored in preferences, so a notice bar the user closed stays hidden
        // on later visits.
        if(!preferenceUtil.getIsClosedNotice()){
            notifyLayout1.setVisibility(View.VISIBLE);
        }else {
            notifyLayout1.setVisibility(View.GONE);
        }

        // The container is 20dp taller than the picture. Example: a screen width of 1080 px at
        // density 3 gives a picture 1020 px wide and 255 px tall, inside a container 315 px tall.
        int bannerLayoutHeight = bannerPicHeight + Utils.dp2px(getActivity(), 20);
        // The cast requires the banner container's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.height = bannerLayoutHeight;
        bannerLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams bannerViewParams = (RelativeLayout.LayoutParams) bannerViewPager.getLayoutParams();
        bannerViewParams.height = bannerPicHeight;
        bannerViewParams.width = bannerPicWidth;
        bannerViewPager.setLayoutParams(bannerViewParams);
        messageBtn = (ImageButton) rootView.findViewById(R.id.messageBtn);
        messageBtn.setOnClickListener(this);
        circleView = (TextView) rootView.findViewById(R.id.msgCircle);
        // A null home or a null banner list makes initBanner hide the whole banner container.
        initBanner(mHome != null ? mHome.banners : null);

        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        titleTvWrapper = rootView.findViewById(R.id.titleTvWrapper);

        userBackgroundIV = (SimpleDraweeView) rootView.findViewById(R.id.userBackgroundIV);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);

        // Each scroll offset t is routed through the cached param object into the title fade.
        mScrollView.setExternalScrollChangedListener(new PullToZoomScrollViewEx.ExternalScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                onScrollToAlpha(getOnScrollToAlphaParam(t));
            }
        });

        userAvatarImage = (SimpleDraweeView) rootView.findViewById(R.id.userAvatarImage);
        userAvatarImage.setOnClickListener(this);
        memberNickTv = (TextView) rootView.findViewById(R.id.memberNickTv);
        agencyLevelTv = (TextView) rootView.findViewById(R.id.agencyLevelTv);
        homepageViewPager = (ViewPager) rootView.findViewById(R.id.homepageViewPager);
        notifyTv = (TextView) rootView.findViewById(R.id.notifyTv);
        notifyTv2 = (TextView) rootView.findViewById(R.id.notifyTv2);
        pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicator);
        notifyTv2.setOnClickListener(this);
        homepageGridView = (NoScrollGridView) rootView.findViewById(R.id.homepageGridView);
        launchMiniIv = (ImageView) rootView.findViewById(R.id.launch_mini_iv);
        notifyIvClose = (ImageView) rootView.findViewById(R.id.notifyIvClose);
        tv_jump_qjl = (TextView) rootView.findViewById(R.id.tv_jump_qjl);
        ll_jump_maia= (LinearLayout) rootView.findViewById(R.id.ll_jump_maia);
        ll_jump_mmzl= (LinearLayout) rootView.findViewById(R.id.ll_jump_mmzl);
        notifyIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the bar is hidden, so the choice persists even though
                // this is the only place the flag is set to true.
                preferenceUtil.setIsClosedNotice(true);
                notifyLayout1.setVisibility(View.GONE);
            }
        });
        tv_jump_qjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.LaunchMiniProgram(activity,"","","");
            }
        });
        ll_jump_maia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop mini program with the key for the current mode and a share URL
                // built from the stored shop id.
                UiHelper.LaunchMiniProgram(activity, JalvaDorConstant.getMode().getMiniprogramshopKey(), ServerUrl.SHOP.getShopMiniProgramShareUrl(PreferenceUtil.getInstance().getShopId()),"");
            }
        });
        ll_jump_mmzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the WeChat open SDK to launch a mini program page, passing the stored
                // supplier id as the query parameter of the path.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), JalvaDorConstant.getWEIXIN_APPID(false));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                JalvaDorConstant.SECRET_HEADER secret_header = JalvaDorConstant.getMode();
                req.userName = "MINI_PROGRAM_USER_NAME";
                req.path = "/pages/user/register?supplier_id="+PreferenceUtil.getInstance().getSupplierId();
                // The mini program type comes from the same mode object as the key used in the
                // shop jump.
                req.miniprogramType = secret_header.getMiniprogramType();
                wxapi.sendReq(req);
            }
        });

        // The placeholder stays in place if ent_info is null or until the supplier banner loads.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.drawable.banner_ent);
        linearListViews = new ArrayList<LinearLayout>();
        // Receives the same object as mHome, and hides the pager itself when that object is null.
        initHomeViewPager(mInfo.ent_homepage);
        if (mHome != null) {
            initGridView(mHome.features);
        }
        // Sends nothing when initHomeViewPager produced no item names.
        requestCompanyAnalysis();

        if (mInfo.ent_info != null) {
            // The banner URL is processed for the screen width and a height of 150dp.
            userBackgroundIV.setImageURI(Utils.qiniuUrlProcess(mInfo.ent_info.supplier_banner, JalvadorApplication.mWidth, Utils.dp2px(getActivity(), 150)));
            titleTv.setText(mInfo.ent_info.supplier_title);
            agencyLevelTv.setText(mInfo.ent_info.level_name);
            titleTv.setOnClickListener(this);//企业切换逻辑
        }
    }


    /**
     * EventBus subscriber. The red dot is shown only for a positive count, so zero or a negative
     * count hides it. The null check covers events that arrive before initView has found the view,
     * or after it returned early.
     */
    @Subscribe
    public void onEventMainThread(final UpdateUnreadCountEvent event) {
        if(circleView != null){
            circleView.setVisibility(event.count <= 0 ? View.GONE:View.VISIBLE);
        }
    }

    /**
     * Picks one of three bands by comparing the scroll offset t in px with minVal and maxVal, both
     * converted from dp. Between the two, the background alpha rises as t*255/max. Below min, the
     * background is transparent and the light icon and default text colour are used. At max or
     * above, the background is opaque and the dark icon and final text colour are used. Example at
     * density 3, where min is 30 px and max is 210 px: t=105 gives alpha 127, and t=30 gives 36.
     */
    public void onScrollToAlpha(OnScrollToAlphaHelper.OnScrollToAlphaParam param) {
        if (param.t < Utils.dp2px(JalvadorApplication.instance, param.maxVal) && param.t >= Utils.dp2px(JalvadorApplication.instance, param.minVal)) {
            // The middle band changes only the background. The icon and text colour stay as the
            // last outer band left them.
            int alphaVal = (int) (param.t * 255f / Utils.dp2px(JalvadorApplication.instance, param.maxVal));
            setViewAlpha(param.titleView, alphaVal);
        } else if (param.t < Utils.dp2px(JalvadorApplication.instance, param.minVal)) {
            messageBtn.setImageResource(R.drawable.icon_enterprise_msg);
            // isDefault chooses between the fixed light gray overload and the caller's own RGB
            // colour.
            if (param.isDefault) {
                setViewAlpha(param.titleView, 0);
            } else {
                setViewAlpha(param.titleView, 0, param.red, param.green, param.blue);
            }
            if (param.titleTextView != null) {
                param.titleTextView.setTextColor(param.defaultTextColor);
            }
        } else if (param.t >= Utils.dp2px(JalvadorApplication.instance, param.maxVal)) {
            messageBtn.setImageResource(R.drawable.icon_enterprise_msg_main);
            if (param.isDefault) {
                setViewAlpha(param.titleView, 255);
            } else {
                setViewAlpha(param.titleView, 255, param.red, param.green, param.blue);
            }
            if (param.titleTextView != null) {
                param.titleTextView.setTextColor(param.finalTextColor);
            }
        }
    }

    /**
     * The alpha is expected in the range 0 to 255, as Color.argb uses it.
     */
    protected void setViewAlpha(View view, int alpha, int red, int green, int blue) {
        view.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }

    /**
     * Uses the same 247,247,247 gray as setTitleAlpha, but applies it to whichever view is passed
     * in.
     */
    protected void setViewAlpha(View view, int alpha) {
        view.setBackgroundColor(Color.argb(alpha, 247, 247, 247));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.e("QIYU UNREAD", "onDestroyView()");
        QiyuHelper.getInstance().addUnreadCountChangeListener(false);
    }

    /**
     * Each banner becomes a Page whose id is its index as a string and whose image is data.img.
     * Clicking a page runs that banner's action. The pager loops endlessly and advances every 3000
     * ms. A null or empty list hides the whole banner container instead.
     */
    protected void initBanner(List<EntHome.Features> banners) {
        if (Utils.isListNotEmpty(banners)) {
            bannerViewPager.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
            // Images are loaded through Glide with centerCrop. initLoader is left empty because
            // load obtains Glide from the context on each call.
            bannerViewPager.setImageLoader(new ImageLoader() {
                @Override
                public void initLoader(Context context) {
                }

                @Override
                public void load(Context context, ImageView targetView, Object imgUrl) {
                    Glide.with(context).load(imgUrl).centerCrop().into(targetView);
                }
            });
            final List<Page> pages = new ArrayList<Page>();
            for (int i = 0; i < banners.size(); i++) {
                // Declared final so that each page's click listener captures the banner from its
                // own loop iteration.
                final EntHome.Features data = banners.get(i);
                Page page = new Page(String.valueOf(i), data.img, new OnPageClickListener() {
                    @Override
                    public void onPageClick(int position, Page page) {
                        data.actions.processAction(getActivity());
                    }
                });
                pages.add(page);
            }
            bannerViewPager.addPages(pages);
            bannerViewPager.setInfinite(true);
            bannerViewPager.setInterval(3000);
            // The indicator is cast to CircleIndicator, and is styled only when there is more than
            // one banner to page through.
            bannerPagerIndicator = (CircleIndicator) bannerViewPager.getPagerIndicator();
            if (banners.size() > 1){
                bannerPagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
                bannerPagerIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
                bannerPagerIndicator.setFillColor(getResources().getColor(R.color.white));
                bannerPagerIndicator.setStrokeWidth(0);
                bannerPagerIndicator.setCentered(true);
                bannerPagerIndicator.setSnap(true);
            }
            bannerViewPager.start();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built lazily on the first scroll. The colours go from white to color_333, and the band runs
     * from 10dp to 70dp. The title text and its wrapper are captured here, so this must not run
     * before initView has found them.
     */
    protected OnScrollToAlphaHelper.OnScrollToAlphaParam getOnScrollToAlphaParam(int t) {
        if (onScrollToAlphaParam == null) {
            onScrollToAlphaParam = new OnScrollToAlphaHelper.OnScrollToAlphaParam();
            onScrollToAlphaParam.defaultTextColor = getResources().getColor(R.color.white);
            onScrollToAlphaParam.finalTextColor = getResources().getColor(R.color.color_333);
            onScrollToAlphaParam.maxVal = 70;
            onScrollToAlphaParam.minVal = 10;
            onScrollToAlphaParam.titleTextView = titleTv;
            onScrollToAlphaParam.titleView = titleTvWrapper;
        }
        // Only t is updated. The same object is returned on every call, so a caller must not keep
        // it across scroll events.
        onScrollToAlphaParam.t = t;
        return onScrollToAlphaParam;
    }

    /**
     * A tapped cell looks up its feature through the adapter by position and runs that feature's
     * action with the host activity.
     */
    protected void initGridView(final List<EntHome.Features> features) {
        mGridViewAdapter = new HomePageGridViewAdapter(getActivity(), features);
        homepageGridView.setAdapter(mGridViewAdapter);
        homepageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EntHome.Features features = (EntHome.Features) mGridViewAdapter.getItem(position);
                features.actions.processAction(getActivity());
            }
        });
    }

    /**
     * The array is allocated only when it is still null, sized to the list at that moment. It is
     * then filled by index with each item's feature name. Example: two pages of three items give
     * six names in page order.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> linearLayouts) {
        if (companyAnalysisArr == null)
            companyAnalysisArr = new String[linearLayouts.size()];
        if (Utils.isListNotEmpty(linearLayouts)) {
            for (int i = 0; i < linearLayouts.size(); i++) {
                OrderInfoItemLayout layout = linearLayouts.get(i);
                companyAnalysisArr[i] = layout.getFeatures().name;
            }
        }
    }

    /**
     * Each inner list of hori_features becomes one page. Each item gets width 0 and weight 1, so
     * all items on a page share its width equally. A 1px by 30dp divider sits between neighbouring
     * items; for example, 4 items get 3 dividers. A null home or a null hori_features hides the
     * pager.
     */
    protected void initHomeViewPager(EntHome entHome) {
        if (entHome == null) {
            homepageViewPager.setVisibility(View.GONE);
            return;
        }
        if (entHome.hori_features == null) {
            homepageViewPager.setVisibility(View.GONE);
            return;
        }

        for (List<EntHome.HoriFeatures> list : entHome.hori_features) {
            final LinearLayout listView = new LinearLayout(getActivity());
            listView.setOrientation(LinearLayout.HORIZONTAL);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This single params object is reused for every item on the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(1, Utils.dp2px(getActivity(), 30));
            lineViewParams.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < list.size(); i++) {
                final EntHome.HoriFeatures horiFeatures = list.get(i);
                OrderInfoItemLayout itemLayout = new OrderInfoItemLayout(getActivity());
                itemLayout.setData(horiFeatures);
                listView.addView(itemLayout, layoutParams);
                orderInfoItemLayouts.add(itemLayout);
                // No divider is added after the last item.
                if (i < list.size() - 1) {
                    View lineView = new View(getActivity());
                    lineView.setBackgroundColor(getResources().getColor(R.color.color_4cffffff));
                    lineView.setLayoutParams(lineViewParams);
                    listView.addView(lineView);
                }
            }
            linearListViews.add(listView);
        }
        // Runs only after every page is built, so the names cover the items on all pages.
        setCompanyAnalysisArr(orderInfoItemLayouts);
        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(linearListViews);
        homepageViewPager.setAdapter(homeViewPagerAdapter);
        // A single page gets no indicator set up or bound.
        if (entHome.hori_features.size() > 1) {
            initViewPagerIndicator(pagerIndicator);
            pagerIndicator.setViewPager(homepageViewPager);
        }
    }

    /**
     * Gives the pager dots the same 3dp radius, colours, zero stroke, centring and snapping as the
     * banner indicator.
     */
    protected void initViewPagerIndicator(CirclePageIndicator pagerIndicator) {
        pagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
        pagerIndicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
        pagerIndicator.setFillColor(getResources().getColor(R.color.white));
        pagerIndicator.setStrokeWidth(0);
        pagerIndicator.setCentered(true);
        pagerIndicator.setSnap(true);
    }

    /**
     * Skips the request when no item names were collected. onResponseSuccess later matches the
     * response's keys against those same names.
     */
    protected void requestCompanyAnalysis() {
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) {
            mController.getCompanyAnalysis(PreferenceUtil.getInstance().getSupplierId(), companyAnalysisArr, "");
        }

    }

    /**
     * Builds the notice request from the stored shop, passport and supplier ids in a TreeMap,
     * which orders them by key. Its callback only logs the result. The pull-to-refresh indicator
     * is cleared only by onResponseSuccess or onResponseFail, which belong to the controller
     * requests started at the end of this method.
     */
    protected void onRefresh() {

        Map<String, String> requestData = new TreeMap<String, String>();
        requestData.put("b_id", PreferenceUtil.getInstance().getShopId());
        requestData.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        String supplierID = PreferenceUtil.getInstance().getSupplierId();
        requestData.put("supplier_id",supplierID);

        NetWorkManager.get()
                .url("/api/team_posts/club/team_posts/notice")
                .params(requestData)
                .buildRequest()
                .build()
                .execute(new BaseHttpCallBack<List<TeamPostTopList>>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onResponse(List<TeamPostTopList> response) {
                super.onResponse(response);
                // The list is only logged here. The ticker is fed from the notice response handled
                // in onResponseSuccess.
                MLog.e("EnterpriseFragment",response.toString());
            }
        });


        passportController.requestEnterpriseTopList();
        requestCompanyAnalysis();
    }

    /**
     * Colours titleTv itself, while the scroll fade colours titleTvWrapper.
     */
    protected void setTitleAlpha(int alpha) {
        titleTv.setBackgroundColor(Color.argb(alpha, 247, 247, 247));
    }

    @Override
    public void onResponseSuccess(int what, String response) {
        // Every successful response, whatever its code, first closes the loading dialog, ends the
        // refresh and hides the progress bar.
        super.onResponseSuccess(what, response);
        LoadingDialogController.getInstance().dismissProgressDialog();
        mScrollView.onRefreshComplete();
        loadingProgress.setVisibility(View.GONE);
        switch (what) {
            case 3260://开单分析
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only items whose feature name appears as a key are updated; the others keep
                    // their previous value. getString also returns numbers as text.
                    for (OrderInfoItemLayout itemLayout : orderInfoItemLayouts) {
                        EntHome.HoriFeatures horiFeatures = itemLayout.getFeatures();
                        if (jsonObject.has(horiFeatures.name)) {
                            String value = jsonObject.getString(horiFeatures.name);
                            itemLayout.setValue(value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4010://用户信息
                memberNickTv.setText(PreferenceUtil.getInstance().getNickName());
                int size = Utils.dp2px(getActivity(), 60);
                userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getAvatar(), size, size)));
                break;

            case 3110: //获取公告信息
                // The notice response is parsed with fastjson into the list the ticker reads.
                teamPostTopList = JSONArray.parseArray(response, TeamPostTopList.class);

                if(Utils.isListNotEmpty(teamPostTopList)){
                    notifyLayout.setVisibility(View.VISIBLE);
                    // The ticker is stopped before the index is reset, so no pending tick advances
                    // it on the new list. It then restarts from the first notice.
                    stopAnim();
                    topListCount = 0;
                    startAnim();
                }else{
                    // With no notices, the ticker is stopped and the bar is hidden.
                    stopAnim();
                    notifyLayout.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Advances the index with wrap-around; for a list of 3 the sequence is 0, 1, 2, 0. It does
     * nothing when the list is null or empty.
     */
    protected void plusTopListCount() {
        if (Utils.isListNotEmpty(teamPostTopList)) {
            topListCount++;
            if (topListCount >= teamPostTopList.size()) {
                topListCount = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending tick, so the loop does not keep posting while the fragment is paused.
        stopAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called before the null check, since startAnim does nothing until a notice list exists.
        // The check covers an initView that returned early.
        startAnim();
        if (memberNickTv == null || userAvatarImage == null)
            return;
        memberNickTv.setText(PreferenceUtil.getInstance().getNickName());
        int size = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getAvatar(), size, size)));
    }

    protected void startAnim() {
        if (Utils.isListNotEmpty(teamPostTopList) && !animStarted) {
            // Falls back to 0 when the index is past the end of the list. Both lines get the same
            // text, so the first fade and slide start from the current notice.
            int i = (topListCount < teamPostTopList.size()) ? topListCount : 0;
            notifyTv.setText(teamPostTopList.get(i).fetchTitleOrContent());
            notifyTv2.setText(teamPostTopList.get(i).fetchTitleOrContent());
            // post rather than postDelayed, so the first animation runs on the next loop pass
            // instead of 3200 ms later.
            animHandler.post(animRunn);
            animStarted = true;
        }
    }

    /**
     * The null checks let this run before initView has found the text views, for example from
     * onPause. clearAnimation also stops any fade or slide in progress.
     */
    protected void stopAnim() {
        if (notifyTv != null) {
            notifyTv.clearAnimation();
        }
        if (notifyTv2 != null) {
            notifyTv2.clearAnimation();
        }
        animHandler.removeCallbacks(animRunn);
        animStarted = false;
    }

    /**
     * Each tick starts one fade-and-slide pair and schedules the next tick 3200 ms later. The
     * chain continues until stopAnim removes the callback. 3200 ms is longer than the 1000 ms
     * slide and the 700 ms fade, so each pair ends before the next one begins.
     */
    protected Runnable animRunn = new Runnable() {
        @Override
        public void run() {
            startTopListAnimation();
            animHandler.postDelayed(animRunn, 3200);
        }
    };

    /**
     * Built once, then reused. It slides notifyTv up from 30dp below its place over 1000 ms. The
     * start listener advances the index and shows the next notice. The end listener copies that
     * notice into notifyTv2 so the next fade begins from it. Trace for notices A, B, C at index 0:
     * notifyTv2 fades out A while notifyTv slides in B, the index becomes 1, and notifyTv2 ends
     * holding B.
     */
    protected TranslateAnimation getNotifyTextTranslateAnim() {
        if (notifyTextTranslateAnim == null) {
            int fromYDelta = Utils.dp2px(getActivity(), 30);
            notifyTextTranslateAnim = new TranslateAnimation(0, 0, fromYDelta, 0);
            notifyTextTranslateAnim.setFillAfter(true);
            notifyTextTranslateAnim.setDuration(1000);
            notifyTextTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    plusTopListCount();
                    notifyTv.setText(teamPostTopList.get(topListCount).fetchTitleOrContent());
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyTv2.setText(teamPostTopList.get(topListCount).fetchTitleOrContent());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return notifyTextTranslateAnim;
    }

    /**
     * Built once, then reused. It fades notifyTv2 from fully visible to transparent over 700 ms
     * and sets it to GONE at the end. notifyTv2 can therefore only receive a tap during the fade.
     */
    protected AlphaAnimation getNotifyTextAlphaAnim() {
        if (notifyTextAlphaAnim == null) {
            notifyTextAlphaAnim = new AlphaAnimation(1, 0);
            notifyTextAlphaAnim.setDuration(700);
            notifyTextAlphaAnim.setFillAfter(true);
            notifyTextAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    notifyTv2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyTv2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return notifyTextAlphaAnim;
    }

    /**
     * isAdded stops a tick that fires after the fragment is detached from touching views and
     * resources. Both animations start together, so the old notice fades on top while the new one
     * slides in underneath.
     */
    protected void startTopListAnimation() {
        if (!isAdded())
            return;
        notifyTv2.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = getNotifyTextAlphaAnim();
        TranslateAnimation translateAnimation = getNotifyTextTranslateAnim();
        notifyTv2.startAnimation(alphaAnimation);
        notifyTv.startAnimation(translateAnimation);
    }

    @Override
    public void onResponseFail(String url, int what, String errorMsg) {
        // Any failure also ends the refresh and hides the progress bar, so the pull state does not
        // stay stuck.
        super.onResponseFail(url, what, errorMsg);
        mScrollView.onRefreshComplete();
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the four views that registered this fragment as their
        // listener.
        switch (v.getId()) {
            case R.id.messageBtn://消息
                Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.userAvatarImage://头像点击
                startActivity(new Intent(getActivity(), MyBasicInfoActivity.class));
                break;
            case R.id.notifyTv2:
                if (Utils.isListNotEmpty(teamPostTopList)) {
                    // While notifyTv2 is visible, topListCount has already moved on, so the
                    // notice before it is the one that was clicked.
                    TeamPostTopList team = teamPostTopList.get((topListCount - 1 + teamPostTopList.size()) % teamPostTopList.size());
                    if (!TextUtils.isEmpty(team.click_url1) && (team.click_url1.startsWith("http://") || team.click_url1.startsWith("https://"))) {
                        Intent intent = new Intent(getActivity(), YLBaseWebViewActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("KEY_URL", team.click_url1);
                        intent.putExtras(extras);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), IndexDetailActivity.class);
                        intent.putExtra("id", team.posts_id);
                        intent.putExtra("passport_id", team.passport_id);
                        intent.putExtra("b_id", team.b_id);

                        startActivity(intent);
                    }
                }
                break;
            case R.id.titleTv:
                // The enterprise selector opens only for a base enterprise. For other types, the
                // title click does nothing.
                if (EnterpriseTypeUtil.isBaseEnterprise()) {
                    UiHelper.startEnterpriseSelectActivity(getActivity(), false);
                }
                break;


        }

    }

    /**
     * The width is the screen width minus 20dp, and the height is a quarter of that width. Integer
     * division truncates the height; for example, 1020 px gives 255, and 1022 px also gives 255.
     */
    protected void setBannerPicHeightAndWidth(){
        bannerPicWidth = JalvadorApplication.mWidth - Utils.dp2px(getActivity(), 20);
        bannerPicHeight = bannerPicWidth / 4;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_main;
    }
}
