/*
 * Product picker version of TeamProductAllFragment. It adds the team name, group id and type to
 * the standard product bundle and shows items through MessageProductAdapter. For distributor teams
 * it hides the tag bar. Search opens a result activity under REQUEST_SEARCH_RESULT, so the host
 * activity can pass the chosen product back.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.adapter.MessageProductAdapter;

public class TeamMessageProductFragment extends TeamProductAllFragment {
    private String groupId;
    private String teamName;
    private String teamType;//team分销:distributor

    /**
     * The host activity checks for this same request code in onActivityResult, so both sides must
     * keep it in step.
     */
    public static final int REQUEST_SEARCH_RESULT = 100;

    public static TeamMessageProductFragment newInstance(String teamId, String teamName, String groupId, String teamType) {
        TeamMessageProductFragment fragment = new TeamMessageProductFragment();
        // The team id goes into the standard product arguments; the empty string and two flags are
        // passed as they stand.
        Bundle bundle = ProductAllFragment.getProductAllBundle(false, true, teamId, "");
        bundle.putString("key_team_name", teamName);
        bundle.putString("key_team_group_id", groupId);
        bundle.putString("team_type", teamType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new MessageProductAdapter(getActivity(), teamName, groupId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("key_team_group_id");
        teamName = getArguments().getString("key_team_name");
        teamType=getArguments().getString("team_type");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Expects the team_type argument to be present. For "distributor", the tag bar is hidden
        // and the list's top margin is set to 0 so the list moves up into the freed space.
        if(teamType.equals("distributor")){
            tagSelectView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mPullRefreshListView.getLayoutParams();
            params.topMargin=0;
            mPullRefreshListView.setLayoutParams(params);
        }
    }

    @Override
    protected void onSearchClick() {
        // Passes the team id, name and group id on to the search result activity.
        UiHelper.startTeamMessageProductSearchResultActivity(getActivity(), teamId, teamName, groupId, REQUEST_SEARCH_RESULT);
    }
}
