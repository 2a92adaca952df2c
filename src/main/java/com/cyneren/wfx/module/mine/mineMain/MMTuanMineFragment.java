/*
 * Standalone mine screen that extends BaseFragment directly. initView looks up views, then
 * initData parses the cached init info into mInfo and mHome and fills the title, nickname, grade,
 * avatar and banner. initViewPager turns each group of hori_features into one pager page of
 * equal-width items and collects the item names into companyAnalysisArr. initGridView shows the
 * tools in a 4-column grid. A RequestController then asks for values for those names, and
 * onResponseSuccess writes the values for request code 3260 back into the items.
 * orderInfoItemLayouts and companyAnalysisArr are shared across these steps, so their order
 * matters.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.enterprise.adapter.GridViewAdapter;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MMTuanMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to GridViewAdapter as the grid's column count.
     */
    private int column = 4;// 列数

    protected ViewPager viewPager;
    protected CirclePageIndicator pagerIndicator;
    /**
     * One horizontal row per hori_features group; each row becomes a pager page.
     */
    protected List<LinearLayout> linearListViews;

    private NoScrollGridView mGridView;
    private GridViewAdapter mGridViewAdapter;

    protected SimpleDraweeView userBackgroundIV;
    protected SimpleDraweeView userAvatarImage;

    protected TextView titleTv;
    private RelativeLayout layout_my_income_or_withdraw;
    protected TextView agencyLevelTv;
    protected TextView memberNickTv;

    protected RequestController mController;
    /**
     * Every item across all pages, in page order. It is used both to build the request names and
     * to apply the returned values.
     */
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;
    /**
     * Index i holds the feature name of orderInfoItemLayouts entry i; it is sized once and never
     * resized.
     */
    protected String[] companyAnalysisArr;

    private HttpInfo mInfo;
    private EntHome mHome;

    private RelativeLayout rl_mine_avatar;

    protected TextView tv_bar_right_title, tv_bar_title;

    private View line_gridview;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mmtuan_mine;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.pagerIndicator);

        mGridView = (NoScrollGridView) view.findViewById(R.id.gridView);

        layout_my_income_or_withdraw = (RelativeLayout) view.findViewById(R.id.layout_my_income_or_withdraw);

        userAvatarImage = (SimpleDraweeView) view.findViewById(R.id.userAvatarImage);
        memberNickTv = (TextView) view.findViewById(R.id.memberNickTv);
        agencyLevelTv = (TextView) view.findViewById(R.id.agencyLevelTv);
        rl_mine_avatar = (RelativeLayout) view.findViewById(R.id.rl_mine_avatar);

        line_gridview = view.findViewById(R.id.line_gridview);

        userBackgroundIV = (SimpleDraweeView) view.findViewById(R.id.userBackgroundIV);
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.drawable.bg);

        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) view.findViewById(R.id.tv_bar_right_title);
        tv_bar_right_title.setTextSize(14);
        tv_bar_right_title.setText("设置");

        tv_bar_right_title.setOnClickListener(this);

        layout_my_income_or_withdraw.setOnClickListener(this);

        rl_mine_avatar.setOnClickListener(this);

        // initData must run first because it sets mHome. Without homepage data the grid gets no
        // tools.
        initData();
        initViewPager(mHome);
        initGridView(mHome != null ? mHome.tools : null);

        // mController must be set before requestCompanyAnalysis, which uses it. The request is
        // sent only if initViewPager produced at least one name.
        mController = new RequestController(this);
        requestCompanyAnalysis();
    }

    /**
     * Creates both lists before initViewPager adds to them, and needs tv_bar_title already looked
     * up. The lines after the cache check read mInfo, its passport and userinfo without guards, so
     * this screen expects init info to be cached and arguments to be set.
     */
    private void initData() {
        String LastInitInfo = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(LastInitInfo)) {
            mInfo = JSON.parseObject(LastInitInfo, HttpInfo.class);
            mHome = mInfo.ent_homepage;
        }

        linearListViews = new ArrayList<>();
        orderInfoItemLayouts = new ArrayList<>();
        String label = getArguments().getString("label", "");
        // A missing or empty label argument falls back to the default title.
        if(TextUtils.isEmpty(label)) {
            tv_bar_title.setText("我的");
        }else{
            tv_bar_title.setText(label);
        }
        if (mInfo.ent_info != null) {
            agencyLevelTv.setText(mInfo.ent_info.level_name);
        }
        memberNickTv.setText(mInfo.passport.getUserinfo().getNickname());
        // The avatar is requested as a 60dp square in pixels; the banner as full screen width by
        // 150dp.
        int dp2px = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(mInfo.passport.getUserinfo().getAvatar(), dp2px, dp2px)));
        if (mInfo.ent_info != null) {
            userBackgroundIV.setImageURI(Utils.qiniuUrlProcess(mInfo.ent_info.supplier_banner, JalvadorApplication.mWidth, Utils.dp2px(getActivity(), 150)));
        }
    }


    protected void initViewPager(EntHome entHome) {
        // With no home data or no hori_features, the pager is hidden and the method returns early.
        // companyAnalysisArr then stays null, so no analysis request is made.
        if (entHome == null) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        if (entHome.hori_features == null) {
            viewPager.setVisibility(View.GONE);
            return;
        }

        for (List<EntHome.HoriFeatures> horiFeatures : entHome.hori_features) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Width 0 with weight 1 gives each item an equal share of the row. Dividers are 1px
            // wide and 30dp tall, centred vertically.
            LinearLayout.LayoutParams orderInfoItemLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            LinearLayout.LayoutParams dividerLineParam = new LinearLayout.LayoutParams(1,
                    Utils.dp2px(getActivity(), 30));
            dividerLineParam.gravity = Gravity.CENTER_VERTICAL;

            int position = 0;
            for (EntHome.HoriFeatures horiFeature : horiFeatures) {
                OrderInfoItemLayout orderInfoItemLayout = new OrderInfoItemLayout(getActivity());
                orderInfoItemLayout.setNameTextColor(getResources().getColor(R.color.color_99000000));
                orderInfoItemLayout.setValueTextColor(getResources().getColor(R.color.color_CC000000));
                orderInfoItemLayout.setData(horiFeature);
                linearLayout.addView(orderInfoItemLayout, orderInfoItemLayoutParam);
                orderInfoItemLayouts.add(orderInfoItemLayout);

                // Adds a divider only between items. A group of 3 gives item, divider, item,
                // divider, item, which is size minus 1 dividers.
                if (position < horiFeatures.size() - 1) {
                    View cutScreenIndicator = new View(getActivity());
                    cutScreenIndicator.setBackgroundColor(getResources().getColor(R.color.color_4cffffff));
                    cutScreenIndicator.setLayoutParams(dividerLineParam);
                    linearLayout.addView(cutScreenIndicator);
                }

                position++;
            }

            linearListViews.add(linearLayout);
        }

        // Runs after all pages are built, so the names cover every item on every page.
        setCompanyAnalysisArr(orderInfoItemLayouts);

        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(linearListViews);
        viewPager.setAdapter(adapter);

        // Dots are set up only with more than one page; a single page has no indicator.
        if (entHome.hori_features.size() > 1) {
            initViewPagerIndicator(pagerIndicator);
            pagerIndicator.setViewPager(viewPager);
        }
    }

    /**
     * Sizes the array on the first call only. An empty list gives length 0, which makes
     * requestCompanyAnalysis skip the request. Example: pages of 3 and 2 items give 5 names in
     * page order.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> orderInfoItemLayouts2) {
        if (companyAnalysisArr == null) {
            companyAnalysisArr = new String[orderInfoItemLayouts2.size()];
        }
        if (Utils.isListNotEmpty(orderInfoItemLayouts2)) {
            for (int i = 0; i < orderInfoItemLayouts2.size(); i++) {
                companyAnalysisArr[i] = orderInfoItemLayouts2.get(i).getFeatures().name;
            }
        }
    }

    private void initViewPagerIndicator(CirclePageIndicator circlePageIndicator) {
        circlePageIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
        circlePageIndicator.setPageColor(getResources().getColor(R.color.color_cacaca));
        circlePageIndicator.setFillColor(getResources().getColor(R.color.color_99000000));
        circlePageIndicator.setStrokeWidth(0);
        circlePageIndicator.setCentered(true);
        circlePageIndicator.setSnap(true);
    }

    /**
     * A null or empty list hides the separator line, but the adapter is still created with that
     * list. A tap runs the tapped tool's actions with the host activity.
     */
    private void initGridView(List<EntHome.Features> list) {
        if(list == null || list.size() == 0){
            line_gridview.setVisibility(View.GONE);
        }

        mGridViewAdapter = new GridViewAdapter(getActivity(), list, column);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                EntHome.Features features = (EntHome.Features) mGridViewAdapter.getItem(position);
                features.actions.processAction(getActivity());
            }
        });
    }

    private void requestCompanyAnalysis() {
        // Sends the stored supplier id and all item names, with an empty third argument.
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) {
            mController.getCompanyAnalysis(PreferenceUtil.getInstance().getSupplierId(), companyAnalysisArr, "");
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (requestCode) {
            case 3260: {
                try {
                    JSONObject obj = new JSONObject(result);
                    for (OrderInfoItemLayout layout : orderInfoItemLayouts) {
                        String name = layout.getFeatures().name;
                        if (obj.has(name)) {
                            layout.setValue(obj.getString(name));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Settings opens with a plain startActivity, with no request code, unlike the base
        // screen's 1002.
        switch (view.getId()) {
            case R.id.layout_my_income_or_withdraw:
                startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;
            case R.id.rl_mine_avatar:
                startActivity(new Intent(activity, MyBasicInfoActivity.class));
                break;
            case R.id.tv_bar_right_title:
                startActivity(new Intent(activity, MySettingActivity.class));
                break;
        }
    }
}
