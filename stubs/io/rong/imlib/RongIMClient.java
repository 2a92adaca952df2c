// Stand-in for the RongCloud IM SDK (not served by any registry): the IM client, working in-process.
// connect() takes a token issued by the stand-in API server as "<userId>@<random>". Each user has a
// message store: every conversation keeps its messages (ids and sent times given here), its latest
// message, unread count, top flag and notification status. What a user sends is kept in their store and
// delivered to the receiver's store (a one-to-one message to the target user, under the sender's id; a group
// message to the group's other members, as syncGroup gives them),
// where it counts as unread until cleared; when the receiver is the connected user it goes to the receive
// listener. Another user's message is input: sendAs(user, ...), as that user's client would send it.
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
import java.util.Collection;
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

    /**
     * Only three of the SDK's error codes exist in this stub, so code that checks for any other
     * value never matches here.
     */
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
    private final Map<String, List<String>> groups = new HashMap<>();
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

    /**
     * This stub drops the listener, while the SDK keeps it and tells it the other side's typing
     * states.
     */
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
        return store(currentUserId);
    }

    private Store store(String user) {
        if (user == null) user = "";
        Store store = stores.get(user);
        if (store == null) stores.put(user, store = new Store());
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        return conversation(store(), type, targetId);
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId) {
        Conversation conversation = store.conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId);
            store.conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private List<Message> messages(Conversation.ConversationType type, String targetId) {
        return messages(store(), type, targetId);
    }

    private static List<Message> messages(Store store, Conversation.ConversationType type, String targetId) {
        List<Message> list = store.messages.get(key(type, targetId));
        if (list == null) store.messages.put(key(type, targetId), list = new ArrayList<>());
        return list;
    }

    /**
     * Stores a message in the current user's store under a new id and time; a message from another user is unread.
     */
    private void save(Message message, boolean unread) {
        if (message.getSenderUserId() == null) message.setSenderUserId(currentUserId);
        save(currentUserId, message, unread);
    }

    /**
     * Stores a message in the owner's store under a new id and time; a message from another user is unread.
     */
    private void save(String owner, Message message, boolean unread) {
        boolean incoming = !TextUtils.equals(message.getSenderUserId(), owner);
        message.setMessageId(++lastMessageId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(incoming ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
        message.setReceivedStatus(new Message.ReceivedStatus(!(incoming && unread)));
        Store store = store(owner);
        messages(store, message.getConversationType(), message.getTargetId()).add(message);
        Conversation conversation = conversation(store, message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message);
        if (incoming && unread) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
    }

    /**
     * Puts a copy of the sent message in each receiver's store (the target user; for a group, its other
     * members as syncGroup last gave them); gives the copy of the connected user (for the receive
     * listener), else null.
     */
    private Message deliver(Message sent) {
        boolean group = sent.getConversationType() == Conversation.ConversationType.GROUP;
        List<String> receivers = new ArrayList<>();
        if (!group) receivers.add(sent.getTargetId());
        else if (groups.containsKey(sent.getTargetId())) receivers.addAll(groups.get(sent.getTargetId()));
        receivers.remove(sent.getSenderUserId());
        Message mine = null;
        for (String receiver : receivers) {
            Message copy = Message.obtain(group ? sent.getTargetId() : sent.getSenderUserId(), sent.getConversationType(), sent.getContent());
            copy.setSenderUserId(sent.getSenderUserId());
            save(receiver, copy, true);
            copy.setSentStatus(Message.SentStatus.RECEIVED);
            if (connected && TextUtils.equals(receiver, currentUserId)) mine = copy;
        }
        return mine;
    }

    /**
     * The IM server's side of a group: its members' user ids, as the app's server keeps them in step with a
     * team's members. A group message goes to these members.
     */
    public static void syncGroup(String groupId, Collection<String> userIds) {
        synchronized (INSTANCE) {
            INSTANCE.groups.put(groupId, new ArrayList<>(userIds));
        }
    }

    /**
     * Input: the user userId sends the content to targetId, as their own client would: it is kept in their
     * store and delivered to the receiver's; the connected user's receive listener is told.
     */
    public static Message sendAs(String userId, Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        Message received;
        synchronized (INSTANCE) {
            INSTANCE.save(userId, message, true);
            message.setSentStatus(Message.SentStatus.SENT);
            received = INSTANCE.deliver(message);
        }
        if (received != null && receiveListener != null) receiveListener.onReceived(received, 0);
        return message;
    }

    /**
     * The messages kept in the user's store for the conversation, oldest first (what that user's client shows).
     */
    public static List<Message> storedMessages(String userId, Conversation.ConversationType type, String targetId) {
        synchronized (INSTANCE) {
            return new ArrayList<>(messages(INSTANCE.store(userId), type, targetId));
        }
    }

    /**
     * pushContent and pushData are ignored in this stub because no push is ever sent. The SDK
     * passes them on for remote notifications.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message.getSenderUserId() != null && !TextUtils.equals(message.getSenderUserId(), getCurrentUserId())) {
            sendAs(message.getSenderUserId(), message.getConversationType(), message.getTargetId(), message.getContent());
            return;
        }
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
        // Nothing is uploaded in this stub, so an image with no remote Uri gets its local one. The
        // SDK uploads the picture before sending it.
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getRemoteUri() == null) {
            ((ImageMessage) message.getContent()).setRemoteUri(((ImageMessage) message.getContent()).getLocalUri());
        }
        message.setSentStatus(Message.SentStatus.SENT);
        Message received;
        synchronized (this) {
            received = deliver(message);
        }
        // Progress is reported once, at 100, just before success. The SDK reports it in steps
        // while the upload runs.
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
        }
        if (callback != null) callback.onSuccess(message);
        if (received != null && receiveListener != null) receiveListener.onReceived(received, 0);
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
        // Only the current user's store changes in this stub, and the copies delivered to other
        // users stay as they were. The SDK recalls the message on the receivers' side too.
        // pushContent is ignored here.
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
