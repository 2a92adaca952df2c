/*
 * Hosts two team lists in a ViewPager linked to a sliding tab bar. The first tab holds the joined
 * teams and the second holds the applying teams. The right button in the title bar is shown only
 * for certain enterprise or platform types. Its label and its click action both depend on
 * PreferenceUtil.isSeed(): a seed user gets "创建", which opens the create-team web page, and anyone
 * else gets "搜索", which opens the team search screen. onClick reads the flag again, so label and
 * action match only while the flag is unchanged.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队 --列表
 */
public class TeamListActivity extends BaseActivity {
    /**
     * tabLayout
     */
    private BaseSlidingTabLayout slidingTabLayout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        slidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.teamListViewPager);
        // The order of the fragment list fixes the tab order: index 0 is the joined list and index
        // 1 is the applying list.
        viewPager.setAdapter(new TeamListViewPagerAdapter(getSupportFragmentManager(),getFragments()));
        // The ViewPager must have its adapter before it is linked to the tab layout, so that the
        // tabs can be built from its pages.
        slidingTabLayout.setViewPager(viewPager);

        setTitleRes("我的团队");
        // The button is visible when any one of the three type checks is true; otherwise it is
        // removed from layout.
        if (EnterpriseTypeUtil.isBaseEnterprise() || JalvaDorConstant.isBaseMengmeng() || JalvaDorConstant.isYLPlatform()) {
            tv_bar_right_title.setVisibility(View.VISIBLE);
        } else {
            tv_bar_right_title.setVisibility(View.GONE);
        }
        if (PreferenceUtil.getInstance().isSeed()){
            // The label chosen here must agree with the branch taken in onClick, which checks the
            // same flag.
            tv_bar_right_title.setText("创建");
        }else {
            tv_bar_right_title.setText("搜索");
        }
        // The activity itself receives the click, which is handled in onClick below.
        tv_bar_right_title.setOnClickListener(this);
        setUpTabColor();
    }
    void setUpTabColor(){
        // The indicator and the selected title both take the skin button colour, and dividers are
        // made transparent so that none are shown.
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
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
    private List<TeamListBaseFragment> getFragments() {
        List<TeamListBaseFragment> fragmentList = new ArrayList<TeamListBaseFragment>();
        // A plain base fragment uses the default presenter, which loads the joined teams.
        TeamListBaseFragment teamListBaseFragment = new TeamListBaseFragment();
        ApplyingTeamListFragment applyingTeamListFragment = new ApplyingTeamListFragment();
        fragmentList.add(teamListBaseFragment);
        fragmentList.add(applyingTeamListFragment);
        return fragmentList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right title button is handled here; other views get only the superclass
        // handling above.
        if (v.getId() == R.id.tv_bar_right_title){
            if (PreferenceUtil.getInstance().isSeed()){
                onCreateTeam();
            }else {
                onStartSearch();
            }
        }
    }

    /**
     * 创建团队
     */
    private void onCreateTeam() {
        UiHelper.startYLBaseWebViewActivity(this, Constants.getCreateTeamUrl(), false);
    }
    /**
     * 开始搜索--我的团队
     */
    private void onStartSearch() {
        startActivity(new Intent(this, MyTeamSearchActivity.class));
    }
    /**
     * 我的团队
     * @return
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_list;
    }
}
