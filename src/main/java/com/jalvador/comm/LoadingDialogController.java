package com.jalvador.comm;

import android.app.Activity;
import android.content.Context;

import com.jalvador.R;
import com.jalvador.view.widget.LoadingDialog;
import com.jalvador.view.widget.loading.EntLoadingDialog;
import com.jalvador.view.widget.loading.ILoadingDialog;

/**
 * Keeps the one loading dialog on screen. A dialog is shown only over an activity; a new
 * activity gets a new dialog.
 */
public class LoadingDialogController {
    private static LoadingDialogController instance;
    private ILoadingDialog dialog;
    /**
     * Only compared by identity against the next caller's context; holds that activity until
     * dismissed.
     */
    private Context dialogContext;

    public static LoadingDialogController getInstance() {
        if (instance == null) {
            instance = new LoadingDialogController();
        }
        return instance;
    }

    public void showProgressDialog(String msg, Context context) {
        // An application or service context shows nothing and leaves the current dialog as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        // A dialog belongs to the activity that made it, so another activity gets a new one; the
        // old one is dismissed first so only one exists.
        if (dialog == null || dialogContext != context) {
            dismissProgressDialog();
            // The enterprise builds show the plain spinner, the platform build the text one.
            dialog = JalvaDorConstant.isYLPlatform() ? new LoadingDialog(context, R.style.jalvador_loading_dialog)
                    : new EntLoadingDialog(context, R.style.jalvador_loading_dialog);
            dialogContext = context;
        }
        dialog.showDialog(msg, context);
    }

    public void dismissProgressDialog() {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismissLoadingDialog();
        } catch (Exception e) {
            // the activity's window may already be gone
            MLog.printStackTrace(e);
        }
        // Cleared even when dismissing threw, so the next show always builds a fresh dialog.
        dialog = null;
        dialogContext = null;
    }
}
