/*
 * Shows a plain Dialog with the same pay-in-app prompt and returns it already shown. Clicks are
 * handled on the LinearLayout button containers, not on the text views. Cancel just dismisses.
 * Confirm dismisses when already on OrderDetailActivity; otherwise it opens the order detail for
 * trade_id and finishes the calling activity.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;

public class PayingAlertDialog {
    public static Dialog showPayingDialog(final Activity ctx, final String trade_id) {
        final Dialog dialog = new Dialog(ctx, R.style.comm_dialog_style);
        View rootView = ctx.getLayoutInflater().inflate(R.layout.layout_dialog_common, null);
        dialog.setContentView(rootView);

        TextView btn_cancle = (TextView) rootView.findViewById(R.id.dialog_cancel_text);
        TextView btn_ok = (TextView) rootView.findViewById(R.id.dialog_confirm_text);
        TextView message = (TextView) rootView.findViewById(R.id.dialog_message);
        message.setText("请您在新打开的支付APP中完成支付");
        btn_cancle.setText("取消");
        btn_ok.setText("已完成");
        LinearLayout btn_cancel_linear = (LinearLayout) rootView.findViewById(R.id.dialog_cancle_button);
        LinearLayout btn_confirm_linear = (LinearLayout) rootView.findViewById(R.id.dialog_confirm_button);

        // Listeners sit on the container layouts, so a tap anywhere in each button area counts.
        btn_cancel_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_confirm_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already on the detail screen, so confirming only closes the prompt.
                if(ctx instanceof  OrderDetailActivity){
                    dialog.dismiss();
                }else{
                    UiHelper.startOrderDetail(ctx,trade_id);
                    ctx.finish();
                }

            }
        });
        // A touch outside the dialog closes it as well, without running either button's action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
