// Stand-in for the RongCloud IM SDK (not served by any registry): the IM client, working in-process.
// connect() takes a token issued by the stand-in API server as "<userId>@<random>". Each user has a
// message store: every conversation keeps its messages (ids and sent times given here), its latest
// message, unread count, top flag and notification status. A sent message whose sender is another
// user is a received one: it counts as unread until cleared and goes to the receive listener.
// Callbacks are answered at once, on the calling thread; connect, disconnect and logout are told to the
// connection status listener.
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationErrorCode;
import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IPC 未连接"), UNKNOWN(-1, "未知错误"), RC_NET_CHANNEL_INVALID(30001, "未连接到消息服务");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum MediaType { IMAGE, AUDIO, VIDEO }

    public interface ConnectionStatusListener {
        /**
         * One client runs per process here, so KICKED_OFFLINE_BY_OTHER_CLIENT is never raised.
         */
        enum ConnectionStatus { CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /**
     * Typing states are never produced in-process, so such a listener is never called.
     */
    public interface TypingStatusListener {
    }

    public interface RealTimeLocationListener {
        void onStatusChange(RealTimeLocationStatus status);

        void onReceiveLocation(double latitude, double longitude, String userId);

        void onParticipantsJoin(String userId);

        void onParticipantsQuit(String userId);

        void onError(RealTimeLocationErrorCode errorCode);
    }

    private static class Store {
        final Map<String, Conversation> conversations = new HashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
        final Map<String, Conversation.ConversationNotificationStatus> notification = new HashMap<>();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;
    private final Map<String, Store> stores = new HashMap<>();
    private String currentUserId;
    private boolean connected;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    private static void changed(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) connectionStatusListener.onChanged(status);
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    public static void connect(String token, ConnectCallback callback) {
        int at = token == null ? -1 : token.indexOf('@');
        if (at <= 0) {
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = token.substring(0, at);
            INSTANCE.connected = true;
        }
        changed(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(INSTANCE.currentUserId);
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        synchronized (this) {
            connected = false;
        }
        changed(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        synchronized (this) {
            connected = false;
            currentUserId = null;
        }
        changed(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * The server of this stand-in runs on the local clock.
     */
    public long getDeltaTime() {
        return 0;
    }

    private Store store() {
        String user = currentUserId == null ? "" : currentUserId;
        Store store = stores.get(user);
        if (store == null) stores.put(user, store = new Store());
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        Store store = store();
        Conversation conversation = store.conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId);
            store.conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private List<Message> messages(Conversation.ConversationType type, String targetId) {
        List<Message> list = store().messages.get(key(type, targetId));
        if (list == null) store().messages.put(key(type, targetId), list = new ArrayList<>());
        return list;
    }

    /**
     * Stores a message under a new id and time; a message from another user is unread.
     */
    private void save(Message message, boolean unread) {
        if (message.getSenderUserId() == null) message.setSenderUserId(currentUserId);
        boolean incoming = !TextUtils.equals(message.getSenderUserId(), currentUserId);
        message.setMessageId(++lastMessageId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(incoming ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
        message.setReceivedStatus(new Message.ReceivedStatus(!(incoming && unread)));
        messages(message.getConversationType(), message.getTargetId()).add(message);
        Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message);
        if (incoming && unread) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        boolean sent;
        synchronized (this) {
            save(message, true);
            sent = connected;
            message.setSentStatus(Message.SentStatus.SENDING);
        }
        if (callback != null) callback.onAttached(message);
        if (!sent) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getRemoteUri() == null) {
            ((ImageMessage) message.getContent()).setRemoteUri(((ImageMessage) message.getContent()).getLocalUri());
        }
        boolean incoming = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
        message.setSentStatus(incoming ? Message.SentStatus.RECEIVED : Message.SentStatus.SENT);
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
        }
        if (callback != null) callback.onSuccess(message);
        if (incoming && receiveListener != null) receiveListener.onReceived(message, 0);
    }

    /**
     * Adds a message to the store without sending it; it does not count as unread.
     */
    public synchronized Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        save(message, false);
        message.setSentStatus(message.getMessageDirection() == Message.MessageDirection.RECEIVE
                ? Message.SentStatus.RECEIVED : Message.SentStatus.SENT);
        return message;
    }

    /**
     * Gives at most count messages older than oldestMessageId (the newest ones for -1), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages(type, targetId);
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                if (oldestMessageId <= 0 || list.get(i).getMessageId() < oldestMessageId) result.add(list.get(i));
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Conversations of the given types (all when none are given), top ones first, then the latest.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (Conversation conversation : store().conversations.values()) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) result.add(conversation);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(result);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = store().conversations.get(key(type, targetId));
        }
        callback.onSuccess(conversation);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            for (Conversation conversation : store().conversations.values()) count += conversation.getUnreadMessageCount();
        }
        callback.onSuccess(count);
    }

    /**
     * Takes the conversation off the list; its messages stay in the store.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().conversations.remove(key(type, targetId));
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            store().messages.remove(key(type, targetId));
            Conversation conversation = store().conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message message : messages(type, targetId)) message.getReceivedStatus().setRead();
            Conversation conversation = store().conversations.get(key(type, targetId));
            if (conversation != null) conversation.setUnreadMessageCount(0);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Map.Entry<String, List<Message>> entry : store().messages.entrySet()) {
                boolean changed = false;
                for (Iterator<Message> it = entry.getValue().iterator(); it.hasNext(); ) {
                    Message message = it.next();
                    for (int id : messageIds) {
                        if (message.getMessageId() == id) {
                            if (!message.getReceivedStatus().isRead()) unread(message, -1);
                            it.remove();
                            changed = true;
                            break;
                        }
                    }
                }
                Conversation conversation = store().conversations.get(entry.getKey());
                if (changed && conversation != null) {
                    List<Message> left = entry.getValue();
                    conversation.setLatestMessage(left.isEmpty() ? null : left.get(left.size() - 1));
                }
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    private void unread(Message message, int delta) {
        Conversation conversation = store().conversations.get(key(message.getConversationType(), message.getTargetId()));
        if (conversation != null) conversation.setUnreadMessageCount(Math.max(0, conversation.getUnreadMessageCount() + delta));
    }

    /**
     * Replaces the stored message's content with a recall notice and gives the stored message.
     */
    public synchronized Message recallMessage(Message message, String pushContent) {
        for (Message stored : messages(message.getConversationType(), message.getTargetId())) {
            if (stored.getMessageId() == message.getMessageId()) {
                stored.setContent(InformationNotificationMessage.obtain("你撤回了一条消息"));
                Conversation conversation = conversation(stored.getConversationType(), stored.getTargetId());
                if (conversation.getLatestMessageId() == stored.getMessageId()) conversation.setLatestMessage(stored);
                return stored;
            }
        }
        return null;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversation(type, targetId).setTop(isTop);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            store().notification.put(key(type, targetId), status);
        }
        if (callback != null) callback.onSuccess(status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = store().notification.get(key(type, targetId));
        }
        callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    /**
     * Location sharing needs a connection and a private, discussion or group conversation.
     */
    public synchronized RealTimeLocationErrorCode getRealTimeLocation(Conversation.ConversationType type, String targetId) {
        if (!connected) return RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_NOT_INIT;
        if (type != Conversation.ConversationType.PRIVATE && type != Conversation.ConversationType.DISCUSSION
                && type != Conversation.ConversationType.GROUP) {
            return RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_CONVERSATION_NOT_SUPPORT;
        }
        return RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_SUCCESS;
    }
}
