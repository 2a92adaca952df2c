package com.cyneren.wfx.module.view;

/**
 * Base of the contracts' presenters: the view calls onDestroy when it goes away.
 */
public interface BasePresenter {
    /**
     * The view calls this from its own teardown, as TeamInfoActivity does in onDestroy.
     */
    void onDestroy();
}
