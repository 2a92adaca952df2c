package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatMessage;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.NotificationFactory;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;
import com.cyneren.wfx.comm.event.PersonalBannedEvent;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.ReceiveGroupGagEvent;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.MessageInterceptController;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's side of the IM: set up once after RongIM.init, it turns connection changes, unread
 * counts and received messages into the app's events and notifications, and answers the kit's
 * user and group lookups from the app's caches.
 */
public class SealAppContext implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider {
    private static final String TAG = "SealAppContext";
    /**
     * One per process; init keeps the first instance and ignores later calls, including their
     * Context.
     */
    private static SealAppContext instance;
    private Context mContext;

    public static void init(Context context) {
        if (instance == null) {
            instance = new SealAppContext(context);
        }
    }

    private SealAppContext(Context context) {
        // Held as long as the static instance lives.
        mContext = context;
        RongIM.setConnectionStatusListener(this);
        RongIM.setOnReceiveMessageListener(this);
        // true lets the kit cache what these providers return, so they are not asked again for
        // every row.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        // The badge follows the total unread count: a received message shows it, and reading the
        // last unread one hides it.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                // count is the total over all conversation types passed below.
                EventBus.getDefault().post(new UpdateUnreadCountEvent(count));
            }
        }, Conversation.ConversationType.values());
        // Lookups over the network answer later; the result goes into the kit's cache.
        UserInfoEngine.getInstance(context).setListener(new UserInfoEngine.UserInfoListener() {
            @Override
            public void onResult(UserInfo info) {
                if (info != null) {
                    RongIM.getInstance().refreshUserInfoCache(info);
                }
            }
        });
    }

    /**
     * Puts the chat's extra input buttons in place of the ones shown before; targetId is the
     * conversation whose PluginClickEvents the buttons post.
     */
    public static void setInputProvider(String targetId, List<ChatActionModel> actions) {
        // Replaces the kit's default buttons rather than adding to them.
        RongExtensionManager manager = RongExtensionManager.getInstance();
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        List<IPluginModule> plugins = new ArrayList<>();
        // Null actions register a module with no buttons.
        if (actions != null) {
            for (ChatActionModel action : actions) {
                plugins.add(new CommonInputProvider(targetId, action));
            }
        }
        manager.registerExtensionModule(new ExtensionModuleEx(plugins));
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        MLog.d(TAG, "connection status " + status);
        // Only a login on another device raises an event; every other status is just logged.
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            EventBus.getDefault().post(new KickedOfflineByOtherEvent());
        }
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Runs first for every message, before the app's events below.
        MessageInterceptController.dealWidthMessage(message, left);
        ChatMessage chatMessage = new ChatMessage(mContext, message);
        EventBus bus = EventBus.getDefault();
        // The checks are independent, so one message can raise several events.
        if (chatMessage.getCommandBean() != null) {
            bus.post(new ReceiveCommandEvent(chatMessage.getCommandBean()));
        }
        if (chatMessage.isBanned()) {
            bus.post(new PersonalBannedEvent(message.getTargetId()));
        }
        if (message.getContent() instanceof GroupNotificationMessage) {
            bus.post(new ReceiveGroupGagEvent(message.getTargetId(), (GroupNotificationMessage) message.getContent()));
        }
        // A friend request adds one to the count that the contacts' 新朋友 row shows.
        ApplyInfo apply = message.getContent() instanceof ContactNotificationMessage
                ? YlHelperMsgBean.valueOf(message).getApplyInfo() : null;
        if (apply != null && apply.isFriendInvite()) {
            // Adds exactly one per friend-invite message.
            DataSource.setFriendApplyCount(DataSource.getFriendApplyCount() + 1);
        }
        // left counts the messages still to come in this batch; the last one may notify.
        if (left == 0 && Utils.isApplicationBroughtToBackground(mContext)) {
            notify(message, chatMessage);
        }
        // false leaves the message to the kit's own handling.
        return false;
    }

    /**
     * A notification whose tap opens the conversation (ylwfx:chat); none for a conversation set
     * to do-not-disturb. The sender is named as the chat names its title: the message's user
     * info, else the kept user, else the server's answer.
     */
    private void notify(final Message message, final ChatMessage chatMessage) {
        RongIM.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        // Any other status notifies; an error from the lookup shows nothing.
                        if (status != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            notifyFromSender(message, chatMessage);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void notifyFromSender(final Message message, final ChatMessage chatMessage) {
        // The message's own user info wins, then the local cache; the network is asked only when
        // both are missing.
        UserInfo sender = message.getContent() == null ? null : message.getContent().getUserInfo();
        ChatUserInfo kept = ChatInfoCacheWarp.findUserInfoByUserId(mContext, message.getSenderUserId());
        if (sender != null || kept != null) {
            showNotification(message, chatMessage, sender != null ? sender.getName() : kept.getName());
            return;
        }
        // The notification shows once the answer arrives.
        NetworkRepository.requestUserInfoById(message.getSenderUserId(), 0L, new BaseHttpCallBack<MyUserInfoBean>() {
            @Override
            public void onResponse(MyUserInfoBean bean) {
                super.onResponse(bean);
                HttpUserInfoBean userinfo = bean.getUserinfo();
                // Without user info, the raw sender id stands as the name, as on error below.
                showNotification(message, chatMessage, userinfo == null ? message.getSenderUserId() : userinfo.getNickname());
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                showNotification(message, chatMessage, message.getSenderUserId());
            }
        });
    }

    private void showNotification(Message message, ChatMessage chatMessage, String name) {
        String text = chatMessage.getTextMsg();
        boolean isPrivate = message.getConversationType() == Conversation.ConversationType.PRIVATE;
        // Example: a private message from target "u1" named "n" gives
        // YLWFX:CHAT:conversationType=1&sourceTargetID=u1&chatName=n, with the two constants'
        // values; any non-private type is 2.
        String action = WebViewProcessHelper.YLWFX + ":" + WebViewProcessHelper.CHAT + ":conversationType=" + (isPrivate ? 1 : 2)
                + "&sourceTargetID=" + message.getTargetId() + "&chatName=" + name;
        // Empty text shows as [新消息].
        NotificationFactory.showNotification(mContext, name, TextUtils.isEmpty(text) ? "[新消息]" : text, message.getTargetId(),
                message.getConversationType().getValue(), WebViewProcessHelper.NATIVE, action);
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Cached ids are answered at once through the listener; the others arrive later.
        UserInfoEngine.getInstance(mContext).startEngine(userId);
        // Returns what the kit holds now, possibly null; the engine's answer comes later through
        // refreshUserInfoCache.
        return RongUserInfoManager.getInstance().getUserInfo(userId);
    }

    /**
     * Groups come from the local store, which the background group sync fills; an unknown group
     * gives null.
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // Local store only; a group not yet synced has no name or portrait until asked again.
        TeamBean bean = ContactsDao.getInstance().findTeamByGroupId(groupId);
        return bean == null ? null : new Group(groupId, bean.getGroup_name(), Utils.parseStr2Uri(bean.getGroup_avatar()));
    }
}
