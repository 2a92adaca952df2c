package com.jalvador.view.widget.loading;

import android.content.Context;

/**
 * Implemented by LoadingDialog and EntLoadingDialog, which LoadingDialogController chooses by
 * build.
 */
public interface ILoadingDialog {
    void showDialog(String msg, Context context);

    void showDialog(Context context);

    void dismissLoadingDialog();
}
