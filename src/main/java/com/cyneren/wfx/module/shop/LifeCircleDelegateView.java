package com.cyneren.wfx.module.shop;

/**
 * A page view of the shop tab, told of its fragment's lifecycle.
 */
public interface LifeCircleDelegateView {
    void onViewStart();

    void onViewResume();

    void onViewPause();

    void onViewStop();

    /**
     * Called last, after onViewStop.
     */
    void onViewDestroy();
}
