// Stand-in for the RongCloud IM SDK (not served by any registry): the conversation list's adapter. A row
// holds the conversation template's view for the row's type and the unread badge; a pinned row
// has a grey background.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    private static class Holder {
        FrameLayout content;
        TextView unread;
        IContainerItemProvider.ConversationProvider provider;
    }

    private final Context mContext;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void add(UIConversation conversation) {
        items.add(conversation);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 20, 24, 20);
        // The kit's row id, as the app's resources define it.
        int id = context.getResources().getIdentifier("rc_item_conversation", "id", context.getPackageName());
        if (id != 0) row.setId(id);
        Holder holder = new Holder();
        holder.content = new FrameLayout(context);
        row.addView(holder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.unread = new TextView(context);
        holder.unread.setTextColor(Color.WHITE);
        holder.unread.setBackgroundColor(Color.RED);
        holder.unread.setPadding(12, 0, 12, 0);
        row.addView(holder.unread);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIConversation data) {
        Holder holder = (Holder) view.getTag();
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        if (holder.provider != provider) {
            holder.content.removeAllViews();
            holder.content.addView(provider.newView(mContext, holder.content));
            holder.provider = provider;
        }
        provider.bindView(holder.content.getChildAt(0), position, data);
        int count = data.getUnReadMessageCount();
        holder.unread.setVisibility(count > 0 && data.getUnReadType() != UIConversation.UnreadRemindType.NO_REMIND ? View.VISIBLE : View.GONE);
        holder.unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "●" : String.valueOf(count));
        view.setBackgroundColor(data.isTop() ? Color.LTGRAY : Color.WHITE);
    }

    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getConversationType() == type && items.get(i).getConversationTargetId().equals(targetId)) return i;
        }
        return -1;
    }

    /**
     * Finds the row whose latest message has the given id.
     */
    public int findPosition(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLatestMessageId() == id) return i;
        }
        return -1;
    }
}
