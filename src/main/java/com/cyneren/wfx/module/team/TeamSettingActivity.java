package com.cyneren.wfx.module.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

/**
 * 团队设置 (owner only): team name, announcement, entry code and dissolving the team. An edit
 * returns RESULT_OK so the team info screen reloads; dissolving returns 101, which closes it too.
 */
public class TeamSettingActivity extends BaseActivity {
    /**
     * Request codes for the three edit screens; each result is matched on its own code.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_ANNOUNCEMENT = 2;
    private static final int REQUEST_ENTER_KEY = 3;

    private String teamId;
    private TeamInfo teamInfo;
    private TextView tv_team_name, tv_team_announcement;
    private TeamInfoController mController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("团队设置");
        teamId = getIntent().getStringExtra(UiHelper.TEAM_ID_TAG);
        // May be absent. Then name and announcement start empty, and the edit screens start from
        // that empty text too.
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("teaminfo");
        mController = new TeamInfoController(this);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_announcement = (TextView) findViewById(R.id.tv_team_announcement);
        if (teamInfo != null && teamInfo.team != null) {
            tv_team_name.setText(teamInfo.team.team_name);
            tv_team_announcement.setText(teamInfo.team.team_announcement);
        }
        findViewById(R.id.layout_team_name).setOnClickListener(this);
        findViewById(R.id.layout_team_announcement).setOnClickListener(this);
        findViewById(R.id.layout_enter_key).setOnClickListener(this);
        findViewById(R.id.tv_dismiss_team).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_team_name:
                // The current name is passed as the starting text, so after an edit the new name
                // is what gets edited next.
                UiHelper.startInfoModifyActivity(this, ModifyInfoBaseActivity.TEAM_NAME, teamId, REQUEST_NAME,
                        true, tv_team_name.getText().toString());
                break;
            case R.id.layout_team_announcement:
                UiHelper.startSendNoticePage(this, teamId, tv_team_announcement.getText().toString(), REQUEST_ANNOUNCEMENT);
                break;
            case R.id.layout_enter_key:
                // The entry code always starts from empty text; the current one is not shown.
                UiHelper.startModifyEnterKeyActivity(this, "入团口令", "", true, teamId, REQUEST_ENTER_KEY);
                break;
            case R.id.tv_dismiss_team:
                new AlertDialog.Builder(this).setMessage("确定解散该团队吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dissolving sends the user's shop id as well as the team id.
                                mController.requestDismissTeam(teamId, PreferenceUtil.getInstance().getShopId());
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled edit changes nothing. data is read without a null
        // check, so the name screen must return an intent with "content".
        if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK) {
            tv_team_name.setText(data.getStringExtra("content"));
            setResult(Activity.RESULT_OK);
        } else if (requestCode == REQUEST_ANNOUNCEMENT && resultCode == 45) {
            tv_team_announcement.setText(data.getStringExtra("notice"));
            setResult(Activity.RESULT_OK);
        } else if (requestCode == REQUEST_ENTER_KEY && resultCode == Activity.RESULT_OK) {
            // The new code is not shown here, so only the result is passed on.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onResponseSuccess(int code, String content) {
        super.onResponseSuccess(code, content);
        // Only a 7400 reply is handled. The team list is told to reload before the screen closes.
        if (code == 7400) {
            sendBroadcastToRefreshTeamList();
            showToast("团队已解散");
            // 101 rather than RESULT_OK, so the team info screen closes as well as reloading.
            setResult(101);
            finish();
        }
    }
}
