/*
 * Hosts a TeamMessageProductFragment for choosing a team product, passing it the four team extras.
 * When the fragment's search screen returns RESULT_OK, the activity hands that result to its own
 * caller and closes.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class TeamMessageProductActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_message_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择团队商品");
        String teamId = getIntent().getStringExtra("key_team_id");
        String teamName = getIntent().getStringExtra("key_team_name");
        String teamGroupId = getIntent().getStringExtra("key_team_group_id");
        String teamType = getIntent().getStringExtra("team_type");
        TeamMessageProductFragment teamProductFragment = TeamMessageProductFragment.newInstance(teamId, teamName, teamGroupId, teamType);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_team_message_product, teamProductFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search request closes this screen; a cancelled search leaves
        // the user on the product list.
        if(requestCode == TeamMessageProductFragment.REQUEST_SEARCH_RESULT && resultCode == RESULT_OK){
            setResult(resultCode, data);
            finishActivity();
        }
    }
}
