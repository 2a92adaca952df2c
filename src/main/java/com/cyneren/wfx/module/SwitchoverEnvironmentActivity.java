/*
 * Lets the user pick the sandbox (DEBUG), STAGE or PRODUCT backend. initView checks the radio
 * button that matches the current environment. The change listener only records the choice in
 * tempEnvir. Nothing takes effect until the OK button is pressed: it clears the cached domain, the
 * version URL and the login data, stores the chosen environment, repoints the network host and
 * reopens the splash screen.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.view.splash.SplashActivity;

public class SwitchoverEnvironmentActivity extends BaseActivity {
	private RadioGroup rgEnvironmentGroup;
	private RadioButton rb_environment_sandbox, rb_environment_stage, rb_environment_product;
	private Button btn_ok;

	/**
	 * Pending choice. It starts as the current environment and is applied only when OK is pressed.
	 */
	private JalvaDorConstant.DEV_ENVIRONMENTAL tempEnvir;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_switchover_environment;
	}

	@Override
	protected void initView() {
		super.initView();
		rgEnvironmentGroup = (RadioGroup) findViewById(R.id.rg_environment_group);
		rb_environment_sandbox = (RadioButton) findViewById(R.id.rb_environment_sandbox);
		rb_environment_stage = (RadioButton) findViewById(R.id.rb_environment_stage);
		rb_environment_product = (RadioButton) findViewById(R.id.rb_environment_product);

		// init check Environmental
		tempEnvir = JalvaDorConstant.getEnvironmental();
		btn_ok = (Button) findViewById(R.id.btn_ok);

		// An environment other than these three leaves every radio button unchecked.
		switch (tempEnvir) {
			case PRODUCT:
				rb_environment_product.setChecked(true);
				break;
			case STAGE:
				rb_environment_stage.setChecked(true);
				break;
			case DEBUG:
				rb_environment_sandbox.setChecked(true);
				break;
		}
		rgEnvironmentGroup.setOnCheckedChangeListener(onEnvironmentChangedListener);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The cached domain, version URL and login are cleared so the old environment's
				// values and session are not carried into the new one.
				DataSource.setDomain("");
				DataSource.setIp_version_url("");
				PreferenceUtil.getInstance().cleanLoginInfo();
				JalvaDorConstant.setEnvironmental(tempEnvir);
				// The host is built from getMode() after setEnvironmental, so the new
				// environment's URL is used; reversing these two lines would keep the old host.
				NetWorkManager.m_host_url = "https://" + JalvaDorConstant.getMode().getUrl();
				Intent intent = new Intent(SwitchoverEnvironmentActivity.this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	RadioGroup.OnCheckedChangeListener onEnvironmentChangedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the group's current checked id, which is the same button this callback
			// reports.
			switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_environment_sandbox:
					tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG;
					break;
				case R.id.rb_environment_stage:
					tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE;
					break;
				case R.id.rb_environment_product:
					tempEnvir = JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT;
					break;
			}
		}
	};
}
