package com.cyneren.wfx.module.mine.login;

import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

/**
 * 开通VIP权益: stands in for the main screen while Utils.isOpenVipPermission() holds and shows
 * the membership page KEY_URL. It is the task's root, so its title bar has no back button.
 */
public class VipPermissionActivity extends YLBaseWebViewActivity {

    @Override
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        // Pull to refresh stays on unless the intent sets "ispullTorefresh" to false.
        return YLBaseWebViewFragment.newInstance(true,
                getIntent().getBooleanExtra("ispullTorefresh", true),
                getIntent().getStringExtra("KEY_URL"),
                false,
                true);
    }
}
