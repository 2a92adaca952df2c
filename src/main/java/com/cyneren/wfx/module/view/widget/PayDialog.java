/*
 * Shows a centered, non-cancelable DialogPlus asking the user to finish paying in the external
 * payment app. The first show inflates and builds the dialog; later calls reuse it. Cancel
 * notifies the listener and then dismisses. Confirm only notifies, so closing after confirm is
 * left to the caller's dismiss().
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyneren.wfx.R;

public class PayDialog {
    private Context ctx;
    private DialogPlus mDialog;
    private OnPayButtonClickListener onPayButtonClickListener;
    public interface OnPayButtonClickListener{
        void onPayConfirmClick();
        void onPayCancelClick();
    }
    public PayDialog(Context context) {
        this.ctx = context;
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener onPayButtonClickListener) {
        this.onPayButtonClickListener = onPayButtonClickListener;
    }

    public void show() {
        // Reuse keeps the listeners already attached, and they read onPayButtonClickListener when
        // clicked, so a listener set later still applies.
        if(mDialog!=null){
            mDialog.show();
            return;
        }
        View rootView = LayoutInflater.from(ctx).inflate(R.layout.layout_dialog_common, null);
        mDialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(rootView))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        TextView btn_cancle = (TextView) rootView.findViewById(R.id.dialog_cancel_text);
        TextView btn_ok = (TextView) rootView.findViewById(R.id.dialog_confirm_text);
        TextView message = (TextView) rootView.findViewById(R.id.dialog_message);

        message.setText("请您在新打开的支付APP中完成支付");
        btn_cancle.setText("取消");
        btn_ok.setText("已完成");

        //取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPayButtonClickListener!=null) onPayButtonClickListener.onPayCancelClick();
                mDialog.dismiss();
            }
        });

        //确定按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; the caller decides when to close after confirm.
                if(onPayButtonClickListener!=null) onPayButtonClickListener.onPayConfirmClick();
            }
        });
        mDialog.show();
    }

    /**
     * show() must have run first, because mDialog is only created there.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
