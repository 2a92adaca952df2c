/*
 * Reuses the team product search but lists results through MessageProductAdapter, built with the
 * team name and team group ID from the intent.
 */
package com.cyneren.wfx.module.search;

import com.cyneren.wfx.module.view.adapter.MessageProductAdapter;

public class TeamMessageProductSearchResultActivity extends TeamProductSearchResultActivity {
    @Override
    protected void initAdapter() {
        String teamName = getIntent().getStringExtra("key_team_name");
        String team_grp_id = getIntent().getStringExtra("key_team_group_id");
        mAdapter = new MessageProductAdapter(this, teamName, team_grp_id);
    }
}
