package com.cyneren.wfx.module.view;

/**
 * Base of the contracts' views; T is the presenter that drives the view.
 */
public interface BaseView<T> {
    /**
     * The presenter is handed in here; TeamInfoActivity keeps it as mPresenter.
     */
    void setPresenter(T presenter);
}
