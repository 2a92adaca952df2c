/*
 * Shows the conversation list through a fragment declared in the activity's layout, points that
 * fragment at the conversation list URI, and adds a title-bar action that opens the contacts
 * screen.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findFragmentById only finds the fragment once the layout from getContentViewRes, which
		// must hold a YlConversationListFragment under message_fragment, has been inflated.
		YlConversationListFragment conversationListFragment = (YlConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.message_fragment);
		conversationListFragment.setUri(getConversationListUri());
		// The title bar's right text opens the contacts (friends, new friends, groups, service accounts).
		setRightTitle(R.string.str_title_constacts);
		// The activity is its own listener, and onClick below picks the action by view id.
		tv_bar_right_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base-class click handling runs first; only the right title then opens ContactsActivity.
		super.onClick(v);
		if (v.getId() == R.id.tv_bar_right_title) {
			startActivity(new Intent(this, ContactsActivity.class));
		}
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_message_view;
	}
}
