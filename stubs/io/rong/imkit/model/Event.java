// Stand-in for the RongCloud IM SDK (not served by any registry): events the kit posts on its EventBus.
// Besides these, a message the user sent, inserted or recalled is posted as the Message itself.
package io.rong.imkit.model;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {

    public static class OnReceiveMessageEvent {
        private final Message message;

        /**
         * This stub drops left, but the SDK event keeps it for getLeft().
         */
        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /**
     * A conversation's messages, unread count, top flag or notification status changed, or it was
     * removed; a null type means any conversation.
     */
    public static class ConversationChangedEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public ConversationChangedEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public boolean concerns(Conversation.ConversationType type, String targetId) {
            return this.type == null || (this.type == type && TextUtils.equals(this.targetId, targetId));
        }
    }
}
