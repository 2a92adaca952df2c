package com.cyneren.wfx.module.message.im;

import android.view.View;

import com.cyneren.wfx.comm.event.MentionEvent;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's conversation view: a BannedDelegate, when set, decides whether typed input is sent; an "@" typed
 * in a group conversation posts a MentionEvent.
 */
public class ChatFragmentEx extends ConversationFragment {
    /**
     * While null, every input is sent without a check.
     */
    private BannedDelegate bannedDelegate;

    public void setBannedDelegate(BannedDelegate bannedDelegate) {
        this.bannedDelegate = bannedDelegate;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // A refusal drops the click, so the kit never sends the text.
        if (bannedDelegate != null && !bannedDelegate.isAllowInput(BannedDelegate.INPUT_TEXT)) {
            return;
        }
        super.onSendToggleClick(v, text);
    }

    /**
     * An "@" typed in a group conversation asks for the member to mention (MentionEvent).
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // count == 1 means one character was added at start, so a paste containing "@" or a
        // deletion posts nothing.
        if (getConversationType() == Conversation.ConversationType.GROUP && count == 1 && s.charAt(start) == '@') {
            MentionEvent event = new MentionEvent();
            event.targetId = getTargetId();
            EventBus.getDefault().post(event);
        }
    }
}
