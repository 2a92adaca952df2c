/*
 * Last guide page. It shows the start button and, on tap, routes by the login state in
 * PreferenceUtil: a logged-in user goes to the main screen, anyone else goes to mobile login, and
 * the hosting activity finishes either way. When the host's own intent carries action_type or
 * action_params, the main screen is not started. Instead notification ids 0 through 4 are
 * cancelled and both values go to WebViewProcessHelper.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class Fragment4 extends BaseGuideFragment implements View.OnClickListener{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startBtn was already bound by the base onCreateView, and super has just set it visible
        // through isStartBtnVisible.
        startBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startBtn: {
                if (PreferenceUtil.getInstance().isLogin()) {
                    // Passing null means no key_start_url extra is added.
                    toMainActivity(null);
                } else {
                    toLoginActivity();
                }
                break;
            }
        }
    }

    private void toLoginActivity(){
        Intent i = new Intent(getActivity(), MobileLoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        getActivity().finish();
    }

    private void toMainActivity(String key_start_url) {
        Intent intent = UiHelper.getMainIntent(getActivity());
        // NEW_TASK with CLEAR_TASK clears the existing task, so the main screen starts as the only
        // activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(key_start_url)){
            intent.putExtra("key_start_url", key_start_url);
        }

        String action_params = getActivity().getIntent().getStringExtra("action_params");
        String action_type = getActivity().getIntent().getStringExtra("action_type");

        // Both extras must be empty to open the main screen; one non-empty value is enough to take
        // the URL path, which also receives the other value even if it is null.
        if (TextUtils.isEmpty(action_params) && TextUtils.isEmpty(action_type)) {
            startActivity(intent);
        } else {
            cancelNotification();
            WebViewProcessHelper.processUrl(getActivity(), action_type, action_params);
        }

        // Set before finish so the zoom animation covers the switch between screens.
        getActivity().overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
        getActivity().finish();
    }

    protected void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only ids 0 to 4 are cancelled; notifications posted under other ids stay.
        for (int i = 0; i < 5; i++) {
            notificationManager.cancel(i);
        }
    }

    @Override
    protected int getBackgroundImageRes() {
        return R.drawable.guide_bg_4;
    }

    @Override
    protected int getContentImageRes() {
        return R.drawable.guide_txt_4;
    }

    @Override
    protected boolean isStartBtnVisible() {
        return true;
    }


}
