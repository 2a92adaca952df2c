/*
 * Drives a team chat screen for its host Activity: it reads the team's identity and ban state from
 * a TeamChatInfoBean, shows or hides the team announcement banner, and turns input-panel plugin
 * clicks into actions such as sending photos, posting notices or opening other pages. Ban checks
 * go through isBanned, which both answers and shows a notice, so the guarded actions and the input
 * delegate all read the same flags in the shared bean. Event handlers for commands, bans, gags,
 * mentions and plugin clicks act only on events for this chat or team. The host must forward
 * onResume, onActivityResult and onDestroy, and onDestroy unregisters from both event buses.
 */
package com.cyneren.wfx.module.message.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.MentionEvent;
import com.cyneren.wfx.comm.event.PersonalBannedEvent;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.ReceiveGroupGagEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.teambroadcast.TeamAnnouncementToast;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the banner's click delegate and as the camera's result callback, so both report back
 * into this object.
 */
public class TeamChatController implements TeamAnnouncementToast.TeamBroadcastToastDelegate, CameraCore
        .CameraResult {


    /**
     * Cleared in onDestroy, so callbacks that arrive later find it null and skip their work.
     */
    private Activity             mActivity;
    private TeamAnnouncementToast teamAnnouncementToast;
    private CameraCore cameraCore;
    private Conversation.ConversationType mConversationType;
    private String                        mTargetId;
    private String team_id;
    private String team_name;
    /**
     * Holds the ban and manager flags; handlers here change them and isBanned reads them, so this
     * object is the one source of ban state.
     */
    private TeamChatInfoBean teamChatInfoBean;
    private String  currentAvatar;
    /**
     * Name shown to others in intro messages; picked in initParameter from team nickname, then
     * owner nickname, then the stored nickname.
     */
    protected String  currentName;
    private TeamMember teamMember;
    /**
     * Set only by a banner click, so onResume rechecks the announcement once after the detail page
     * returns.
     */
    private boolean   shouldCheckAnnouncement;
    /**
     * Last announcement shown; handed to the notice editor so it can start from the current text.
     */
    private String  announcement;
    private boolean show_broadcast;
    private View toastView;


    public TeamChatController(Activity mAcitvity, TeamChatInfoBean
            teamChatInfoBean, View toastView) {
        this.teamChatInfoBean = teamChatInfoBean;
        this.mActivity = mAcitvity;
        this.toastView = toastView;
        // Must run after mActivity and toastView are set, because it builds the camera helper and
        // banner from them.
        initParameter(teamChatInfoBean);
        initChatExtend(teamChatInfoBean.getChatExendedBean());
        EventBus.getDefault().register(this);
        // Registers with both event bus libraries, since handlers here are annotated for one and
        // named for the other.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    public void onResume() {
        // Resets the flag first so the check runs once per banner click; if the stored status for
        // this team and announcement is now true, the banner is hidden.
        if (shouldCheckAnnouncement) {
            shouldCheckAnnouncement = false;
            boolean status = PreferenceUtil.getInstance().getAnnoucementStatus
                    (team_id, announcement);
            if (status) {
                teamAnnouncementToast.hideAnnouncement();
            }
        }
    }


    /**
     * Shows the banner only when the text is non-empty and its stored status is false; otherwise
     * hides it. Example: a new notice with status false is shown and remembered in announcement,
     * while null hides the banner.
     */
    public void popMessage(String announcement) {
        if (teamAnnouncementToast == null) {
            return;
        }
        boolean status = PreferenceUtil.getInstance().getAnnoucementStatus
                (team_id, announcement);
        if (!TextUtils.isEmpty(announcement) && !status) {
            if (teamAnnouncementToast != null) {
                show_broadcast = true;
                teamAnnouncementToast.showAnnouncement();
                this.announcement = announcement;
                teamAnnouncementToast.popMessage(announcement);
            }
        } else {
            show_broadcast = false;
            teamAnnouncementToast.hideAnnouncement();
        }
    }


    /**
     * Returns early when there is no team member, leaving ids, camera helper and banner null;
     * popMessage checks the banner for that case.
     */
    private void initParameter(TeamChatInfoBean teamChatInfoBean) {
        teamMember = teamChatInfoBean.getTeamMember();
        if (teamMember == null) {
            return;
        }
        mTargetId = teamChatInfoBean.getmTargetId();
        team_id = teamChatInfoBean.getTeam_id();
        team_name = teamChatInfoBean.getTeam_name();
        mConversationType = teamChatInfoBean.getmConversationType();
        currentAvatar = teamChatInfoBean.getCurrentAvatar();
        String team_nickname = teamMember.getTeam_nickname();
        OwnerUserInfo owner_userinfo = teamMember.getOwner_userinfo();
        // Example: empty team nickname and owner nickname "Ann" give currentName "Ann"; if both
        // are empty the stored nickname is used.
        if (!TextUtils.isEmpty(team_nickname)) {
            currentName = team_nickname;
        } else if (owner_userinfo != null && !TextUtils.isEmpty(owner_userinfo.getNickname())) {
            currentName = owner_userinfo.getNickname();
        } else {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            currentName = preferenceUtil.getNickName();
        }
        cameraCore = new CameraCore(this, mActivity);
        teamAnnouncementToast = new TeamAnnouncementToast(toastView, this);
    }

    @Subscribe
    public void onEventMainThread(ReceiveCommandEvent event) {
        CommandBean commandBean = event.getCommandBean();
        if (commandBean.isTeamTtype()) {
            if (team_id == null || !team_id.equals(commandBean.getOwnerId())) {
                return;
            }
        }

        // An unban or the second flag clears the team ban; a kick removes the conversation and
        // closes the screen.
        if (commandBean.isUnbanned() || commandBean.isAdmired()) {
            teamChatInfoBean.setTeamBanned(false);
        } else if (commandBean.isKicked()) {
            removeConversation();
        }
    }

    /**
     * Asks the group cache logic to run with type 1007, then removes the conversation; the
     * Activity finishes only on success, and on error the screen stays open.
     */
    public void removeConversation(){
        Bundle bundle=new Bundle();
        bundle.putInt("group_cache_type", 1007);
        GroupInfoCacheLogic groupInfoCacheLogic=new GroupInfoCacheLogic();
        groupInfoCacheLogic.execute(bundle);
        RongIM.getInstance().removeConversation(mConversationType, mTargetId,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Null after onDestroy, so a late success does not finish a destroyed
                        // screen.
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onGetListSuccess(List<String> dataList) {

    }

    @Override
    public void onSuccess(String resultUri) {
        if (!resultUri.startsWith("file://")) {
            resultUri = "file://" + resultUri;
        }
        List<Uri> list = new ArrayList<>();
        list.add(Utils.parseStr2Uri(resultUri));
        SendImageManager.getInstance().sendImages
                (mConversationType, mTargetId, list, false);
    }

    @Subscribe
    public void onEventMainThread(PersonalBannedEvent event) {
        // Only a ban for this conversation's target sets the personal ban flag.
        if (!event.getTargetId().equals(mTargetId)) {
            return;
        }
        setBanned(true);
    }

    @Subscribe
    public void onEventMainThread(MentionEvent event) {
        if (event.targetId.equals(mTargetId)) {
            UiHelper.startMentionMemberListActivity(mActivity, "", team_id, "", "");
        }
    }


    public void setBanned(boolean banned) {
        teamChatInfoBean.setBanned(banned);
    }


    /**
     * Managers are never blocked. The team ban is checked first, so when both flags are set the
     * team notice is shown; a true result always shows a notice as a side effect.
     */
    public boolean isBanned() {
        if (teamChatInfoBean.isTeamBanned() && !teamChatInfoBean.isManger()) {
            ToastUtil.showMessage(mActivity, R.string.team_banned_notice);
            return true;
        } else if (teamChatInfoBean.isBanned() && !teamChatInfoBean.isManger()) {
            ToastUtil.showMessage(mActivity, R.string.manager_banned_notice);
            return true;
        } else {
            return false;
        }
    }


    public void sendDynamicMsg() {
        if (!isBanned()) {
            UiHelper.startPostIndex(mActivity, team_id, mTargetId);
        }
    }


    public void startAddMemberPage() {
        if (teamMember == null) {
            return;
        }
        UiHelper.goAddMembersActivity(mActivity, teamMember.team_info.team_name, currentAvatar,
                teamChatInfoBean.isManger(), team_id);
    }


    public void sendRedPacketMsg() {
        if (isBanned()) {
            return;
        }
        // Builds the message through MessageController and sends it with no follow-up text.
        Message message = 	MessageController.getReadPacketMessage();
        sendForwardCardMessage(message, null);
    }

    /**
     * Points the given message at this chat and sends it with a fixed push text; when string is
     * non-empty a second text message follows.
     */
    public void sendForwardCardMessage(Message message, String string) {
        message.setTargetId(mTargetId);
        RongIM.getInstance().sendMessage(message, "发送了一条信息",
                "发送了一条信息" , new IRongCallback
                        .ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
        // Example: nickname "Ann" and string "hi" give the push text "Ann:hi" for the follow-up
        // message.
        if (!TextUtils.isEmpty(string)) {
            TextMessage textMessage = TextMessage.obtain(string);
            Message message1 = Message.obtain(mTargetId, mConversationType, textMessage);
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            String pushConent = preferenceUtil.getNickName() + ":" + string;
            RongIM.getInstance().sendMessage(message1, pushConent, pushConent , new IRongCallback
                    .ISendMediaMessageCallback() {
                @Override
                public void onProgress(Message message, int i) {

                }

                @Override
                public void onCanceled(Message message) {

                }

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    public void sendForwardProductMsg() {
        if (isBanned()) {
            return;
        }
        UiHelper.startTeamMessageProductActivity(mActivity, team_id, team_name, mTargetId,
                teamChatInfoBean.getTeam_type(), 2016);
    }


    /**
     * Sends a one-time intro to the team owner in a private chat, then always opens that private
     * chat.
     */
    public void sendMsgToTeamHeader() {
        if (teamMember == null) {
            return;
        }
        PreferenceUtil preferenceUtils = PreferenceUtil.getInstance();
        String owner_b_id = teamMember.getTeam_groupinfo().owner_b_id;
        boolean isneed = preferenceUtils.needSendIntro(team_id, owner_b_id);
        if (isneed) {
            // The flag is cleared before sending, so a failed send is not retried on later clicks.
            preferenceUtils.setNeedSendIntro(team_id, owner_b_id, false);
            // Fills the template with team_name first and currentName second.
            String content = String.format("我是“%s”的%s", team_name, currentName);
            TextMessage textMessage = TextMessage.obtain(content);
            Message message = Message.obtain(teamMember.getTeam_groupinfo().owner_b_id,
                    Conversation.ConversationType.PRIVATE, textMessage);
            String pushConent = currentName + ":" + content;
            RongIM.getInstance().sendMessage(message, pushConent, pushConent, new IRongCallback
                    .ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
        UiHelper.startPrivateChat(mActivity, teamMember.team_info.owner_b_id, "", "");
    }

    public void sendTeamBroadcast() {
        if (!isBanned()) {
            // 45 is matched by the resultCode check in onActivityResult, which pops the returned
            // notice into the banner.
            UiHelper.startSendNoticePage(mActivity, team_id, announcement, 45);
        }
    }


    public void onOtherPlug(String actionType, String action_param) {
        String url;
        // Example: "page?team={TEAM_ID}" with team_id "42" becomes "page?team=42"; an empty or
        // null param is passed on unchanged.
        url = !TextUtils.isEmpty(action_param) ? action_param.replace("{TEAM_ID}", team_id) : action_param;
        WebViewProcessHelper.processUrl(mActivity, actionType, url);
    }


    /**
     * Registers the extra input buttons under mTargetId, so it relies on initParameter having set
     * that id first.
     */
    public void initChatExtend(ChatExendedBean chatExendedBean) {
        if (chatExendedBean == null) {
            return;
        }
        SealAppContext.setInputProvider(mTargetId, chatExendedBean.getButtons());
    }

    /**
     * Lets the fragment ask this controller before accepting input.
     */
    public void setChatFragment(ChatFragmentEx chatFragmentEx) {
        chatFragmentEx.setBannedDelegate(bannedDelegate);
    }


    /**
     * Input is allowed only when isBanned is false, and a blocked attempt shows the ban notice.
     */
    BannedDelegate bannedDelegate = new BannedDelegate() {
        @Override
        public boolean isAllowInput(int type) {
            return !isBanned();
        }
    };


    public void onEventMainThread(PluginClickEvent event) {
        // A null target id or action id throws here and is logged instead of reaching the caller.
        try {
            if (event.target_id.equals(mTargetId)) {
                handlerPluginClick(event.chatActionModel);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }


    /**
     * Maps the action id to a built-in action; ids with no case fall to the default branch, which
     * opens the configured action only when an action type is present.
     */
    protected void handlerPluginClick(ChatActionModel chatActionModel) {
        String action = chatActionModel.getId();
        switch (action) {
            case "publishnotice":
                if (!isBanned()) {
                    sendTeamBroadcast();
                }
                break;
            case "publishgoods":
                if (!isBanned()) {
                    sendForwardProductMsg();
                }
                break;
            case "publishtopic":
                if (!isBanned()) {
                    sendDynamicMsg();
                }
                break;
            case "invitefriend":
                startAddMemberPage();
                break;
            case "luckmoney":
                break;
            case "connectlead":
                sendMsgToTeamHeader();
                break;
            case "camera":
                if (!isBanned()) {
                    // The photo is delivered through onActivityResult with code 1001, which hands
                    // it to cameraCore.
                    cameraCore.getPhotoFromCamera(this, GalleryHelper.getImageURI(mActivity));
                }
                break;
            case "photo":
                if (!isBanned()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PictureSelectorActivity.class);
                    // 23 is the request code onActivityResult uses to read the picked images.
                    mActivity.startActivityForResult(intent, 23);
                }
                break;
            default:
                if (!TextUtils.isEmpty(chatActionModel.getAction_type())) {
                    onOtherPlug(chatActionModel.getAction_type(), chatActionModel
                            .getAction_param());
                }
                break;
        }
    }


    @Override
    public void onBroadcastClickListener(String announcement) {
        // Marks that onResume must recheck the announcement when the detail page returns.
        shouldCheckAnnouncement = true;
        UiHelper.startTextDetail((BaseActivity) mActivity, team_id, announcement);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is handled before the null check, because cameraCore receives the data
        // even when it is null.
        if (requestCode == 1001) {
            cameraCore.onResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }
        // Reads the picked image list and the original-size choice from the returned intent and
        // sends them to this chat.
        if (requestCode == 23) {//相册选择的图片
            boolean sendOrigin = data.getBooleanExtra("sendOrigin", false);
            ArrayList<Uri> image_result = data.getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
            SendImageManager.getInstance().sendImages(mConversationType, mTargetId, image_result, sendOrigin);
        }

        // This checks resultCode, not requestCode, matching the code passed when the notice page
        // is opened.
        if (resultCode == 45) {//公告
            Bundle extras = data.getExtras();
            if (extras != null) {
                String notice = extras.getString("notice");
                popMessage(notice);
            }
        }
    }


    @Subscribe
    public void onEventMainThread(ReceiveGroupGagEvent event) {
        GroupNotificationMessage groupNotificationMessage = event.groupNotificationMessage;
        if (!event.target_id.equals(mTargetId)) {
            return;
        }
        // Only the "teambanner" operation sets the team ban; any other operation for this chat
        // clears it.
        teamChatInfoBean.setTeamBanned("teambanner".equals(groupNotificationMessage.getOperation()));
    }


    public void onDestroy() {
        if (teamAnnouncementToast != null) {
            teamAnnouncementToast.stopPlay();
        }
        // Nulling the Activity stops late callbacks from using it.
        mActivity = null;
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * True after popMessage showed the banner, false after it hid it.
     */
    public boolean isShow_broadcast() {

        return show_broadcast;
    }

    /**
     * Returns this so calls can be chained.
     */
    public TeamChatController setShow_broadcast(boolean show_broadcast) {
        this.show_broadcast = show_broadcast;
        return this;
    }
}
