package com.cyneren.wfx.module;

import com.jalvador.comm.PreferenceUtil;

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
    }
}
