/*
 * Drives a team-detail screen by sending team, relation, avatar, invite-link, join and quit
 * requests through three request controllers, and handling every HTTP reply in
 * onResponseSuccess/onResponseFail by its numeric request type. The team-info reply (3120) stores
 * mTeamInfo and then asks for the user's relation to the team (3160). That reply works out
 * meInTeamStatus and then asks for member avatars (3140), so most click handlers only work once
 * this chain has finished. meInTeamStatus is a shared integer code that decides what the bottom
 * button, exit, settings and description clicks do. The pin-to-top and do-not-disturb switches for
 * the group chat call RongIM with mTeamInfo.group.id. When the activity is destroyed, the
 * presenter releases the share dialog and cancels network calls tagged with its class name.
 */
package com.cyneren.wfx.module.team.teamInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.jalvador.http.OkHttpNetWorkUtils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * The presenter is itself the response callback handed to every controller and the life-state
 * listener of the hosting activity, so all replies and the destroy event come back here.
 */
public class TeamInfoPresenter implements TeamInfoContract.TeamInfoPresenter, IDataResponse,
        ComponentLifeStateListener {

    private final TeamInfoContract.View mView;
    private final String teamId;
    private final String agreeId;
    private final String sourceId;
    /**
     * Checked together with isInvite in setTeamStatus: a non-member reaches status 104 (accept
     * invite) only when both are true.
     */
    private final boolean isFromManager;
    private final Activity activity;
    private final boolean isInvite;
    /**
     * Set to true only when the relation reply has no tm, and never reset; it is passed to the
     * avatar view.
     */
    private boolean isNotInTeam;
    private TeamInfo mTeamInfo;
    private MemberTeamRelation meTeamRelation;
    private TeamRequestController teamRequestController;
    /**
     * Status codes used here: 100 manager, 101 leader, 102 not in team, 103 applying, 104 invited,
     * 105 team full, 106 normal member, 107 member allowed to exit, 108 team deleted. It stays 0
     * until the relation reply arrives.
     */
    private int meInTeamStatus;
    private TeamInfoController teamInfoController;
    /**
     * Filled only by the 7004 reply with the raw response body; until then it is null and
     * onShareClick refuses to share.
     */
    private String shareUrl;
    /**
     * The caller's member record id taken from tm.id; it stays null for non-members and is passed
     * to the verify page.
     */
    private String memberId;
    private MemberInfoRequestController memberInfoRequestController;

    /**
     * Only the most recently opened dialog is kept, so onDestroy releases that one.
     */
    private ShareDialog shareDialog;

    public TeamInfoPresenter(Context context, String teamId, String agreeId,
                             String sourceId, boolean isInvite, boolean isFromManager,
                             TeamInfoContract.View view) {
        this.mView = view;
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
        this.teamId = teamId;
        this.agreeId = agreeId;
        this.isFromManager = isFromManager;
        this.isInvite = isInvite;
        view.setPresenter(this);
        this.sourceId = sourceId;
        teamRequestController = new TeamRequestController(this, context);
        teamRequestController.setTeamId(teamId);
        teamRequestController.setContext(activity);
        teamInfoController = new TeamInfoController(context, this);
        memberInfoRequestController = new MemberInfoRequestController(activity, this);
        // Registering as the life-state listener is what makes onDestroy run when the activity
        // goes away.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).componentLifeStateListener = this;
        }
        // The do-not-disturb switch stays disabled until getNotificationLastStatus reads the
        // stored state successfully.
        mView.setNotGetMessageBtnEnable(false);
    }

    @Override
    public void requestTeamInfo() {
        teamRequestController.requestTeamInfo(TeamRequestController.defaultTeamAdditional, false);
    }

    @Override
    public void requestMemberAvatar() {
        teamRequestController.requestMemberAvatarList();
    }

    @Override
    public void requestMemberTeamRelation() {
        // Looks up the relation using the current shop id and agreeId; its reply drives the status
        // logic in the 3160 branch.
        memberInfoRequestController.requestMemberTeamRelationNotShowDialog(teamId, PreferenceUtil.getInstance().getShopId(), agreeId);
    }

    @Override
    public void deleteTeam() {
        // Calls quitTeam for the current shop id, which takes the user out of the team.
        teamRequestController.quitTeam(teamId, PreferenceUtil.getInstance().getShopId());
    }

    @Override
    public void joinTeam() {
        // Dereferences mTeamInfo, so it may only run after the team-info reply has been parsed.
        teamRequestController.requestMemberJoinTeam(mTeamInfo.team.id, sourceId);
    }

    @Override
    public void agreeApplyTeam() {
        teamRequestController.requestAgreeInvite(PreferenceUtil.getInstance().getShopId(), agreeId);
    }

    @Override
    public void start() {
        // If teamId is empty, it shows a toast and sends no request; otherwise it reloads team
        // info and the invite URL. Several result handlers call it to refresh the screen.
        if (TextUtils.isEmpty(teamId)) {
            ToastUtil.showMessage(activity, "team_id不存在,请重试");
            return;
        }
        teamRequestController.requestTeamInfo(TeamRequestController.defaultTeamAdditional);
        teamInfoController.requestInviteUrl(teamId, PreferenceUtil.getInstance().getPassport_id(), false);
    }

    /**
     * Disables the switch while the call is in progress. On error it restores the previous check
     * state: a failed DO_NOT_DISTURB request unchecks the switch (DO_NOT_DISTURB != DO_NOT_DISTURB
     * is false), and a failed NOTIFY request checks it again.
     */
    private void setNotificationStatus(final Conversation.ConversationNotificationStatus notificationStatus) {
        mView.setNotGetMessageBtnEnable(false);
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTeamInfo.group.id, notificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                mView.setNotGetMessageBtnEnable(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.showToastByView("设置失败");
                setBtnMessageStatus(notificationStatus != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                mView.setNotGetMessageBtnEnable(true);
            }
        });
    }

    private void setBtnMessageStatus(boolean isChecked) {
        mView.setNotGetMessageBtnChecked(isChecked);
        mView.setNotGetMessageCheckedChangeListener();
    }

    @Override
    public void onVerifyClick() {
        // Opens the verify page with request code 102 and the caller's member id.
        UiHelper.startVerifyActivity(activity, teamId, memberId, 102);
    }

    @Override
    public void onStartTeamSetting() {
        // 101: current user is the team leader
        if (meInTeamStatus == 101) {
            // Request code 100: a RESULT_OK reply refreshes the screen and passes 100 back to the
            // caller, while result 101 finishes this screen.
            UiHelper.startTeamSettingActivity(activity, teamId, mTeamInfo, 100);
        }
    }

    @Override
    public void onTeamDescLayoutClick() {
        // Both objects are needed, and the relation arrives later than the team info, so early
        // taps are ignored.
        if (meTeamRelation == null || mTeamInfo == null) {
            return;
        }
        // A non-leader cannot open an empty description; the leader can, so that they can write
        // one. The editor returns on request code 12.
        if (TextUtils.isEmpty(mTeamInfo.team.team_description)
                && meInTeamStatus != 101) {
            return;
        }
        UiHelper.startInfoModifyActivity(activity, "团队介绍",
                teamId, 12,
                meTeamRelation.isOwner(), mTeamInfo.team.team_description);
    }

    @Override
    public void onInviteMemberClick() {
        if (meTeamRelation == null || mTeamInfo == null) {
            return;
        }
        // Leadership is read straight from is_owner here rather than from meInTeamStatus.
        boolean isTeamLeader = meTeamRelation.tm.is_owner == 1;
        UiHelper.goAddMembersActivity(activity, mTeamInfo.team.team_name,
                mTeamInfo.team.team_avatar, isTeamLeader, teamId);
    }

    @Override
    public void onMemberLayoutClick() {
        if (mTeamInfo == null) {
            return;
        }
        // Request code 103: a result code of 300 from the member manager reloads the team through
        // start().
        UiHelper.startMemberManagerActivityForResult(activity,
                mTeamInfo.team.team_avatar,
                teamId, mTeamInfo.team.team_name, mTeamInfo.group.id,
                103);
    }

    @Override
    public void onTeamLeaderBenefitsClick() {
        String teamIncomeUrl = Constants.getTeamIncomeUrl(teamId);
        UiHelper.startYLBaseWebViewActivity(activity, teamIncomeUrl, false);
    }

    @Override
    public void onTeamAchievementClick() {
        String teamAchievementUrl = Constants.getTeamAchievementUrl(teamId);
        UiHelper.startYLBaseWebViewActivity(activity, teamAchievementUrl, false);
    }

    @Override
    public void onExitTeamClick() {
        // 107: ordinary member, allowed to leave
        if (meInTeamStatus == 107) {
            deleteTeam();
        }
    }

    @Override
    public void onApplyToJoinClick() {
        // 102: not in team, 103: applying, 104: invited by a manager
        if (meInTeamStatus == 102) {
            // An apply_type of "open" joins immediately. Otherwise, invitecode_allowed == 1 shows
            // the apply dialog, and any other value opens the apply page.
            if (mTeamInfo.team.apply_type.equals("open")) {
                joinTeam();
            } else if (mTeamInfo.team.invitecode_allowed == 1) {
                mView.showApplyDialog();
            } else {
                startApplytoJoinTeam();
            }
            // The cached team info is refreshed whichever join path was taken.
            ChatInfoCacheWarp.updateTeamInfo(activity, mTeamInfo);
        } else if (meInTeamStatus == 103) {
        } else if (meInTeamStatus == 104) {
            // An invite whose status is anything other than "wait" counts as expired. A null
            // invite goes on to acceptance.
            if (meTeamRelation.invite != null && !meTeamRelation.invite.status.equals("wait")){
                mView.showToastByView("该邀请已过期");
                return;
            }
            ChatInfoCacheWarp.updateTeamInfo(activity, mTeamInfo);
            agreeApplyTeam();
        }
    }

    @Override
    public void startApplyToJoinTeamByKey() {
        UiHelper.startApplyToJonTeamByKeyPage(activity, mTeamInfo.team.id);
    }

    @Override
    public void onReportClick() {
        UiHelper.goReport(activity, "group_chat", mTeamInfo.group.id);
    }

    @Override
    public void onTeamSupplierClick() {
        UiHelper.startSupplierListActivity(activity, teamId);
    }

    @Override
    public void onShareClick() {
        // The share link is checked before the team data, so a missing URL always shows the error
        // toast first.
        if (TextUtils.isEmpty(shareUrl)) {
            mView.showToastByView("请求分享链接出错");
            return;
        }
        if (mTeamInfo == null) return;
        if (mTeamInfo.team == null) return;

        // Each tap builds a new dialog, presenter and repository from the current team and URL.
        shareDialog = new ShareDialog(activity);
        BaseSharePresenter sharePresenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(getShareInfo()));
        shareDialog.setPresenter(sharePresenter);
        shareDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 12 comes from the description editor. Its "content" extra updates both
            // the view and mTeamInfo, so a later tap edits the new text.
            if (requestCode == 12) {
                String result = intent.getStringExtra("content");
                mView.setDescText(result);
                mTeamInfo.team.team_description = result;
            } else if (requestCode == 100) {
                start();//刷新
                activity.setResult(100);
            } else if (requestCode == 15){
                start();
                activity.setResult(Activity.RESULT_OK);
            }
        } else if (resultCode == 101) {
            if (requestCode == 100) {
                activity.setResult(resultCode);
                activity.finish();
            }
        } else if (resultCode == 300 && requestCode == 103) {
            start();
        }
    }

    @Override
    public void startApplytoJoinTeam() {
        UiHelper.startApplyToJoinTeamPage(activity, mTeamInfo.team.id);
    }

    @Override
    public void onIsNotGetMessageBtnCheckChanged(CompoundButton compoundButton, boolean checked) {
        // Does nothing when RongIMClient has no instance.
        if (RongIMClient.getInstance() == null) return;
        // A checked switch means DO_NOT_DISTURB; an unchecked one means NOTIFY.
        setNotificationStatus(checked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    @Override
    public void onSetMessageTop(final boolean checked) {
        // The pin switch is disabled during the call. On failure it is unchecked whatever value
        // was requested.
        mView.setMessageBtnEnable(false);
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, mTeamInfo.group.id, checked, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mView.setMessageBtnEnable(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.setMessageBtnEnable(true);
                mView.setMessageBtnChecked(false);
            }
        });
    }

    @Override
    public void onTeamProductManageClick() {
        UiHelper.startTeamProductManageActivity(activity, teamId);
    }

    private void getNotificationLastStatus() {
        // On success it enables the switch and mirrors the stored state; any status other than the
        // two handled ones leaves the check unchanged. On error the switch stays disabled.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTeamInfo.group.id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                mView.setNotGetMessageBtnEnable(true);
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    setBtnMessageStatus(true);
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    setBtnMessageStatus(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Builds the title and message from the team name. shareUrl fills both the share URL and the
     * short URL.
     */
    private ShareInfo getShareInfo() {
        final String title = "邀请你加入" + mTeamInfo.team.team_name;
        final String des = "加入" + mTeamInfo.team.team_name + ",发现更多精彩内容";

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setMessage(des);
        shareInfo.setImgPath(mTeamInfo.team.team_avatar);
        shareInfo.setShare_infourls(shareUrl);
        shareInfo.setShort_url(shareUrl);
        return shareInfo;
    }

    public void startTeamBusiness() {
        // Opens the team business page and closes this one, so the back button does not return to
        // the pre-join screen.
        UiHelper.startTeamBusinessPage(activity, mTeamInfo.team.team_name, mTeamInfo.team.team_avatar, teamId);
        activity.finish();
    }

    @Override
    public void onResponseSuccess(int requestType, String result) {
        switch (requestType) {
            // team info
            case 3120:
                mTeamInfo = teamRequestController.parseTeamInfo(result);
                mView.setTeamInfoView(mTeamInfo);
                mView.setShareEnabled(true);
                mView.setMessageBtnEnable(true);
                // A value of 0 hides the pending-verification badge. A value of 5, for example,
                // shows the badge with the text "5".
                int applied_num_team = mTeamInfo.applied_num;
                if (applied_num_team == 0) {
                    mView.hideJoinTeamVerifyNumTv();
                } else {
                    mView.showJoinTeamVerifyNumTv();
                    mView.setJoinTeamVerifyNum(String.valueOf(applied_num_team));
                }
                // Both calls read mTeamInfo, so they must come after it has been parsed. The
                // relation reply then continues the chain.
                getNotificationLastStatus();
                requestMemberTeamRelation();

                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mTeamInfo.group.id, new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // If there is no local conversation, the result is null, which leaves the
                        // pin switch unchecked.
                        boolean checked = conversation != null && conversation.isTop();
                        mView.setMessageBtnChecked(checked);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                break;
            // relation between the current user and the team
            case 3160:
                meTeamRelation = JSON.parseObject(result, MemberTeamRelation.class);
                mView.initStatusViews();
                // This value is provisional, because setTeamStatus below overwrites it. A manager
                // goes 100 to 107, and a non-member at 102 may become 108, 105, 103 or 104, or
                // stay at 102.
                if (meTeamRelation.tm == null) {
                    mView.showNotInTeamView();
                    mView.enableTeamMemberLayout(false);
                    meInTeamStatus = 102;
                    isNotInTeam = true;
                } else {
                    mView.enableTeamMemberLayout(true);
                    memberId = meTeamRelation.tm.id;
                    if (meTeamRelation.tm.is_owner == 1) {
                        mView.showTeamLeaderView();
                        meInTeamStatus = 101;
                    } else if (meTeamRelation.tm.is_manager == 1) {
                        mView.showTeamManagerView();
                        meInTeamStatus = 100;
                    } else {
                        mView.showNormalMemberView();
                        meInTeamStatus = 106;
                    }
                }
                // Must run after the provisional status is set and before controllBtnsByTeamType,
                // which acts only on the final 101.
                setTeamStatus();
                controllBtnsByTeamType();
                // Avatars are requested last because the 3140 branch reads
                // mTeamInfo.team.members_num and uses isNotInTeam.
                requestMemberAvatar();
                break;
            // member avatars
            case 3140:
                JSONObject jsonObject = JSON.parseObject(result);
                // The reply must hold a "tm" array; the code reads it as a list of avatar records.
                String avatars = jsonObject.getJSONArray("tm").toString();
                List<TeamMemberAvatar> avatarUrls =
                        JSON.parseArray(avatars, TeamMemberAvatar.class);
                mView.setAvatarView(avatarUrls, isNotInTeam, mTeamInfo.team.members_num);
                break;
            // left or deleted the team
            case 7001:
            case 7400:
                // Tells other screens to refresh their team lists, then returns result 101 to the
                // caller before closing.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).sendBroadcastToRefreshTeamList();
                }
                mView.showToastByView("已退出!");
                setResultExit();
                activity.finish();
                break;
            // joined the team
            case 3117:
            case 3118:
                startTeamBusiness();
                break;
            // share link
            case 7004:
                // The raw response body is stored as the share link without further parsing.
                this.shareUrl = result;
                break;
        }
    }

    /**
     * Runs only for the leader. An "independent" team shows the supplier, product-management and
     * benefit buttons. For any other type, supplier and product management are hidden, and the
     * benefit button is shown only for DIFFERENCE or PERCENTAGE splits. When split is null, the
     * benefit button keeps its current state.
     */
    private void controllBtnsByTeamType(){
        if (meInTeamStatus != 101){
            return;
        }
        if ("independent".equals(mTeamInfo.team.type)){
            mView.showTeamSupplier();
            mView.showTeamProductManage();
            mView.showBenefitBtn();
        }else {
            mView.hideTeamSupplier();
            mView.hideTeamProductManage();
            if (mTeamInfo.split != null){
                if (!TeamInfo.Split.DIFFERENCE.equals(mTeamInfo.split.split_type)
                        && !TeamInfo.Split.PERCENTAGE.equals(mTeamInfo.split.split_type)){
                    mView.hideBenefitBtn();
                }else {
                    mView.showBenefitBtn();
                }
            }
        }
    }

    private void setResultExit() {
        activity.setResult(101);
    }

    @Override
    public void onResponseFail(String tag, int requestType, String errorCode) {
        // Failures for team info or relation reset the status views, and the 3120 case also
        // disables share and pin. Failures of other request types are ignored silently.
        switch (requestType) {
            case 3160:
                mView.initStatusViews();
                break;
            case 3120:
                mView.initStatusViews();
                mView.setShareEnabled(false);
                mView.setMessageBtnEnable(false);
                break;
            case 7004:
                mView.showToastByView("请求分享链接出错");
                break;
        }
    }

    /**
     * For a non-member, the checks run in priority order: deleted, full, applying, then invited by
     * a manager. If none match, the status stays 102 and the text is R.string.iwantIn. For a
     * member, the exit view is shown to everyone except the owner.
     */
    private void setTeamStatus() {
        int textRes;
        boolean isApplying = getIsApplying();
        boolean isInTeam = meTeamRelation.tm != null;
        if (!isInTeam) {
            mView.hideExitView();
            mView.showBottomView();
            if ("deleted".equals(mTeamInfo.team.status)) {
                meInTeamStatus = 108;
                textRes = R.string.teamDeleted;
            } else if (mTeamInfo.is_full == 1) {
                meInTeamStatus = 105;
                textRes = R.string.teamIsFull;
            } else if (isApplying) {
                meInTeamStatus = 103;
                textRes = R.string.applying;
            } else if (isInvite && isFromManager) {
                meInTeamStatus = 104;
                textRes = R.string.agree;
            } else {
                textRes = R.string.iwantIn;
            }
            mView.setBottomViewText(textRes);
        } else {
            mView.showExitView();
            mView.hideBottomView();
            if (meTeamRelation.tm.is_owner == 1) {
                mView.hideExitView();
                meInTeamStatus = 101;
            } else {
                meInTeamStatus = 107;
            }
        }
    }

    private boolean getIsApplying() {
        // The user is applying only when a tml record exists and its apply_status is "apply".
        return meTeamRelation.tml != null && meTeamRelation.tml.apply_status.equals("apply");
    }

    @Override
    public void onDestroy() {

        if (shareDialog != null) {
            shareDialog.onDestroy();
        }

        // Cancels in-flight calls tagged with this class name, so their replies are dropped after
        // the activity ends.
        OkHttpNetWorkUtils.cancelCallsWithTag(this.getClass().getName());

    }

    /**
     * The tagged variants of onStart and onDestroy are empty; only the no-argument onDestroy does
     * any cleanup.
     */
    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onDestroy(String tag) {

    }
}
