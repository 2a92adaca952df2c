/*
 * Static helpers around the IM SDK for connecting, profile sync, conversation upkeep and building
 * outgoing rich messages. The connection uses the token stored in PreferenceUtil. The current
 * user's name and avatar are written to preferences first and then pushed into the SDK's user
 * cache. Card and red-packet messages wrap a notification model serialized to JSON in the extra of
 * a RichContentMessage, with the shop id as sender. getTargetId normalizes SA_ ids, and the
 * conversation list adapter uses it to match rows.
 */
package com.cyneren.wfx.module.message.im;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.chat.AMDExtraCardModel;
import com.cyneren.wfx.bean.chat.AMDExtraRedPackageModel;
import com.cyneren.wfx.bean.chat.AMDNotificationExtraModel;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ContactsDao;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.List;

public class MessageController {

    private static final int SYNC_USER_INFO = 9;

    public static void connectIMServer() {

        // Without a saved token no connection is tried and no callback runs.
        String tokenStr = PreferenceUtil.getInstance().getIMToken();
        if (TextUtils.isEmpty(tokenStr)) {
            return;
        }

        RongIM.connect(tokenStr, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                MLog.e("connect", "onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {

                // 设置系统管理员信息
                UserInfo userInfo = new UserInfo("ylplatform", "管理员", null);
                // After each successful connect, a fixed administrator user id with a fixed
                // display name is written into the user info cache.
                RongIM.getInstance().refreshUserInfoCache(userInfo);

                MLog.e("connect", "onSuccess userid:" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                MLog.e("connect", "onError errorcode:" + errorCode.getValue());
            }
        });

    }

    public static UserInfo getCurrentUser() {

        // Prefers the SDK's cached profile for the current id. If the cache has none, it builds
        // one from preferences, using the shop id as the user id.
        UserInfo currentUser = RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId());

        if (currentUser == null) {
            PreferenceUtil instance = PreferenceUtil.getInstance();
            currentUser = new UserInfo(instance.getShopId(), instance.getNickName(), Utils.parseStr2Uri(instance.getAvatar()));
        }

        return currentUser;
    }


    public static void getHistoryMessage(Conversation.ConversationType type, String id, int oldMessageId, int sizT, final RongIMClient.ResultCallback<List<Message>> callBack) {

        RongIM.getInstance().getHistoryMessages(type, id, oldMessageId, sizT, callBack);
    }


    public static void removeConversation(Conversation.ConversationType type, String id, final RongIMClient.ResultCallback<Boolean> callBack) {
        // When the client instance is null, the method returns without calling the callback, so
        // callers must not wait on it.
        if (RongIMClient.getInstance() == null) {
            return;
        }

        RongIM.getInstance().removeConversation(type, id, callBack);

    }

    /**
     * Reduces SA_ ids to their first two underscore-separated parts. Empty or null input gives "",
     * and ids without the prefix come back unchanged.
     */
    public static String getTargetId(String targetId) {

        if (TextUtils.isEmpty(targetId)) {
            return "";
        }

        if (!targetId.startsWith("SA_")) {
            return targetId;
        }

        String[] split = targetId.split("_");
        // Ids with fewer than three parts are kept whole. For example, "SA_12" gives ["SA","12"]
        // and is returned as is. Because String.split drops trailing empty strings, "SA_12_" is
        // also returned unchanged.
        if (split.length < 3) {
            return targetId;
        }

        // For example, "SA_12_34" and "SA_1_2_3" become "SA_12" and "SA_1".
        return split[0] + "_" + split[1];
    }


    //未读标准为已读
    public static void setMessageAsRead(Conversation.ConversationType type, String id) {
        if (RongIMClient.getInstance() == null) {
            return;
        }

        // Passes a null callback, so the caller gets no signal when this finishes or fails.
        RongIM.getInstance().clearMessagesUnreadStatus(type, id, null);

    }

    public static void refreshUserName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The new name is saved before the UserInfo is built, and the avatar comes from
        // preferences, so both stored fields stay in line with what the SDK receives.
        PreferenceUtil.getInstance().setNickName(name);

        String avatar = PreferenceUtil.getInstance().getAvatar();

        UserInfo userInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), name, Uri.parse(avatar));
        // Sets the current user and refreshes the cache, so both the sender info on outgoing
        // messages and the cached profile show the new name.
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().refreshUserInfoCache(userInfo);

    }


    public static void refreshUserAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        String name = PreferenceUtil.getInstance().getNickName();

        // Mirrors refreshUserName: the new avatar is stored, the name is read from preferences,
        // and both SDK user records are updated.
        PreferenceUtil.getInstance().setAvatar(avatar);

        UserInfo userInfo = new UserInfo(RongIM.getInstance().getCurrentUserId(), name, Uri.parse(avatar));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().refreshUserInfoCache(userInfo);

    }


    /**
     * Builds a card message that opens a native page with jumpUrl. Empty title or description
     * become "", and the card source is "topic" or "goods" depending on the flag. The conversation
     * type is always GROUP and the sender is getCurrentUser().
     */
    public static Message getCarsMsg(String jumpUrl, String abstractMsg, String title, String pic, boolean topic) {

        AMDNotificationExtraModel msg = new AMDNotificationExtraModel();
        msg.setActionParams(jumpUrl);
        msg.setActionType("native");// 默认打开原生
        msg.setUiType("card");

        AMDExtraCardModel cardModel = new AMDExtraCardModel();

        cardModel.setCardTitle(TextUtils.isEmpty(title) ? "" : title);

        cardModel.setCardDescription(TextUtils.isEmpty(abstractMsg) ? "" : abstractMsg);

        cardModel.setCardImgUrl(pic);

        cardModel.setCardSource(topic?"topic":"goods");

        msg.setAmdExtraCardModel(cardModel);

        return createCardMessage(MessageController.getCurrentUser(), msg, Conversation.ConversationType.GROUP,topic);
    }

    private static Message createRedPacketMessage(UserInfo currentUser, AMDNotificationExtraModel notificationModel, Conversation.ConversationType type) {

        AMDExtraRedPackageModel amdExtraRedPackageModel = notificationModel.getAmdExtraRedPackageModel();

        String packageTitle = notificationModel.getAmdExtraRedPackageModel().getPackageTitle();

        notificationModel.setUiType("redpackage");
        // The red-packet model is serialized into sourceData before the whole notification model
        // is serialized into the extra, so the extra JSON holds it twice: once nested and once as
        // a string. The uiType set here replaces whatever the caller set.
        notificationModel.setSourceData(JSON.toJSONString(amdExtraRedPackageModel));

        // The package title is used as both the title and the content of the rich message, with
        // the package image as its picture.
        RichContentMessage richContentMessage = RichContentMessage.obtain(amdExtraRedPackageModel.getPackageTitle(),
                packageTitle, amdExtraRedPackageModel.getPackageImageUrl());

        richContentMessage.setExtra(JSON.toJSONString(notificationModel));
        richContentMessage.setUserInfo(currentUser);
        Message message = new Message();
        // The sender id is the shop id from preferences, the same value getCurrentUser falls back
        // to.
        message.setSenderUserId(PreferenceUtil.getInstance().getShopId());
        message.setContent(richContentMessage);
        message.setConversationType(type);
        message.getContent().setUserInfo(currentUser);

        return message;
    }

    /**
     * Builds a fixed red-packet message for a GROUP conversation, sent as the current user.
     */
    public static Message getReadPacketMessage() {

        AMDExtraRedPackageModel packageModel = new AMDExtraRedPackageModel();
        packageModel.setBackgroundColorHex("FF534b");
        packageModel.setPackageContent("领取红包");
        packageModel.setPackageImageUrl("res://com.cyneren.wfx/2131231100");
        packageModel.setPackageSourceText("红包");
        packageModel.setPackageSource("welfare");
        packageModel.setPackageTitle("恭喜发财 大吉大利");

        AMDNotificationExtraModel notificationModel = new AMDNotificationExtraModel();
        notificationModel.setUiType("red_packet");
        notificationModel.setAmdExtraRedPackageModel(packageModel);
        notificationModel.setActionType("link");
        notificationModel.setActionParams("www.baidu.com");

        return createRedPacketMessage(MessageController.getCurrentUser(), notificationModel, Conversation.ConversationType.GROUP);


    }


    /**
     * Same wrapping as the red-packet builder: the card model goes into sourceData first, and then
     * the notification model, which now contains it, is serialized into the extra.
     */
    public static Message createCardMessage(UserInfo currentUser,
                                            AMDNotificationExtraModel notificationModel,
                                            Conversation.ConversationType type, boolean topic) {

        AMDExtraCardModel amdExtraCardModel = notificationModel.getAmdExtraCardModel();

        String description = amdExtraCardModel.getCardDescription();

        RichContentMessage richContentMessage = RichContentMessage.obtain(amdExtraCardModel.getCardTitle(),
                description, amdExtraCardModel.getCardImgUrl());
        notificationModel.setSourceData(JSON.toJSONString(amdExtraCardModel));

        richContentMessage.setExtra(JSON.toJSONString(notificationModel));
        richContentMessage.setUserInfo(currentUser);

        Message message = new Message();
        message.setSenderUserId(PreferenceUtil.getInstance().getShopId());
        message.setContent(richContentMessage);
        message.setConversationType(type);
        message.getContent().setUserInfo(currentUser);

        return message;
    }


    public static void removeConversationHistory(Conversation.ConversationType type, final String targetId) {
        // Removing the conversation and clearing its messages are two separate async calls started
        // together, with no ordering between them.
        RongIM.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The local chat user cache and the team record are cleared only when removal
                // succeeds; on failure they stay in place.
                ChatInfoCacheWarp.deleteChatUser(targetId);
                ContactsDao.getInstance().removeTeamByGroupId(targetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        RongIM.getInstance().clearMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });



    }
}
