// Stand-in for the RongCloud IM SDK (not served by any registry): a conversation: its stored messages, each
// drawn by the message template for its type, above the input bar (RongExtension). The uri
// rong://<package>/conversation/<type>?targetId=… names the conversation; without a target it is
// read from the hosting activity's intent data. Messages are marked read while it is shown.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends UriFragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private final MessageListAdapter adapter = new MessageListAdapter();
    private RongExtension extension;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The input bar's text changed (count characters at start replaced before); nothing more here.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        list.setStackFromBottom(true);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        list.setDivider(null);
        list.setAdapter(adapter);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(getActivity());
        extension.setFragment(this);
        layout.addView(extension);
        EventBus.getDefault().register(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Uri uri = getUri();
        if ((uri == null || uri.getQueryParameter("targetId") == null) && getActivity().getIntent().getData() != null) {
            uri = getActivity().getIntent().getData();
        }
        if (uri != null && uri.getQueryParameter("targetId") != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equalsIgnoreCase(uri.getLastPathSegment())) conversationType = type;
            }
        }
        RongMentionManager.getInstance().setInputEditText(extension.getInputEditText());
        if (conversationType == null) return;
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The input bar's send button: sends the typed text as a text message.
     */
    public void onSendToggleClick(View v, String text) {
        if (conversationType == null || TextUtils.isEmpty(text.trim())) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), text, null,
                (IRongCallback.ISendMessageCallback) null);
        extension.getInputEditText().setText("");
    }

    private void refresh() {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                messages.clear();
                for (int i = list.size() - 1; i >= 0; i--) messages.add(UIMessage.obtain(list.get(i)));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private boolean isShown(Message message) {
        return conversationType != null && message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId);
    }

    public void onEventMainThread(Message message) {
        if (isShown(message)) refresh();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (!isShown(event.getMessage())) return;
        if (isResumed()) RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        refresh();
    }

    public void onEventMainThread(Event.ConversationChangedEvent event) {
        if (conversationType != null && event.concerns(conversationType, targetId)) refresh();
    }

    /** A user's info put in the cache (RongIM.refreshUserInfoCache): the rows are drawn again with its name. */
    public void onEventMainThread(UserInfo userInfo) {
        adapter.notifyDataSetChanged();
    }

    private String senderName(UIMessage message) {
        UserInfo info = message.getContent().getUserInfo();
        if (info != null && info.getName() != null) return info.getName();
        GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, message.getSenderUserId());
        if (member != null) return member.getNickname();
        info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return info != null ? info.getName() : message.getSenderUserId();
    }

    private static class Row {
        LinearLayout layout;
        TextView name;
        View content;
        IContainerItemProvider.MessageProvider provider;
    }

    private class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UIMessage message = getItem(position);
            final MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
            Row row = convertView == null ? null : (Row) convertView.getTag();
            if (row == null || row.provider != provider) {
                Context context = parent.getContext();
                row = new Row();
                row.provider = provider;
                row.layout = new LinearLayout(context);
                row.layout.setOrientation(LinearLayout.VERTICAL);
                row.layout.setPadding(24, 12, 24, 12);
                row.name = new TextView(context);
                row.name.setTextSize(12);
                row.layout.addView(row.name);
                row.content = provider.newView(context, row.layout);
                row.layout.addView(row.content);
                row.layout.setTag(row);
            }
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean center = tag != null ? tag.centerInHorizontal() : content instanceof InformationNotificationMessage
                    || content instanceof GroupNotificationMessage || content instanceof ContactNotificationMessage;
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.layout.setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.RIGHT : Gravity.LEFT);
            row.name.setVisibility(center || (tag != null && !tag.showPortrait()) ? View.GONE : View.VISIBLE);
            String status = message.getSentStatus() == Message.SentStatus.FAILED ? " 发送失败"
                    : message.getSentStatus() == Message.SentStatus.SENDING && (tag == null || tag.showProgress()) ? " 发送中" : "";
            row.name.setText(senderName(message) + status);
            provider.bindView(row.content, position, message);
            row.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(v, position, content, message);
                }
            });
            row.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    provider.onItemLongClick(v, position, content, message);
                    return true;
                }
            });
            return row.layout;
        }
    }
}
