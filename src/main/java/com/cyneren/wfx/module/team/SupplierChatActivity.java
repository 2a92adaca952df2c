/*
 * Shows a ServiceConversationFragment in the rl_content container of the chat_fragment_view
 * layout. It reuses a fragment that is already attached, and only otherwise builds a new one from
 * a conversation URI and the intent extras.
 */
package com.cyneren.wfx.module.team;

import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class SupplierChatActivity  extends BaseActivity {
    private ServiceConversationFragment chatFragment;
    @Override
    protected void initView() {
        super.initView();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The container may already hold the fragment, for example after the system restores the
        // activity. In that case the code keeps it and returns, because adding another would stack
        // a duplicate over it.
        if (fragmentManager.findFragmentById(R.id.rl_content) instanceof ServiceConversationFragment) {
            chatFragment = (ServiceConversationFragment) fragmentManager.findFragmentById(R.id.rl_content);
            return;
        }
        chatFragment = new ServiceConversationFragment();
        // The URI has scheme "rong", the app's package name as host and one "conversation" path
        // segment.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").build();
        chatFragment.setUri(uri);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The intent extras are passed to the fragment as its arguments.
        chatFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.add(R.id.rl_content, chatFragment);
        // commitAllowingStateLoss does not throw if state was already saved, but this add may then
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }
}
