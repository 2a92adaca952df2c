/*
 * Hosts two InviteTeamFragment tabs and coordinates them through EventBus events and page changes.
 * Tapping a member on the first tab posts an InviteTeamEvent. Its handler switches the second tab
 * to that member's team by owner id, moves the pager there, and relabels the header with the
 * member's mobile number. Selecting a tab whose fragment is in DS_TEAM_LEVEL mode puts both
 * fragments back into that mode and refreshes them, and InviteTeamCountEvent updates the header
 * with the direct-invite count.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.comm.event.InviteTeamCountEvent;
import com.cyneren.wfx.comm.event.InviteTeamEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的邀请团队列表
 */

public class InviteTeamListActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager {

    private BaseSlidingTabLayout slidingTabLayout;

    private ViewPager inviteTeamListViewPager;


    /**
     * Order matters, because the event handler indexes this list by targetItem and targetItem - 1.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private TextView tv_info;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invite_team_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // The list is filled before the adapter is created with this activity as its Pager.
        addFragments();

        slidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout);
        inviteTeamListViewPager = (ViewPager) findViewById(R.id.inviteTeamListViewPager);
        inviteTeamListViewPager.setAdapter(new BaseSlidingTabAdapter(this,this));
        slidingTabLayout.setViewPager(inviteTeamListViewPager);

        tv_info = (TextView) findViewById(R.id.tv_info);
        // Shows a zero count until an InviteTeamCountEvent arrives.
        tv_info.setText("直接邀请(0人)");

        setTitleRes("我的团队");

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: after a member tap, fragment 1 is in DS_TEAM_OWNER_ID, so landing on
                // tab 1 changes nothing. Swiping back to tab 0, which is still in DS_TEAM_LEVEL,
                // resets both fragments to that mode and reloads both, so tab 1 returns to its
                // level listing.
                if (((InviteTeamFragment) fragments.get(position)).getRefresh_type() == REFRESH_TYPE.DS_TEAM_LEVEL) {
                    for (BaseFragment baseFragment : fragments) {
                        InviteTeamFragment inviteTeamFragment = (InviteTeamFragment) baseFragment;
                        inviteTeamFragment.setRefresh_type(REFRESH_TYPE.DS_TEAM_LEVEL, null);
                        inviteTeamFragment.refresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(InviteTeamEvent event) {

        // targetItem must be at least 1 because the tab before it is also read. The fragment posts
        // 1, so fragment 1 receives the member's owner id and fragment 0 is set back to level
        // mode.
        InviteTeamFragment inviteTeamFragmentsecond = ((InviteTeamFragment) fragments.get(event.targetItem));
        inviteTeamFragmentsecond.setRefresh_type(REFRESH_TYPE.DS_TEAM_OWNER_ID, event.owner_id);
        inviteTeamFragmentsecond.refresh();

        InviteTeamFragment inviteTeamFragmentfirst = ((InviteTeamFragment) fragments.get(event.targetItem - 1));
        // Sets the mode only, with no refresh, so tab 0 keeps its current rows.
        inviteTeamFragmentfirst.setRefresh_type(REFRESH_TYPE.DS_TEAM_LEVEL, null);

        inviteTeamListViewPager.setCurrentItem(event.targetItem);

        tv_info.setText(event.mobile+"的成员");

    }

    @Subscribe
    public void onEventMainThread(InviteTeamCountEvent event){
        tv_info.setText("直接邀请("+event.ds_1_count+"人)");
    }

    /**
     * Clears first so a repeated call does not duplicate fragments. Each fragment gets its own
     * Bundle with index 0 or 1, which decides its request type and whether it loads when created.
     */
    void addFragments(){
        fragments.clear();
        InviteTeamFragment firstFragment = new InviteTeamFragment();
        InviteTeamFragment secondFragment = new InviteTeamFragment();

        Bundle bundleFirst = new Bundle();
        bundleFirst.putInt("index", 0);

        Bundle bundleSecond = new Bundle();
        bundleSecond.putInt("index", 1);

        firstFragment.setArguments(bundleFirst);
        secondFragment.setArguments(bundleSecond);

        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * DS_TEAM_LEVEL lists by tab index; DS_TEAM_OWNER_ID lists the team of one member chosen by
     * owner id.
     */
    public enum REFRESH_TYPE {
        DS_TEAM_LEVEL, DS_TEAM_OWNER_ID
    }

    @Override
    public String[] getTabs() {
        // The two labels follow the fragment order set in addFragments.
        return new String[]{"直接邀请","团队成员"};
    }
}
