/*
 * A dialog for choosing a reason for cancelling an order. The checked radio button is mapped to a
 * string resource kept in note. Tapping OK passes that note and the type "customer" to
 * OnOkClickListener, then dismisses. Tapping cancel only dismisses. Selection changes update note
 * right away, so OK always sends the latest choice.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class GiveupDialog extends Dialog {

    /**
     * Set to "customer" in the constructor and not changed anywhere in this class.
     */
    private String cancel_type;
    private String note;
    private OnOkClickListener listener;

    public GiveupDialog setListener(OnOkClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnOkClickListener {
        void onOKClick(String type, String note);
    }


    public GiveupDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_my_orders_set);

        cancel_type = "customer";
        ((TextView) findViewById(R.id.tv_title)).setText("请选择取消订单理由");
        RadioGroupPlus radioGroup = (RadioGroupPlus) findViewById(R.id.radioGroupPlus);
        // note is seeded from the button checked initially, so pressing OK without touching the
        // group still sends a reason.
        setNote(radioGroup.getCheckedRadioButtonId());
        radioGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                setNote(checkedId);
            }
        });
        //获取对话框上的View
        final RelativeLayout cancle = (RelativeLayout) findViewById(R.id.layout_cancel);
        final RelativeLayout ok = (RelativeLayout) findViewById(R.id.layout_ok);
        //设置按钮监听
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GiveupDialog.this.dismiss();
            }
        });
        // With no listener set, OK just dismisses the dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOKClick(cancel_type, note);
                }
                GiveupDialog.this.dismiss();
            }
        });

    }

    /**
     * Maps each of the four reason button ids to its string. Any other id leaves note unchanged,
     * which is null if no match has happened yet.
     */
    protected void setNote(int checkedId) {
        switch (checkedId) {
            case R.id.button_dont_want_buy:
                note = this.getContext().getString(R.string.cancel_order_dont_want_buy);
                break;
            case R.id.button_error_note:
                note = this.getContext().getString(R.string.cancel_order_error_note);
                break;
            //缺货
            case R.id.button_out_of_stock:
                note = this.getContext().getString(R.string.cancel_order_out_of_stock);
                break;
            case R.id.button_other_reason:
                note = this.getContext().getString(R.string.cancel_order_other_reason);
                break;
        }
    }
}
