/*
 * Hosts the private chat in a SingleChatFragment placed in rl_content, which receives the
 * launching intent's extras as its arguments.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.SingleChatFragment;

public class ChatActivity extends BaseActivity {
    private SingleChatFragment chatfragment;

    @Override
    protected void initView() {
        super.initView();
        // The fragment shows its own bar for the private chat, with the name and the detail button.
        ((View) tv_back_title.getParent()).setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.rl_content) instanceof SingleChatFragment) {
            chatfragment = (SingleChatFragment) fragmentManager.findFragmentById(R.id.rl_content);
            return;
        }
        chatfragment = new SingleChatFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        chatfragment.setArguments(getIntent().getExtras());

        transaction.add(R.id.rl_content, chatfragment);
        // Lets the commit go through even after the activity state has been saved, at the cost of
        // losing the add if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }
}
