package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * Friend and team requests in a conversation, shown as a centred notice; a tap opens the
 * request list.
 */
@ProviderTag(messageContent = ContactNotificationMessage.class,
        showProgress = false,
        showPortrait = false,
        centerInHorizontal = true,
        showSummaryWithName = false)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With no parent, the layout root's own width and height are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.item_information_notification_message, null);
        // The tag holds the text view that bindView reads back.
        view.setTag(view.findViewById(R.id.rc_msg));
        return view;
    }

    @Override
    public void bindView(View view, int i, ContactNotificationMessage content, UIMessage uiMessage) {
        ((TextView) view.getTag()).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(ContactNotificationMessage content) {
        // A null message reads [好友通知] in the conversation list.
        return new SpannableString(content.getMessage() == null ? "[好友通知]" : content.getMessage());
    }

    @Override
    public void onItemClick(View view, int i, ContactNotificationMessage content, UIMessage uiMessage) {
        // Only a BaseActivity can open the page; a tap from any other context does nothing.
        if (view.getContext() instanceof BaseActivity) {
            // The target id is the conversation the request arrived in.
            UiHelper.startYLFriendPage((BaseActivity) view.getContext(), uiMessage.getMessage().getTargetId(), uiMessage.getConversationType());
        }
    }
}
