package com.cyneren.wfx.module.team.teamInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

/**
 * 团队资料: the team's banner, name, intro and members, and what the user's role allows (settings,
 * join requests, benefits, suppliers, goods, leaving or joining). TeamInfoPresenter drives it.
 */
public class TeamInfoActivity extends BaseActivity implements TeamInfoContract.View, View.OnClickListener {
    /**
     * At most six member avatars are drawn, however many the response holds.
     */
    private static final int MAX_AVATARS = 6;

    private TeamInfoContract.TeamInfoPresenter mPresenter;
    private SimpleDraweeView iv_team_banner, iv_team_avatar;
    private TextView tv_team_name, tv_team_desc, tv_members_num, tv_verify_num, tv_bottom;
    private LinearLayout layout_members, layout_avatars;
    private View layout_verify, layout_setting, layout_benefit, layout_achievement, layout_supplier,
            layout_product_manage, layout_invite, layout_exit;
    private CompoundButton switch_not_get_message, switch_message_top;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("团队资料");
        setRightTitle("分享");
        iv_team_banner = (SimpleDraweeView) findViewById(R.id.iv_team_banner);
        iv_team_avatar = (SimpleDraweeView) findViewById(R.id.iv_team_avatar);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_team_desc = (TextView) findViewById(R.id.tv_team_desc);
        tv_members_num = (TextView) findViewById(R.id.tv_members_num);
        tv_verify_num = (TextView) findViewById(R.id.tv_verify_num);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        layout_members = (LinearLayout) findViewById(R.id.layout_members);
        layout_avatars = (LinearLayout) findViewById(R.id.layout_avatars);
        layout_verify = findViewById(R.id.layout_verify);
        layout_setting = findViewById(R.id.layout_setting);
        layout_benefit = findViewById(R.id.layout_benefit);
        layout_achievement = findViewById(R.id.layout_achievement);
        layout_supplier = findViewById(R.id.layout_supplier);
        layout_product_manage = findViewById(R.id.layout_product_manage);
        layout_invite = findViewById(R.id.layout_invite);
        layout_exit = findViewById(R.id.layout_exit);
        switch_not_get_message = (CompoundButton) findViewById(R.id.switch_not_get_message);
        switch_message_top = (CompoundButton) findViewById(R.id.switch_message_top);

        // The banner passed by the caller is shown before any request returns. setTeamInfoView
        // replaces it only when the team has its own background.
        String background = getIntent().getStringExtra("key_team_background");
        if (!TextUtils.isEmpty(background)) {
            iv_team_banner.setImageURI(background);
        }
        // Every id here needs a matching case in onClick. Each id must also exist in the layout,
        // or findViewById returns null and setOnClickListener throws.
        int[] clickIds = {R.id.tv_bar_right_title, R.id.layout_desc, R.id.layout_members, R.id.layout_verify,
                R.id.layout_setting, R.id.layout_benefit, R.id.layout_achievement, R.id.layout_supplier,
                R.id.layout_product_manage, R.id.layout_invite, R.id.layout_report, R.id.layout_exit, R.id.tv_bottom};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The top switch is handled as a click, not a checked-change. Only a user tap reaches the
        // presenter, and setMessageBtnChecked never echoes back.
        switch_message_top.setOnClickListener(this);
        // Role-dependent views start hidden until the presenter knows the user's role.
        initStatusViews();
    }

    @Override
    protected void present() {
        // mPresenter is assigned only in setPresenter, so this constructor must call it on the
        // view, or start() below throws.
        new TeamInfoPresenter(this, getIntent().getStringExtra(UiHelper.TEAM_ID_TAG), null, null,
                false, false, this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(TeamInfoContract.TeamInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                mPresenter.onShareClick();
                break;
            case R.id.layout_desc:
                mPresenter.onTeamDescLayoutClick();
                break;
            case R.id.layout_members:
                mPresenter.onMemberLayoutClick();
                break;
            case R.id.layout_verify:
                mPresenter.onVerifyClick();
                break;
            case R.id.layout_setting:
                mPresenter.onStartTeamSetting();
                break;
            case R.id.layout_benefit:
                mPresenter.onTeamLeaderBenefitsClick();
                break;
            case R.id.layout_achievement:
                mPresenter.onTeamAchievementClick();
                break;
            case R.id.layout_supplier:
                mPresenter.onTeamSupplierClick();
                break;
            case R.id.layout_product_manage:
                mPresenter.onTeamProductManageClick();
                break;
            case R.id.layout_invite:
                mPresenter.onInviteMemberClick();
                break;
            case R.id.layout_report:
                mPresenter.onReportClick();
                break;
            case R.id.layout_exit:
                mPresenter.onExitTeamClick();
                break;
            case R.id.tv_bottom:
                mPresenter.onApplyToJoinClick();
                break;
            // The click has already toggled the switch, so this is the new state.
            case R.id.switch_message_top:
                mPresenter.onSetMessageTop(switch_message_top.isChecked());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; the presenter decides which request codes matter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only set once the presenter has been built, so it may still be null here.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void setTeamInfoView(TeamInfo teamInfo) {
        // A response without a team changes nothing on screen.
        if (teamInfo == null || teamInfo.team == null) {
            return;
        }
        tv_team_name.setText(teamInfo.team.team_name);
        // The team name also replaces the fixed screen title.
        setTitleRes(teamInfo.team.team_name);
        setDescText(teamInfo.team.team_description);
        if (!TextUtils.isEmpty(teamInfo.team.team_avatar)) {
            iv_team_avatar.setImageURI(teamInfo.team.team_avatar);
        }
        // An empty background leaves the current banner, which may be the one from the launch
        // intent.
        if (!TextUtils.isEmpty(teamInfo.team.team_background)) {
            iv_team_banner.setImageURI(teamInfo.team.team_background);
        }
        // setAvatarView writes the same label, so whichever call runs last sets the count shown.
        tv_members_num.setText("团队成员(" + teamInfo.team.members_num + ")");
    }

    @Override
    public void setDescText(String desc) {
        tv_team_desc.setText(TextUtils.isEmpty(desc) ? "暂无介绍" : desc);
    }

    @Override
    public void setAvatarView(List<TeamMemberAvatar> avatars, boolean isNotInTeam, int membersNum) {
        // The count is updated even when avatars is null.
        tv_members_num.setText("团队成员(" + membersNum + ")");
        // Old avatars are cleared first so repeated calls don't stack rows.
        layout_avatars.removeAllViews();
        if (avatars == null) {
            return;
        }
        // Each avatar is a 40dp square with an 8dp gap. Six of them need 6 × (40 + 8) = 288dp of
        // row width.
        int size = Utils.dp2px(this, 40);
        for (int i = 0; i < avatars.size() && i < MAX_AVATARS; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = Utils.dp2px(this, 8);
            if (!TextUtils.isEmpty(avatars.get(i).avatar)) {
                avatar.setImageURI(avatars.get(i).avatar);
            }
            layout_avatars.addView(avatar, params);
        }
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        tv_bar_right_title.setEnabled(enabled);
    }

    @Override
    public void setMessageBtnEnable(boolean enabled) {
        switch_message_top.setEnabled(enabled);
    }

    @Override
    public void setMessageBtnChecked(boolean checked) {
        switch_message_top.setChecked(checked);
    }

    @Override
    public void setNotGetMessageBtnEnable(boolean enabled) {
        switch_not_get_message.setEnabled(enabled);
    }

    @Override
    public void setNotGetMessageBtnChecked(boolean checked) {
        // The listener is detached so showing the saved state doesn't report a change.
        // setNotGetMessageCheckedChangeListener reattaches it afterwards.
        switch_not_get_message.setOnCheckedChangeListener(null);
        switch_not_get_message.setChecked(checked);
    }

    @Override
    public void setNotGetMessageCheckedChangeListener() {
        // From here on every change reaches the presenter, including ones made by code, so call
        // this after setNotGetMessageBtnChecked.
        switch_not_get_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onIsNotGetMessageBtnCheckChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void showJoinTeamVerifyNumTv() {
        tv_verify_num.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideJoinTeamVerifyNumTv() {
        tv_verify_num.setVisibility(View.GONE);
    }

    @Override
    public void setJoinTeamVerifyNum(String num) {
        tv_verify_num.setText(num);
    }

    @Override
    public void initStatusViews() {
        // tv_bottom is hidden too; the show methods reveal views one role at a time.
        View[] roleViews = {layout_verify, layout_setting, layout_benefit, layout_achievement, layout_supplier,
                layout_product_manage, layout_invite, layout_exit, tv_bottom};
        for (View view : roleViews) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotInTeamView() {
        // Only invite is touched; the other role views keep the state initStatusViews left them
        // in.
        layout_invite.setVisibility(View.GONE);
    }

    @Override
    public void showTeamLeaderView() {
        // Supplier, goods, benefit and exit are not set here; each has its own show and hide
        // calls.
        layout_setting.setVisibility(View.VISIBLE);
        layout_verify.setVisibility(View.VISIBLE);
        layout_achievement.setVisibility(View.VISIBLE);
        layout_invite.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTeamManagerView() {
        layout_verify.setVisibility(View.VISIBLE);
        layout_invite.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalMemberView() {
        layout_invite.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableTeamMemberLayout(boolean enabled) {
        // A disabled layout gets no clicks, so the member list cannot be opened.
        layout_members.setEnabled(enabled);
    }

    @Override
    public void showTeamSupplier() {
        layout_supplier.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTeamSupplier() {
        layout_supplier.setVisibility(View.GONE);
    }

    @Override
    public void showTeamProductManage() {
        layout_product_manage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTeamProductManage() {
        layout_product_manage.setVisibility(View.GONE);
    }

    @Override
    public void showBenefitBtn() {
        layout_benefit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBenefitBtn() {
        layout_benefit.setVisibility(View.GONE);
    }

    @Override
    public void showExitView() {
        layout_exit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExitView() {
        layout_exit.setVisibility(View.GONE);
    }

    @Override
    public void showBottomView() {
        tv_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomView() {
        tv_bottom.setVisibility(View.GONE);
    }

    @Override
    public void setBottomViewText(int textRes) {
        // textRes is a string resource id, not text.
        tv_bottom.setText(textRes);
    }

    @Override
    public void showApplyDialog() {
        // The item order is the contract: index 0 is the entry code, any other index is the plain
        // application.
        new AlertDialog.Builder(this).setItems(new String[]{"输入入团口令", "申请加入"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mPresenter.startApplyToJoinTeamByKey();
                } else {
                    mPresenter.startApplytoJoinTeam();
                }
            }
        }).show();
    }

    @Override
    public void showToastByView(String msg) {
        ToastUtil.showMessage(this, msg);
    }
}
