/*
 * Shows an about screen whose title is "关于" followed by the app name resource.
 */
package com.cyneren.wfx.module.mine;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MySettingAboutActivity extends BaseActivity {
    MySettingAboutActivity activity = this;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_about;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView  tvTitle = (TextView)findViewById(R.id.tv_bar_title);
        tvTitle.setText("关于"+getString(R.string.AppName));
        TextView  tvRighTitle = (TextView)findViewById(R.id.tv_bar_right_title);
        // The right-hand bar title is cleared, so this screen shows no right-hand action.
        tvRighTitle.setText("");
    }
}
