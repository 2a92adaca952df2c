/*
 * Adapts the IM SDK's conversation list so each row shows this app's own preview text and titles.
 * bindView fills the preview of each conversation with getMessageContent, and for system or
 * contact-notification rows it also sets the title and icon from the local chat user cache. It
 * then hands the row to the base adapter through superBindView, which unwraps swipe rows.
 * findPosition treats ids with the SA_ prefix as equal when MessageController.getTargetId reduces
 * them to the same value.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import swipelistview.SwipeMenuLayout;

public class ConversationListAdapterEx extends ConversationListAdapter {

    /**
     * Pixel size for 48 dp, computed once in the constructor and passed to Utils.qiniuUrlProcess
     * when building avatar URLs.
     */
    int icon_width = 0;

    public ConversationListAdapterEx(Context context) {
        super(context);
        icon_width = Utils.dp2px(context,48);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    /**
     * Group rows return early once their preview is set, so only non-group rows reach the
     * sender-id and contact-notification checks. Every path that binds sets the preview to
     * getMessageContent(data) and then calls superBindView.
     */
    @Override
    protected void bindView(View view, int position, final UIConversation data) {
        if (data == null) {
            return;
        }
        // Discussion rows are switched to remind-only unread display before any other handling.
        if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }

        Conversation.ConversationType type = data.getConversationType();
        MessageContent content = data.getMessageContent();

        // The group branch does the same work as the common tail below, but its early return skips
        // the sender lookups.
        if (type == Conversation.ConversationType.GROUP) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getMessageContent(data));
            data.setConversationContent(builder);
            superBindView(view, position, data);
            return;
        }
        //如果是消息对象,且是否加好友申请
        else if (data.getConversationSenderId().startsWith("OA_system_B8QP")
                || content instanceof ContactNotificationMessage) {

            // Contact notifications carry an ApplyInfo payload in their extra JSON, and the
            // operation string is copied onto the parsed ApplyInfo before its type checks run.
            if (content instanceof ContactNotificationMessage) {

                ContactNotificationMessage atMsg = (ContactNotificationMessage) content;
                String extra = atMsg.getExtra();
                // An empty extra returns at once, so this row is never passed to the base
                // adapter's bindView.
                if (TextUtils.isEmpty(extra)) {
                    return;
                }

                ApplyInfo applyInfo = ApplyInfo.valueOf(extra);
                applyInfo.setOpration(atMsg.getOperation());

                // For friend requests this fixed title is only a fallback: if the sender is in the
                // cache, the block below replaces it with the sender's name.
                if (applyInfo.isFriendApplyMessage()) {
                    data.setUIConversationTitle("新朋友");

                }
            }

            // The cached sender's name and portrait override the title and icon for both
            // system-prefixed senders and contact notifications; when the cache has no entry, the
            // SDK's own values stay.
            ChatUserInfo userInfo = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), data.getConversationSenderId());
            if (userInfo != null) {
                data.setUIConversationTitle(userInfo.getName());
                data.setIconUrl(Utils.parseStr2Uri(Utils.qiniuUrlProcess(userInfo.getPortraitUri(),icon_width)));
            }

        }

        // Common tail for private and other non-group rows, and for the special rows handled
        // above.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getMessageContent(data));
        data.setConversationContent(builder);
        superBindView(view, position, data);

    }

    /**
     * Swipe rows wrap the SDK item layout, so the base class is given the inner
     * rc_item_conversation view, the layout it binds, rather than the wrapper.
     */
    private void superBindView(View view, int position, UIConversation data) {
        if (view instanceof SwipeMenuLayout) {
            super.bindView(view.findViewById(R.id.rc_item_conversation), position, data);
        } else {
            super.bindView(view, position, data);
        }
    }


    /**
     * True only when the conversation has no draft and nobody mentioned the current user;
     * getMessageContent uses it to decide whether to add the sender-name prefix to group previews.
     */
    private boolean showName(final UIConversation data) {
        return TextUtils.isEmpty(data.getDraft()) && !data.getMentionedFlag();
    }


    /**
     * Ids without the SA_ prefix use the base lookup. SA_ ids are matched on their normalized
     * form, so "SA_7_99" finds a row whose id is "SA_7_12", because both become "SA_7".
     */
    @Override
    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        if (!targetId.startsWith("SA_")) {
            return super.findPosition(conversationType, targetId);
        }

        int count = this.getCount();

        String targetId1 = MessageController.getTargetId(targetId);

        // Scans from the last row back to the first, so when several rows match, the one with the
        // highest index wins.
        while (count-- > 0) {
            UIConversation item = this.getItem(count);

            String target2 = MessageController.getTargetId(item.getConversationTargetId());

            if (item.getConversationType().equals(conversationType)
                    && target2.equals(targetId1)) {
                return count;
            }
        }
        // Returned when no row has both the same type and the same normalized id.
        return -1;
    }

    @Override
    public int findPosition(long id) {
        return super.findPosition(id);
    }


    /**
     * Turns the last message into preview text. Text messages show their own content, and media,
     * location and rich messages show fixed labels. Notification messages use their message text
     * or a sentence built from the ApplyInfo in the extra. Types not listed leave the content
     * empty.
     */
    public String getMessageContent(final UIConversation data) {
        String content = "";
        MessageContent messageContent = data.getMessageContent();
        Conversation.ConversationType conversationType = data.getConversationType();

        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;

            content = textMessage.getContent();

        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            content = "[图片]";
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            content = "[语音]";

        } else if (messageContent instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) messageContent;
            content = "[定位信息]";
        } else if (messageContent instanceof ContactNotificationMessage) {

            String extra = ((ContactNotificationMessage) messageContent).getExtra();

            // An empty extra or a missing source user returns "" at once, so these previews also
            // skip the group name prefix below.
            if (TextUtils.isEmpty(extra)) {
                return "";
            }

            try {
                ApplyInfo applyInfo = ApplyInfo.valueOf(extra);

                applyInfo.setOpration(((ContactNotificationMessage) messageContent).getOperation());

                ApplyInfo.SourceUserInfoEntity sourceUserInfo = applyInfo.getSourceUserInfo();

                if (sourceUserInfo == null) {
                    return "";
                }

                // Checks run in this order and the first match wins; the source user's name is put
                // in front of each fixed sentence.
                if (applyInfo.isGroupApprove()) {
                    content = sourceUserInfo.getName() + "同意了你的入团申请";
                } else if (applyInfo.isGroupRefuse()) {
                    content = sourceUserInfo.getName() + "拒绝了你的入团申请";
                } else if (applyInfo.isGroupInvite()) {
                    content = sourceUserInfo.getName() + "邀请你加入团队";
                } else if (applyInfo.isGroupApply()) {
                    content = sourceUserInfo.getName() + "申请加入你的团队";
                } else if (applyInfo.isFriendInvite()) {
                    content = sourceUserInfo.getName() + "申请加你为好友";
                } else if (applyInfo.isGroupAgree()) {
                    content = sourceUserInfo.getName() + "同意了你的入团邀请";
                } else if (applyInfo.isFriendApprove()) {
                    content = sourceUserInfo.getName() + "同意了你的好友申请";
                } else if (applyInfo.isFriendRefuse()) {
                    content = sourceUserInfo.getName() + "拒绝加你为好友";
                } else {
                    // Any other operation, including one that none of the checks above recognize,
                    // falls back to the generic added-as-friend sentence.
                    content = sourceUserInfo.getName() + "加你为好友";
                }

            } catch (Exception e) {
                // Parse failures leave the preview empty, but unlike the early returns they still
                // go through the group prefix logic.
                e.printStackTrace();
                content = "";
            }
        } else if (messageContent instanceof InformationNotificationMessage) {
            content = ((InformationNotificationMessage) messageContent).getMessage();
        } else if (messageContent instanceof RichContentMessage) {
            content = "发布了一条信息";
        } else if (messageContent instanceof GroupNotificationMessage) {

            content = ((GroupNotificationMessage) messageContent).getMessage();


        }
        //因是消息草稿或者有人@给自己,不展示消息前面的名字
        if (conversationType == Conversation.ConversationType.GROUP
                && !(messageContent instanceof InformationNotificationMessage)
                && showName(data)) {
            // The name is resolved in order: the group nickname, then the name in the message's
            // user info, then the title that the private-conversation template gives for the
            // sender id. For example, a group text "hi" from a member nicknamed Ann becomes
            // "Ann:hi".
            String name = "";
            String senderId = data.getConversationSenderId();
            GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(data.getConversationTargetId(), senderId);
            if (groupUserInfo != null) {
                name = groupUserInfo.getNickname();
            } else {
                UserInfo info = data.getMessageContent() != null ? data.getMessageContent().getUserInfo() : null;
                if (info != null && info.getName() != null) {
                    name = info.getName();
                } else {
                    name = RongContext.getInstance().getConversationTemplate(Conversation.ConversationType.PRIVATE.getName()).getTitle(senderId);
                }
            }
            content = name + ":" + content;
        } else if (conversationType == Conversation.ConversationType.GROUP && (messageContent instanceof InformationNotificationMessage)) {

            // Group information notifications get a notice prefix instead of a sender name, even
            // when a draft or mention would hide names.
            content = "群公告:" + content;
        }

        return content;
    }

}
