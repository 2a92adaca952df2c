/*
 * Pairs the payment presenter with the view it drives. The presenter receives the user's pay-way
 * choices, screen resume, confirmation and cancel. The view supplies the context, loading and
 * paying dialogs, toasts and activity finishing, plus batch and shop-cart flags.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface PayWayContract {
    interface PayWayPresenter extends BasePresenter {

        void onWeChatPay();

        void onAliPay();

        void onBalancePay();

        void onPayViewResume();

        void onPayConfirmClick();

        void onOfflinePay();

        void onCancel();
    }

    interface View extends BaseView<PayWayPresenter> {
        Context getContext();

        void show();

        void dismiss();

        void disMissLoadingDialog();

        void showPayingDialog();

        void dismissPayingDialog();

        void showToast(String str);

        void showLoadingDialog(String message);

        void finishActivity();

        void onViewResume();

        boolean isBatch();

        void destory();

        boolean isFromShopCart();

        void showCancelDialog();
    }
}
