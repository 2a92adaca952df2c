package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * Chat with a supplier's service account ("SA_" target). The host gives the bare conversation
 * uri; the target and type come from the chat bundle in the arguments (UiHelper.buildChatBundle).
 * Opening it asks the server to switch the service to a live agent.
 */
public class ServiceConversationFragment extends ConversationFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Without arguments the uri stays bare and no switch is requested.
        if (extras == null) {
            return;
        }
        ChatUserInfo chatUserInfo = (ChatUserInfo) extras.getSerializable("key_sender");
        String type = extras.getString("key_conversation_type");
        // A missing type means a private chat. Otherwise the string is parsed as JSON into the
        // enum.
        Conversation.ConversationType conversationType = TextUtils.isEmpty(type) ? Conversation.ConversationType.PRIVATE
                : JSON.parseObject(type, Conversation.ConversationType.class);
        // Without a target id the uri stays bare, and the title and the service switch are skipped
        // too.
        if (chatUserInfo == null || TextUtils.isEmpty(chatUserInfo.getId())) {
            return;
        }
        // Adds the type's name in lower case as a path segment and the id as the targetId query
        // parameter.
        setUri(getUri().buildUpon().appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", chatUserInfo.getId()).build());
        if (getActivity() instanceof BaseActivity && !TextUtils.isEmpty(chatUserInfo.getName())) {
            ((BaseActivity) getActivity()).setTitleRes(chatUserInfo.getName());
        }
        // Asked only after the uri is set, so the switch is requested only for a conversation this
        // fragment opens.
        UiHelper.startSmartSwitchService(chatUserInfo.getId(), conversationType);
    }
}
