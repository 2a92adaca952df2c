// Stand-in for the RongCloud IM SDK (not served by any registry): the kit's own conversation-list template
// for conversation types the app registers none for: title, time and the latest message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class DefaultConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    private final boolean group;

    public DefaultConversationProvider(Conversation.ConversationType type) {
        group = type == Conversation.ConversationType.GROUP || type == Conversation.ConversationType.DISCUSSION;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(new TextView(context));
        layout.addView(top);
        TextView content = new TextView(context);
        content.setSingleLine();
        layout.addView(content);
        return layout;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewGroup top = (ViewGroup) ((ViewGroup) v).getChildAt(0);
        ((TextView) top.getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) top.getChildAt(1)).setText(data.getUIConversationTime() == 0 ? ""
                : DateUtils.formatDateTime(v.getContext(), data.getUIConversationTime(), DateUtils.FORMAT_SHOW_TIME));
        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(data.getConversationContent());
    }

    @Override
    public String getTitle(String id) {
        if (group) {
            Group info = RongUserInfoManager.getInstance().getGroupInfo(id);
            return info == null ? id : info.getName();
        }
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
        return info == null ? id : info.getName();
    }

    @Override
    public Uri getPortraitUri(String id) {
        if (group) {
            Group info = RongUserInfoManager.getInstance().getGroupInfo(id);
            return info == null ? null : info.getPortraitUri();
        }
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(id);
        return info == null ? null : info.getPortraitUri();
    }
}
