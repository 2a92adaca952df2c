/*
 * Searches a team's members by keyword and shows the results in a paged pull-to-refresh list,
 * opening a member's info page on tap. Each search resets the adapter to page 0 and requests
 * PAGESIZE results through MemberManagerRequestController. The shared response handler clears the
 * list on page 0, appends the results, and turns on pull-up loading only when a full page came
 * back. Subclasses change what a tap does by overriding onMemberListItemClick.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.MemberSearchListAdapter;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

public class SearchMemberActivity extends BaseSearchViewResultActivity {
    private PullToRefreshListView memberListView;
    private MemberSearchListAdapter mAdapter;
    private MemberManagerRequestController mController;
    /**
     * Page size sent with each request; a page shorter than this means there are no further pages.
     */
    private static final int PAGESIZE = 20;
    private String teamId;
    public static final int REQUEST_MEMBERINFO = 100;
    private View emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_search_member;
    }

    @Override
    protected void initView() {
        super.initView();
        mController = new MemberManagerRequestController(this);
        teamId = getIntent().getStringExtra("teamid");
        mAdapter = new MemberSearchListAdapter(this);
        emptyLayout = findViewById(R.id.emptyLayout);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable mDrawable = getResources().getDrawable(R.drawable.empty_search);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        TextView textView = (TextView) emptyLayout.findViewById(R.id.txt_no_product);
        textView.setCompoundDrawables(null, mDrawable, null, null);
        textView.setText(R.string.empty_search_notice_text);
        emptyLayout.setVisibility(View.GONE);
        memberListView = (PullToRefreshListView) findViewById(R.id.memberListView);
        // Pull-up stays off until a response returns a full page.
        memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
        memberListView.setAdapter(mAdapter);
        memberListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // load the next page without resetting the current one
                mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId, searchView.getSearchKey(), !doSearchWhileChanging);
            }
        });
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView adds a header row for its loading view, so list positions
                // run one ahead of adapter indices.
                TeamMember item = (TeamMember) mAdapter.getItem(position - 1);
                onMemberListItemClick(item);
            }
        });
        setOnBackPressedListener(new BaseActivity.ActivityOnBackPressedListener() {

            @Override
            public boolean onBackClicked() {
                // Back first closes an open search box and consumes the press; only with the box
                // closed does back fall through to the normal behavior.
                boolean isSearchOpen = searchView.isSearchOpen();
                if (isSearchOpen) {
                    searchView.closeSearch();
                }
                return isSearchOpen;
            }
        });
    }

    /**
     * Default tap behavior; the request code routes the result to onActivityResult below.
     */
    protected void onMemberListItemClick(TeamMember item) {
        UiHelper.startMemberInfoWebViewActivityForResult(this, teamId, item.b_id, "team", REQUEST_MEMBERINFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 300 from the member info page triggers a team refresh broadcast.
        if (requestCode == REQUEST_MEMBERINFO && resultCode == 300) {
            sendBroadcastToRefreshTeam(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_back_title) {
            finish();
        }
    }

    @Override
    protected void onSearch(String key) {
        super.onSearch(key);
        search(key);
    }

    private class SearchViewPresenter extends DefaultSearchViewPresenter {

        public SearchViewPresenter(DefaultSearchViewContract.View view) {
            super(view);
        }

        @Override
        public void doSearch(String str) {
            super.doSearch(str);
            SearchMemberActivity.this.search(str);
        }

        @Override
        public String[] getKeySuggestions() {
            return super.getKeySuggestions();
        }

        @Override
        public void saveKeyWord(String str) {
            super.saveKeyWord(str);
        }
    }

    private void search(String key) {
        // Resetting to page 0 makes the response replace the list rather than append to it.
        mAdapter.setPageZero();
        mController.requestMemberList(PAGESIZE, "success", 0, mAdapter.getPage(), teamId, key, !doSearchWhileChanging);
    }

    @Override
    public void onResponseSuccess(int requestId, String result) {
        super.onResponseSuccess(requestId, result);
        // Only request id 3130 is handled. Example: a 20-item response fills the page, so pull-up
        // is enabled and the page advances from 0 to 1 for the next load; a 7-item response
        // disables pull-up and leaves the page unchanged.
        if (requestId == 3130) {
            memberListView.onRefreshComplete();
            disMissLoadingDialog();
            if (mAdapter.getPage() == 0) {
                mAdapter.clear();
            }
            TeamMemberData mTeamMemberData = JSON.parseObject(result, TeamMemberData.class);
            mAdapter.addAll(mTeamMemberData.tm_arr);
            if (mTeamMemberData.tm_arr.size() < PAGESIZE) {
                memberListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                memberListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mAdapter.pagePlusOne();
            }
            showOrHideEmptyView();
        }
    }

    private void showOrHideEmptyView() {
        // Swaps the list for the empty-search layout whenever the adapter holds no rows.
        if (mAdapter.getCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            memberListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseFail(String result, int requestId, String errorCode) {
        super.onResponseFail(result, requestId, errorCode);
        // A failure only ends the refresh and dismisses the dialog, leaving the current results
        // and page unchanged.
        memberListView.onRefreshComplete();
        disMissLoadingDialog();
    }
}
