package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import com.cyneren.wfx.module.view.BaseView;

/**
 * What share helpers need from any view: messages, a loading dialog and a simple dialog.
 */
public interface IBaseShareView<T> extends BaseView<T> {
    /**
     * T is passed on to BaseView. ShareDialogContract.ShareView fills it with its SharePresenter.
     */
    void showToast(int message);

    void showToast(String message);

    void showSimpleDialog(String title, String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void onDestroy();
}
