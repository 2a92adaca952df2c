package com.cyneren.wfx.module.message.im;

import android.view.View;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * The app's conversation view: a BannedDelegate, when set, decides whether typed input is sent.
 */
public class ChatFragmentEx extends ConversationFragment {
    private BannedDelegate bannedDelegate;

    public void setBannedDelegate(BannedDelegate bannedDelegate) {
        this.bannedDelegate = bannedDelegate;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (bannedDelegate != null && !bannedDelegate.isAllowInput(BannedDelegate.INPUT_TEXT)) {
            return;
        }
        super.onSendToggleClick(v, text);
    }
}
