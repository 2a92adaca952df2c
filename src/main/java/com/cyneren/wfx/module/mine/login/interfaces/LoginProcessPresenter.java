package com.cyneren.wfx.module.mine.login.interfaces;

import com.cyneren.wfx.bean.login.HttpInfo;

/**
 * One way of logging in (WeChat or phone): startLogin begins it, onLoginFinished takes the
 * server's login info, onDestroy drops the view.
 */
public interface LoginProcessPresenter {
    void startLogin();

    void onLoginFinished(HttpInfo httpInfo);

    /**
     * Call when the screen goes away, so no view is kept.
     */
    void onDestroy();
}
