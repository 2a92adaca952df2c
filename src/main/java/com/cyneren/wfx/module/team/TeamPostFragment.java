/*
 * Team version of the post list. newInstance packs the team id and admin flag into the base
 * fragment bundle, and onCreate reads them back and builds a TeamRequestController for that team.
 * List pages and a pinned top list, shown in a header, are requested through the controller.
 * Responses are routed by request code: 3100 delivers posts, 3110 the top list, and 3116 triggers
 * a full refresh. Each post row can open a modify dialog with a share action. When the host is a
 * TeamBusinessActivity, a 50dp bottom button bar is laid over the list.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.adapter.TeamPostTopListAdapter;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;
import com.cyneren.wfx.module.view.widget.MultiAbilityBottomLayout;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.dialog.ModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.TeamModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.List;

public class TeamPostFragment extends PostFragment {

    /**
     * Passed as the first argument of every requestTeamPosts call.
     */
    public static final String TEAMLIST = "teamlist";

    public static TeamPostFragment newInstance(boolean isShowHeaderView, String teamId, boolean isAdmin) {
        TeamPostFragment mFragment = new TeamPostFragment();
        // The base bundle shows the header as requested and sets its other two flags to false. The
        // team keys go into the same bundle so onCreate can read them.
        Bundle bundle = getPostFragmentBundle(isShowHeaderView, false, false);
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private String teamId;

    private TeamRequestController teamRequestController;

    private NoScrollListView teamPostTopListView;
    private TeamPostTopListAdapter teamPostTopListAdapter;
    private View topListBottomDivider;

    private MultiAbilityBottomLayout bottomLayout;
    private List<TeamInfo.BottomButton> bottomButtons;

    private boolean isAdmin;


    @Override
    protected String getAction() {
        return "tagrefreshteamhost";
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Bottom buttons are added only inside TeamBusinessActivity. There they are taken from the
        // activity, replacing any value onCreate read from the arguments.
        if (getActivity() instanceof TeamBusinessActivity) {
            bottomButtons = ((TeamBusinessActivity) getActivity()).getBottomButtons();
            addBottomButtons();
        }
    }

    @Override
    protected void setHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header is inflated against the list so it gets list layout params, but it is not
        // attached directly. It is handed to the adapter below.
        View headerView = inflater.inflate(R.layout.layout_toplist, listview.getRefreshableView(), false);
        teamPostTopListView = (NoScrollListView) headerView.findViewById(R.id.teamPostTopListView);
        topListBottomDivider = headerView.findViewById(R.id.topListBottomDivider);
        teamPostTopListAdapter = new TeamPostTopListAdapter(getActivity());
        teamPostTopListView.setAdapter(teamPostTopListAdapter);
        teamPostTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamPostTopList item = (TeamPostTopList) parent.getItemAtPosition(position);
                // An absolute http or https click_url opens in the web view. Anything else,
                // including an empty or relative value, opens the in-app post detail using
                // posts_id, passport_id and b_id.
                if (!TextUtils.isEmpty(item.click_url) && (item.click_url.startsWith("http://") || item.click_url.startsWith("https://"))) { //pc后台分享内容
                    Intent intent = new Intent(getActivity(), YLBaseWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_SHORT_URL", item.click_url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else { //手机应用自身分享的内容
                    Intent intent = new Intent(getActivity(), IndexDetailActivity.class);
                    intent.putExtra("id", item.posts_id);
                    intent.putExtra("passport_id", item.passport_id);
                    intent.putExtra("b_id", item.b_id);
                    startActivity(intent);
                }
            }
        });
        adapter.setHeaderView(headerView);
    }

    @Override
    protected void newAdapter() {
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.TEAM, this);
        // The admin flag is passed together with the TEAM type. The same isAdmin field is read
        // again when a modify dialog is built.
        adapter.setIsAdminAndFromTeam(isAdmin, NewPostsAdapter.POST_TYPE.TEAM);
        adapter.setOnTeamPostModifyListener(new NewPostsAdapter.OnTeamPostModifyListener() {
            @Override
            public void onTeamPostModify(final PostBean.Posts post) {
                // The dialog receives the post, the admin flag and this fragment. Its delegate
                // only handles sharing.
                TeamModifyPostsDialog dialog = new TeamModifyPostsDialog((BaseActivity) getActivity(), post, isAdmin, TeamPostFragment.this, new ModifyPostsDialog.ModifyPostsDelegate() {
                    @Override
                    public void onShare(PostBean.Posts posts) {
                        // The share dialog is stored in the inherited shareDialog field rather
                        // than in a local variable, and its presenter wraps the tapped post.
                        shareDialog = new ShareDialog(getActivity());
                        SharePostPresenter sharePostPresenter = new SharePostPresenter(shareDialog, new PostShareRepository(post));
                        shareDialog.setPresenter(sharePostPresenter);
                        shareDialog.show();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built with arguments, so creating it
        // without newInstance fails here.
        teamId = getArguments().getString("key_team_id");
        // The controller is created once with the team id, so teamId must be read first.
        teamRequestController = new TeamRequestController(this, teamId);
        isAdmin = getArguments().getBoolean("key_is_admin");
        bottomButtons = (List<TeamInfo.BottomButton>) getArguments().getSerializable("key_bottom_button");
    }

    @Override
    protected void requestNetData_list(boolean isPull, boolean pullUp) {
        String maxId = null;
        // A pull-to-refresh sends a null maxId. Any other load passes the inherited mMaxId, so
        // paging continues from the last loaded id.
        if (!isPull) {
            maxId = mMaxId;
        }
        teamRequestController.requestTeamPosts(TEAMLIST, maxId);
    }

    private void requestTopList() {
        teamRequestController.requestTopList();
    }

    @Override
    protected void initLoadData() {
        // The first load also fetches the pinned top list once; later list loads do not request it
        // again.
        super.initLoadData();
        requestTopList();
    }

    @Override
    public void onResponseSuccess(int requestCode, String resultInfo) {
        // The base class handles the response first, then the team-specific codes are dispatched.
        super.onResponseSuccess(requestCode, resultInfo);
        switch (requestCode) {
            case 3100:
                onGetPosts(resultInfo);
                break;
            case 3110:
                List<TeamPostTopList> topLists = JSONArray.parseArray(resultInfo, TeamPostTopList.class);
                // Clearing before addAll replaces the previous top list instead of appending to
                // it.
                teamPostTopListAdapter.clear();
                teamPostTopListAdapter.addAll(topLists);
                teamPostTopListView.setVisibility(View.VISIBLE);
                topListBottomDivider.setVisibility(View.VISIBLE);
                // The header and its divider are shown first, then hidden again when the list is
                // empty, so a team with no pinned posts shows no gap.
                if (teamPostTopListAdapter.getCount() == 0) {
                    teamPostTopListView.setVisibility(View.GONE);
                    topListBottomDivider.setVisibility(View.GONE);
                }

                break;
            //团队删除话题后刷新
            case 3116:
                // The whole list is reloaded rather than removing a single row.
                refresh();
                break;

        }
    }

    @Override
    protected void onGetPosts(String resultInfo) {
        super.onGetPosts(resultInfo);
    }

    private void addBottomButtons() {
        // A null list means the host supplied no buttons, so neither the bar nor the extra padding
        // is added.
        if (bottomButtons != null) {
            bottomLayout = new MultiAbilityBottomLayout(getActivity());
            // rootView must be a FrameLayout, or this cast throws.
            FrameLayout frameLayout = (FrameLayout) rootView;
            int height = Utils.dp2px(JalvadorApplication.getInstance(), 50);
            // The content is padded at the bottom by the bar height so the last rows are not
            // covered by the bar pinned at Gravity.BOTTOM. For example, 50dp at density 3 is 150px
            // of padding and bar height.
            frameLayout.findViewById(R.id.contentLayout).setPadding(0, 0, 0, height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.gravity = Gravity.BOTTOM;
            frameLayout.addView(bottomLayout, layoutParams);
            bottomLayout.addData(teamId, bottomButtons, frameLayout);
        }
    }


}
