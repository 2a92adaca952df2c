/*
 * Lets a member with rights act on another team member: remove them from the team, make or unmake
 * them a manager, and ban or unban their talking. The member, the viewer's member id and the
 * viewer's own team relation arrive as intent extras. Each allowed toggle tap sends one request;
 * the response handlers either commit the new flag into mMember and return it with RESULT_OK, or
 * flip the toggle back on failure. A successful removal ends the screen with
 * RESULT_KICKEDOUT_TEAM, which MemberInfoActivity passes further up.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

public class MemberMoreInfoActivity extends BaseActivity {
    /**
     * Working copy of the member; its is_manager and is_banned flags change only after the server
     * confirms a toggle.
     */
    private TeamMember mMember;

    private Button kickOutTeamBtn;

    private View banLayout, setManagerLayout;

    private TextView timeOfEnterTeamTv;

    private ToggleButton setToManagertoggleButton, setBannedToTalkToggleButton;

    public final static String MEMBER_TAG = "member";

    public static final String MY_MEMBER_ID_TAG = "memberid";

    public static final String ME_TEAM_RELATION = "meteamrelation";

    /**
     * Viewer's own member id, sent with every admin request.
     */
    private String myMemberId;

    /**
     * Viewer's relation in this team; must be non-null, since init and the manager toggle call
     * isOwner on it.
     */
    private MemberTeamRelation meRelation;

    private String teamid;

    private MemberInfoRequestController mController;

    /**
     * Result code for a successful removal, distinct from RESULT_OK so the caller can tell a kick
     * apart from a flag change.
     */
    public static final int RESULT_KICKEDOUT_TEAM = 300;

    /**
     * Reused for every RESULT_OK, so the latest member state overwrites the earlier extra.
     */
    private Intent resultIntent;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_more_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        resultIntent = new Intent();
        teamid = getIntent().getStringExtra("key_team_id");
        mMember = (TeamMember) getIntent().getSerializableExtra(MEMBER_TAG);
        myMemberId = getIntent().getStringExtra(MY_MEMBER_ID_TAG);
        meRelation = (MemberTeamRelation) getIntent().getSerializableExtra(ME_TEAM_RELATION);
        mController = new MemberInfoRequestController(this);
        kickOutTeamBtn = (Button) findViewById(R.id.kickOutTeamBtn);
        setBannedToTalkToggleButton = (ToggleButton) findViewById(R.id.setBannedToTalkToggleButton);
        setToManagertoggleButton = (ToggleButton) findViewById(R.id.setToManagertoggleButton);
        timeOfEnterTeamTv = (TextView) findViewById(R.id.timeOfEnterTeamTv);

        banLayout = findViewById(R.id.banLayout);
        setManagerLayout = findViewById(R.id.setManagerLayout);
        setTitleRes(R.string.more);

        setToManagertoggleButton.setOnClickListener(this);
        setBannedToTalkToggleButton.setOnClickListener(this);
        kickOutTeamBtn.setOnClickListener(this);

        // Join date comes from created_at. The toggles start from the member's current flags, and
        // managers and owners cannot be banned, so the ban row is hidden for them.
        timeOfEnterTeamTv.setText(DateUtil.year_month_day(mMember.created_at));
        if (mMember.is_banned == 1) {
            setBannedToTalkToggleButton.setChecked(true);
        }
        if (mMember.isManagerOrOwner()) {
            setToManagertoggleButton.setChecked(true);
            banLayout.setVisibility(View.GONE);
        }

        //如果我不是群主, 不要显示设置管理员那一层
        if (!meRelation.isOwner()) {
            // Only the team owner sees the manager row.
            setManagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String msg) {
        super.onResponseSuccess(requestCode, msg);
        disMissLoadingDialog();
        switch (requestCode) {
            case 3111:

                ToastUtil.showMessage(this, "踢出成功!");
                setResult(RESULT_KICKEDOUT_TEAM);
                finish();
                break;
            case 3180:
                mMember.is_manager = setToManagertoggleButton.isChecked() ? 1 : 0;
                setResultIntent();
                // Demoting shows the ban row again; promoting clears the ban locally and hides the
                // row, matching what init does for managers.
                if (!mMember.isManagerOrOwner()) {
                    banLayout.setVisibility(View.VISIBLE);
                } else {
                    mMember.is_banned = 0;
                    setBannedToTalkToggleButton.setChecked(false);
                    banLayout.setVisibility(View.GONE);

                }

                break;
            case 3190:
                mMember.is_banned = setBannedToTalkToggleButton.isChecked() ? 1 : 0;
                setResultIntent();
                break;
        }
    }

    private void setResultIntent() {
        resultIntent.putExtra(MEMBER_TAG, mMember);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onResponseFail(String errorCode, int requestCode, String msg) {
        super.onResponseFail(errorCode, requestCode, msg);
        disMissLoadingDialog();
        switch (requestCode) {
            // A failed kick closes the screen without RESULT_KICKEDOUT_TEAM, as the member is
            // still in the team.
            case 3111:
                ToastUtil.showMessage(this, "踢出失败!");
                finish();
                break;
            case 3180:
                setToManagertoggleButton.setChecked(!setToManagertoggleButton.isChecked());
                break;

            case 3190:
                setBannedToTalkToggleButton.setChecked(!setBannedToTalkToggleButton.isChecked());
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.kickOutTeamBtn:
                mController.requestKickMember(mMember.id, teamid, myMemberId);
                break;
            case R.id.setBannedToTalkToggleButton:
                // Bans are refused for managers and owners; for example, tapping the unchecked
                // toggle on a manager checks it, then it is unchecked again with a toast.
                if (mMember.isManagerOrOwner()) {
                    //若对方是群管理员(或者群主), 不可以禁言他,提示操作抱歉,你的权限不不足
                    ToastUtil.showMessage(this, "您没有权限!");
                    setBannedToTalkToggleButton.setChecked(!setBannedToTalkToggleButton.isChecked());
                    return;
                }
                if (setBannedToTalkToggleButton.isChecked()) {
                    mController.requestSetIsBannedTalk(mMember.id, 1, teamid, myMemberId);
                } else {
                    mController.requestSetIsBannedTalk(mMember.id, 0, teamid, myMemberId);
                }
                break;

            case R.id.setToManagertoggleButton:
                //若对方是群管理员, 不是老板, 不可以设置用户, 只有老板可操作群管理
                if (mMember.isManager()) {
                    if (!meRelation.isOwner()) {
                        ToastUtil.showMessage(this, "您没有权限!");
                        setToManagertoggleButton.setChecked(!setToManagertoggleButton.isChecked());
                        return;
                    }
                }

                if (setToManagertoggleButton.isChecked()) {
                    mController.requestSetIsManager(mMember.id, 1, myMemberId);
                } else {
                    mController.requestSetIsManager(mMember.id, 0, myMemberId);
                }
                break;
            default:
                break;

        }
    }

}
