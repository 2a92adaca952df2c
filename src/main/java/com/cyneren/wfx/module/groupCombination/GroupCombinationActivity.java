/*
 * Hosts the group-buy list as four tabbed fragment pages in a ViewPager, with a "create" action in
 * the title bar. Tapping that action starts the product selection screen for a result. When a
 * select or edit request comes back with RESULT_OK, every page is told to refresh, and each is
 * told whether it is the page on screen.
 */
package com.cyneren.wfx.module.groupCombination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationViewPagerAdapter;
import com.cyneren.wfx.module.groupCombination.fragments.BaseCombinationListFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationAllFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationEndedFragment;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationNotStartedFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupCombinationActivity extends BaseActivity {

    private BaseSlidingTabLayout tabBarLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;

    /**
     * Request codes checked in onActivityResult. A result for either one triggers refreshAll.
     */
    public static final int REQUEST_GROUP_COMBINATION_SELECT = 100;
    public static final int REQUEST_GROUP_COMBINATION_EDIT = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("拼团列表");
        setRightTitle("创建");
        tv_bar_right_title.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager  );
        tabBarLayout = (BaseSlidingTabLayout) findViewById(R.id.tabBarLayout  );
        // The tab indicator and the selected title both use color_button.
        tabBarLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer(
        ) {

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(getResources().getColor(R.color.color_button));
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }

            @Override
            public int getDividerColor(int position) {
                // Returning 0 gives a colour int with every channel, alpha included, at zero.
                return 0;
            }
        });
        // Tab order follows insertion order: all, the base list, not started, then ended.
        fragmentList = new ArrayList<>();
        GroupCombinationAllFragment groupCombinationListFragment = new GroupCombinationAllFragment();
        BaseCombinationListFragment groupCombinationListingFragment = new BaseCombinationListFragment();
        GroupCombinationNotStartedFragment groupCombinationListingFragment2 = new GroupCombinationNotStartedFragment();
        GroupCombinationEndedFragment groupCombinationEndedFragment = new GroupCombinationEndedFragment();
        fragmentList.add(groupCombinationListFragment);
        fragmentList.add(groupCombinationListingFragment);
        fragmentList.add(groupCombinationListingFragment2);
        fragmentList.add(groupCombinationEndedFragment);

        viewPager.setAdapter(new GroupCombinationViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The adapter must be set before the tab bar is bound to the pager, because the tab bar
        // takes its tabs from the pager's adapter.
        tabBarLayout.setViewPager(viewPager);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_group_combination;
    }

    /**
     * 刷新全部
     */
    private void refreshAll(){
        // Every page is cast to BaseCombinationListFragment, so each entry in fragmentList has to
        // be that class or a subclass of it.
        for (int i=0;i<fragmentList.size();i++){
            BaseCombinationListFragment baseCombinationListFragment = (BaseCombinationListFragment)fragmentList.get(i);

            //区分当前是否在显示
            baseCombinationListFragment.refresh(i == viewPager.getCurrentItem());
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The right title view was given this activity as its click listener in initView.
            case R.id.tv_bar_right_title:

                UiHelper.startGroupCombinationSelectActivity(this,REQUEST_GROUP_COMBINATION_SELECT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request code leave the lists as they are.
        if((requestCode == REQUEST_GROUP_COMBINATION_SELECT || requestCode == REQUEST_GROUP_COMBINATION_EDIT) && resultCode == Activity.RESULT_OK){
            refreshAll();
        }
    }
}
