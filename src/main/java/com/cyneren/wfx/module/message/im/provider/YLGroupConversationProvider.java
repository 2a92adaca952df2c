package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Group;

/**
 * Conversation-list row of a team group: portrait, title, time and the latest message. The row's
 * tag is its ViewHolder, which YLPrivateConversationProvider reuses.
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class YLGroupConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    /**
     * Stored as the row's tag and cast by YLPrivateConversationProvider too, so its fields must
     * match item_yl_conversation.
     */
    class ViewHolder {
        SimpleDraweeView portrait;
        ImageView conversationMark;
        TextView title;
        TextView time;
        TextView content;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The list's layout params apply, without attaching the row yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yl_conversation, group, false);
        ViewHolder holder = new ViewHolder();
        holder.portrait = (SimpleDraweeView) view.findViewById(R.id.iv_conversation_portrait);
        holder.conversationMark = (ImageView) view.findViewById(R.id.iv_conversation_mark);
        holder.title = (TextView) view.findViewById(R.id.tv_conversation_title);
        holder.time = (TextView) view.findViewById(R.id.tv_conversation_time);
        holder.content = (TextView) view.findViewById(R.id.tv_conversation_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String targetId = data.getConversationTargetId();
        // The list's own title and portrait win; the template's lookup fills what is missing.
        String title = data.getUIConversationTitle();
        // An empty title falls back to the kit's group info, and from there to the group id.
        holder.title.setText(TextUtils.isEmpty(title) ? getTitle(targetId) : title);
        // Set on every bind because rows are reused.
        holder.title.setTextColor(v.getResources().getColor(R.color.color_333));
        // A null icon falls back to the group portrait, which may itself be null.
        Uri portrait = data.getIconUrl() != null ? data.getIconUrl() : getPortraitUri(targetId);
        holder.portrait.setImageURI(portrait);
        // The mark is always hidden for groups.
        holder.conversationMark.setVisibility(View.GONE);
        long time = data.getUIConversationTime();
        // Milliseconds go to DateUtil.msg_time as seconds, e.g. 1500000000000 / 1000 = 1500000000;
        // a zero time shows blank.
        holder.time.setText(time == 0 ? "" : DateUtil.msg_time(time / 1000));
        holder.content.setText(data.getConversationContent());
    }

    @Override
    public String getTitle(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        // An unknown group shows its id as title.
        return group == null ? groupId : group.getName();
    }

    @Override
    public Uri getPortraitUri(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        return group == null ? null : group.getPortraitUri();
    }
}
