package com.cyneren.wfx.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Base of the main screens entered after login or the guide (UiHelper.getMainIntent).
 */
public abstract class BaseEnterActivity extends BaseActivity {

    /**
     * The user is past the login screen (which sets it), so the stored token is kept fresh again.
     */
    @Override
    protected void preInit() {
        super.preInit();
        PreferenceUtil.getInstance().setEscHome(false);
        // The unread count is posted as it changes, also before the pages are there (at connect, while the login
        // screen is up): each page gets the IM's total count once it is resumed, so its dot shows what is unread.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Fires only for this activity's own fragments, since the callbacks are registered
            // with recursive set to false.
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        EventBus.getDefault().post(new UpdateUnreadCountEvent(count));
                    }

                    // A failed query posts nothing, so the dots keep their last value.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }, false);
    }
}
