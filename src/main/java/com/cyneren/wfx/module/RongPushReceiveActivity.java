/*
 * Passes a push-notification launch on to SplashActivity, carrying over the action_params and
 * action_type extras only when they are non-empty. The activity then finishes at once, so it never
 * shows a screen of its own.
 */
package com.cyneren.wfx.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.module.view.splash.SplashActivity;

public class RongPushReceiveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent splashIntent=new Intent(this, SplashActivity.class);
		// NEW_TASK together with CLEAR_TASK discards the existing task, so the app restarts from
		// the splash screen.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		String actionParams=getIntent().getStringExtra("action_params");
		String actionType=getIntent().getStringExtra("action_type");
		if(!TextUtils.isEmpty(actionParams))
			splashIntent.putExtra("action_params",actionParams);
		if(!TextUtils.isEmpty(actionType))
			splashIntent.putExtra("action_type",actionType);
		 startActivity(splashIntent);
		 finish();
	}

}
