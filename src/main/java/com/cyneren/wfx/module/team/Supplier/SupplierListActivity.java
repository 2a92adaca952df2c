/*
 * Shows a team's suppliers on three tabbed pages and adds a top-bar button that opens a web page
 * for that team. initView reads the team id from the launching intent and builds the three
 * fragments with that id. It then creates the pager adapter, which reads the fragment list and tab
 * labels back through the SupplierPager callbacks. The list and the label array are matched by
 * position: the first label goes with the joined fragment, the second with the apply fragment and
 * the third with the cancel fragment.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.NoScollViewPager;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SupplierListActivity extends BaseActivity implements SupplierListAdapter.SupplierPager {

    public final static String SUPPLIERID = "supplier_id";

    /**
     * Key used both to read the team id from the launching intent and to pass it into each
     * fragment's arguments.
     */
    public final static String TEAMID = "team_id";

    private NoScollViewPager mViewPager;
    private BaseSlidingTabLayout mSlidingTabLayout;

    /**
     * Owned by this activity and given to the adapter through getFragments(), so it has to be
     * filled before the adapter is built.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private SupplierListAdapter supplierListAdapter;
    private String teamId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_supplier_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Read before addFragments, because that method copies teamId into the fragment arguments.
        // If the intent has no such extra, teamId is null.
        teamId = getIntent().getStringExtra(TEAMID);

        addFragments();

        // Must come after addFragments: the adapter reads the fragment list and the tab labels in
        // its constructor, and getItem would fail for any page whose fragment is not yet in the
        // list.
        setUpPager();

        findViewById(R.id.rl_top_bar_cart).setVisibility(View.VISIBLE);
        ImageView iv_shopcart = (ImageView) findViewById(R.id.iv_shopcart);
        // The top-bar cart icon is reused here and given the add drawable from SkinResourceUtil.
        iv_shopcart.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));

        setTitleRes(R.string.title_suppliers);

        // The click goes to onClick below, which first passes it to the base handler.
        iv_shopcart.setOnClickListener(this);
    }

    void setUpPager() {
        mViewPager = (NoScollViewPager) findViewById(R.id.viewpager);

        supplierListAdapter = new SupplierListAdapter(this,this);

        mViewPager.setAdapter(supplierListAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mSlidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the top-bar icon is handled here. It opens a web view on an https address built
        // from the domain stored in PreferenceUtil, a fixed team path and teamId.
        if(v.getId() == R.id.iv_shopcart){
            StringBuffer sb = new StringBuffer();
            sb.append("https://");
            sb.append(PreferenceUtil.getInstance().getYLDomainUrl());
            sb.append("/apps/teams/sp/id/");
            sb.append(teamId);
            UiHelper.startYLBaseWebViewActivity(this,sb.toString());

        }
    }

    /**
     * Clearing first means a repeated call rebuilds the list instead of adding three more
     * fragments.
     */
    void addFragments(){
        fragments.clear();
        SupplierJoinedFragment supplierJoinedFragment = new SupplierJoinedFragment();
        SupplierApplyFragment supplierApplyFragment = new SupplierApplyFragment();
        SupplierCancelFragment supplierCancelFragment = new SupplierCancelFragment();

        // A single Bundle object is shared by all three fragments, so each one receives the same
        // team id under TEAMID.
        Bundle bundle = new Bundle();

        bundle.putString(TEAMID,teamId);

        supplierJoinedFragment.setArguments(bundle);
        supplierApplyFragment.setArguments(bundle);
        supplierCancelFragment.setArguments(bundle);

        // This order must match getTabs: position 0 is joined, 1 is apply and 2 is cancel.
        fragments.add(supplierJoinedFragment);
        fragments.add(supplierApplyFragment);
        fragments.add(supplierCancelFragment);
    }


    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        // The adapter takes its page count from this array's length, so the three labels must
        // match the three fragments added in addFragments.
        return new String[]{"合作中","申请中","已取消"};
    }
}
