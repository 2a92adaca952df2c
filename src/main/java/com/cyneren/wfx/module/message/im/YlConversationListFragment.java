package com.cyneren.wfx.module.message.im;

import android.os.Bundle;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Conversation list drawn by ConversationListAdapterEx (the app's titles, previews and "SA_"
 * service accounts).
 */
public class YlConversationListFragment extends ConversationListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(new ConversationListAdapterEx(getActivity()));
    }
}
