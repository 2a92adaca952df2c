/*
 * Implements the pay view on top of a plain Activity. Loading feedback goes through the shared
 * LoadingDialogController, and finishing closes the wrapped Activity. The paying dialog is built
 * once and forwards its confirm button to the presenter. The show, dismiss, resume, destroy and
 * cancel-dialog hooks do nothing, and the batch and shop-cart queries both answer false.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.content.Context;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.module.view.widget.PayDialog;

public class BasePayWayView implements PayWayContract.View {
    private Activity context;
    private PayDialog payingDialog;
    private PayWayContract.PayWayPresenter presenter;

    public BasePayWayView(Activity context) {
        this.context = context;
    }

    @Override
    public void setPresenter(PayWayContract.PayWayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void disMissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * The dialog and its listener are created on first use; later calls hide the existing dialog
     * and show it again. The confirm button calls the presenter, so setPresenter must have been
     * called first.
     */
    @Override
    public void showPayingDialog() {
        if (payingDialog == null) {
            payingDialog = new PayDialog(context);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayCancelClick() {

                }

                @Override
                public void onPayConfirmClick() {
                    presenter.onPayConfirmClick();
                }
            });
        } else {
            dismissPayingDialog();
        }
        payingDialog.show();
    }

    @Override
    public void dismissPayingDialog() {
        if (null == payingDialog) {
            return;
        }
        payingDialog.dismiss();
    }

    @Override
    public void showToast(String str) {
        ToastUtil.showMessage(context, str);
    }

    /**
     * The message argument is not passed to the controller.
     */
    @Override
    public void showLoadingDialog(String message) {
        LoadingDialogController.getInstance().showProgressDialog("", context);
    }

    @Override
    public void finishActivity() {
        context.finish();
    }

    @Override
    public void onViewResume() {

    }

    @Override
    public boolean isBatch() {
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isFromShopCart() {
        return false;
    }

    @Override
    public void showCancelDialog() {

    }
}
