package com.cyneren.wfx.module.message.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

/**
 * Conversation list drawn by ConversationListAdapterEx (the app's titles, previews and "SA_"
 * service accounts). A tap opens the conversation through the app's own chat entry (UiHelper.goChat), a
 * service account's (system) one in the helper inbox, the 新朋友 one (friend requests) in the requests page.
 */
public class YlConversationListFragment extends ConversationListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the list is drawn by the app's adapter from the start.
        setAdapter(new ConversationListAdapterEx(getActivity()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = (UIConversation) parent.getAdapter().getItem(position);
        MessageContent content = conversation.getMessageContent();
        // Only contact notices carry the extra that marks friend requests; all others get null and
        // skip the first branch.
        String extra = content instanceof ContactNotificationMessage ? ((ContactNotificationMessage) content).getExtra() : null;
        // Checked before the SYSTEM type, so a friend request in a system conversation still opens
        // the requests page.
        if (!TextUtils.isEmpty(extra) && ApplyInfo.valueOf(extra).isFriendApplyMessage()) {
            // the conversation ConversationListAdapterEx titles 新朋友: its requests are read and answered on the
            // requests page
            MessageController.setMessageAsRead(conversation.getConversationType(), conversation.getConversationTargetId());
            // Marked read on the tap itself, so the unread count drops whatever the requests page
            // does.
            UiHelper.startYLFriendPage((BaseActivity) getActivity(), conversation.getConversationTargetId(),
                    conversation.getConversationType());
            return;
        }
        if (conversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
            // a service account's notices are the helper inbox
            UiHelper.startYlHelperPage(getActivity(), Conversation.ConversationType.SYSTEM, conversation.getConversationTargetId());
            return;
        }
        // The title passed on is the one the list shows; the first and fifth arguments are empty
        // strings.
        UiHelper.goChat(getActivity(), "", conversation.getConversationTargetId(), conversation.getUIConversationTitle(),
                "", conversation.getConversationType());
    }
}
