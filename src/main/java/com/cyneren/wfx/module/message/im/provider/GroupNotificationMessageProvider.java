/*
 * Renders group notification messages as a centered line of text with no portrait or progress, and
 * gives every one the fixed summary "[群组通知]" in conversation lists. newView inflates the row and
 * stores a ViewHolder as the view's tag, and bindView reads that tag back to set the text, so each
 * view reaching bindView must come from newView. Clicks and long clicks are ignored.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.GroupNotificationMessage;

@ProviderTag(messageContent = GroupNotificationMessage.class,
        showProgress = false,
        showPortrait = false,
        centerInHorizontal = true,
        showSummaryWithName = false)
public class GroupNotificationMessageProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {

    /**
     * Keeps the text view so a recycled row is filled without another findViewById.
     */
    class ViewHolder {
        TextView contentTextView;
    }

    @Override
    public void bindView(View view, int i, GroupNotificationMessage groupNotificationMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // With a null message or UI message the row keeps whatever text it showed for its previous
        // message.
        if (groupNotificationMessage == null || uiMessage == null) {
            return;
        }
        holder.contentTextView.setText(groupNotificationMessage.getMessage());
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage groupNotificationMessage) {
        return new SpannableString("[群组通知]");
    }

    @Override
    public void onItemClick(View view, int i, GroupNotificationMessage groupNotificationMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, GroupNotificationMessage groupNotificationMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_information_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // LinkMovementMethod makes links inside the notification text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }
}
