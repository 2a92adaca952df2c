/*
 * Fills a zoomable pull-to-refresh header with the stored nickname and avatar, a banner image and
 * a ViewPager of feature items, then writes values into those items from a JSON reply.
 * updateHeaderView builds one horizontal row per inner list of entHome.hori_features and records
 * each item's feature name in companyAnalysisArr. requestCompanyAnalysis sends those names through
 * a RequestController, and updateCompanyAnalysis later matches JSON keys against the same item
 * views. A pull refresh shows the progress bar given through setLoadingProgress and notifies the
 * onMineHeadViewRefresh listener. The item list and name array are rebuilt on each header update,
 * so a request must follow updateHeaderView to carry the current names.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor looks up its child views by id right after super(), so the layouts named by the
 * three resource getters at the end must already be attached and must contain those ids.
 */
public class MineHeaderView extends ZoomPullToRefreshHeadView {
    /**
     * Public, and also set through the chaining setter; refresh() checks it for null before
     * calling it.
     */
    public onMineHeadViewRefresh onMineHeadViewRefresh;

    /**
     * Every item view across all pages, in page order; index i lines up with
     * companyAnalysisArr[i].
     */
    private List<OrderInfoItemLayout> orderInfoItemLayouts = new ArrayList<>();
    /**
     * One horizontal row per page, handed to HomeViewPagerAdapter as its page list.
     */
    private List<LinearLayout> linearListViews = new ArrayList<>();
    private String[] companyAnalysisArr;//存储企业分析的代码字符串
    private ProgressBar loadingProgress;
    private ViewGroup bottomLayout;
    private ViewPager homepageViewPager;
    private ViewGroup topLayout;
    private CirclePageIndicator pagerIndicator;
    private SimpleDraweeView userAvatarImage;
    private TextView memberNickTv;
    private TextView agencyLevelTv;
    private SimpleDraweeView userBackgroundIV;
    /**
     * Pixel size passed to Utils.qiniuUrlProcess as both width and height of the avatar.
     */
    private int width_pic = 140;

    public MineHeaderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
        homepageViewPager = (ViewPager) findViewById(R.id.homepageViewPager);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
        topLayout = (ViewGroup) findViewById(R.id.topLayout);
        userAvatarImage = (SimpleDraweeView) findViewById(R.id.userAvatarImage);
        memberNickTv = (TextView) findViewById(R.id.memberNickTv);
        agencyLevelTv = (TextView) findViewById(R.id.agencyLevelTv);
        userBackgroundIV = (SimpleDraweeView) findViewById(R.id.userBackgroundIV);
        userBackgroundIV.setBackgroundResource(R.drawable.top_default_bg_blur);
        userAvatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor must be a BaseActivity, or this cast fails
                // on click.
                UiHelper.startBasicInfo((BaseActivity) context);
            }
        });
        // Hidden from the start; nothing in this class makes it visible again.
        agencyLevelTv.setVisibility(View.GONE);
    }

    /**
     * Reads nickname and avatar from the PreferenceUtil singleton rather than from a server reply,
     * so call it after those values are stored.
     */
    public void updateAvatar() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        memberNickTv.setText(preferenceUtil.getNickName());
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(preferenceUtil.getAvatar(), width_pic, width_pic)));
    }

    public void updateHeaderView(HttpInfo httpInfo) {
        if (httpInfo == null) {
            return;
        }
        // Only httpInfo is null-checked; ent_info must be non-null here. The banner is requested
        // at 200 by 150.
        userBackgroundIV.setImageURI(Uri.parse(Utils.qiniuUrlProcess(httpInfo.ent_info.supplier_banner, 200, 150)));
        initHomeViewPager(httpInfo.ent_homepage);
    }

    private void initHomeViewPager(EntHome entHome) {
        if (entHome == null) {
            return;
        }
        Context context = getContext();
        // Divider height, 30dp converted to pixels.
        int height = Utils.dp2px(context, 30);
        LinearLayout.LayoutParams layoutParams;
        // The member lists are cleared first, so calling this again rebuilds pages and items.
        orderInfoItemLayouts.clear();
        linearListViews.clear();
        // Each inner list becomes one page. For example, lists of 3 and 2 features give two pages,
        // five item views and 2 + 1 dividers.
        for (List<EntHome.HoriFeatures> features : entHome.hori_features) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Zero width with weight 1 splits a row evenly among its items; one params object is
            // shared by every item in the row.
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Dividers are 1px wide and 30dp tall, centred vertically in the row.
            LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(1, height);
            divider.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < features.size(); i++) {
                OrderInfoItemLayout orderInfoItemLayout = new OrderInfoItemLayout(context);
                orderInfoItemLayout.setData(features.get(i));
                linearLayout.addView(orderInfoItemLayout, layoutParams);
                orderInfoItemLayouts.add(orderInfoItemLayout);
                // Skips the last index, so n items get n-1 dividers.
                if (i < features.size() - 1) {
                    View line = new View(context);
                    line.setBackgroundColor(getResources().getColor(R.color.color_4cffffff));
                    line.setLayoutParams(divider);
                    linearLayout.addView(line);
                }
            }
            linearListViews.add(linearLayout);
        }
        // Captures the names in the same order as orderInfoItemLayouts, which
        // updateCompanyAnalysis relies on.
        setCompanyAnalysisArr(orderInfoItemLayouts);
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(linearListViews);
        homepageViewPager.setAdapter(adapter);
        // The indicator is styled and bound only when there is more than one page; a single page
        // leaves it untouched.
        if (entHome.hori_features.size() > 1) {
            initViewPagerIndicator(pagerIndicator);
            pagerIndicator.setViewPager(homepageViewPager);
        }
    }

    private void initViewPagerIndicator(CirclePageIndicator indicator) {
        // Dots are 3dp in radius, unselected color_b2ffffff, selected white, with no stroke and
        // centred.
        indicator.setRadius(Utils.dp2pxFloat(getContext(), 3));
        indicator.setPageColor(getResources().getColor(R.color.color_b2ffffff));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(0);
        indicator.setCentered(true);
        indicator.setSnap(true);
    }

    /**
     * 设置企业分析数组，在请求之前用
     */
    private void setCompanyAnalysisArr(List<OrderInfoItemLayout> itemLayouts) {
        // The array is resized whenever the number of items changes.
        if (companyAnalysisArr == null || companyAnalysisArr.length != itemLayouts.size()) {
            companyAnalysisArr = new String[itemLayouts.size()];
        }
        // With no items the array has length 0, so requestCompanyAnalysis sends nothing.
        if (Utils.isListNotEmpty(itemLayouts)) {
            for (int i = 0; i < itemLayouts.size(); i++) {
                companyAnalysisArr[i] = itemLayouts.get(i).getFeatures().name;
            }
        }
    }

    @Override
    protected int getHeaderViewHeight() {
        // Only delegates; the height comes from the superclass.
        return super.getHeaderViewHeight();
    }

    @Override
    protected void refresh() {
        // The superclass refresh runs first; the progress bar and the listener are both optional.
        super.refresh();
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);//显示
        }
        if (onMineHeadViewRefresh != null) {
            onMineHeadViewRefresh.onRefresh();
        }
    }

    public void requestCompanyAnalysis(RequestController requestController) {
        // Skips the request until updateHeaderView has built a non-empty name array. The first and
        // third arguments are empty strings.
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) {
            requestController.getCompanyAnalysis("", companyAnalysisArr, "");
        }
    }

    public onMineHeadViewRefresh getOnMineHeadViewRefresh() {
        return onMineHeadViewRefresh;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public MineHeaderView setOnMineHeadViewRefresh(onMineHeadViewRefresh onMineHeadViewRefresh) {
        this.onMineHeadViewRefresh = onMineHeadViewRefresh;
        return this;
    }

    public ProgressBar getLoadingProgress() {
        return loadingProgress;
    }

    public MineHeaderView setLoadingProgress(ProgressBar loadingProgress) {
        this.loadingProgress = loadingProgress;
        return this;
    }

    /**
     * newValue must be a JSON object keyed by feature name. For example, {"sales":"12"} updates
     * only the item whose name is sales, and items whose name is absent keep their value. Invalid
     * JSON is printed and leaves every item unchanged.
     */
    public void updateCompanyAnalysis(String newValue) {
        // Hidden before parsing, so it stays hidden even when the JSON is invalid.
        loadingProgress.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(newValue);

            for (OrderInfoItemLayout itemLayout : orderInfoItemLayouts) {
                String temp = itemLayout.getFeatures().name;
                if (jsonObject.has(temp)) {
                    itemLayout.setValue(jsonObject.getString(temp));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Implemented by the owner of the header to reload data when the user pulls to refresh.
     */
    public interface onMineHeadViewRefresh {
        public void onRefresh();
    }

    @Override
    protected int getHeaderViewRes() {
        // Layout for the header part, holding the pager, indicator, avatar and text views.
        return R.layout.layout_homeheader;
    }

    @Override
    protected int getScrollContextViewRes() {
        // Layout for the scrollable content below the header.
        return R.layout.include_mine_comm_bottom;
    }

    @Override
    protected int getZoomViewRes() {
        // Layout for the zoomable image area behind the header.
        return R.layout.layout_homeheader_image;
    }
}
