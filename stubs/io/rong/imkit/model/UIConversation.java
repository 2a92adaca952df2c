// Stand-in for the RongCloud IM SDK (not served by any registry): a conversation as a list row shows it.
// The title and portrait come from the conversation template, the content line from the message
// template of the latest message; adapters may rewrite them before binding.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    public enum UnreadRemindType { NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String title;
    private Uri iconUrl;
    private Spannable conversationContent;
    private MessageContent messageContent;
    private int latestMessageId;
    private long time;
    private int unreadCount;
    private boolean top;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    @SuppressWarnings("unchecked")
    public static UIConversation obtain(Conversation conversation) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.senderId = conversation.getSenderUserId() == null ? "" : conversation.getSenderUserId();
        IContainerItemProvider.ConversationProvider template = RongContext.getInstance().getConversationTemplate(ui.conversationType.getName());
        ui.title = template.getTitle(ui.targetId);
        ui.iconUrl = template.getPortraitUri(ui.targetId);
        ui.messageContent = conversation.getLatestMessage();
        ui.conversationContent = ui.messageContent == null ? new SpannableString("")
                : RongContext.getInstance().getMessageTemplate(ui.messageContent.getClass()).getContentSummary(ui.messageContent);
        ui.latestMessageId = conversation.getLatestMessageId();
        ui.time = conversation.getSentTime();
        ui.unreadCount = conversation.getUnreadMessageCount();
        ui.top = conversation.isTop();
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public long getUIConversationTime() {
        return time;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * Drafts are not kept by this stand-in.
     */
    public String getDraft() {
        return "";
    }

    /**
     * Mentions are not tracked per conversation by this stand-in.
     */
    public boolean getMentionedFlag() {
        return false;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
