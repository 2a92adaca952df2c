/*
 * Builds and shows a two-button confirm dialog around a message, configured through chainable
 * setters before showDialogWithMessage. That method fills an unset style, layout and button texts
 * with defaults, inflates the layout, binds texts and click handlers and applies the cancelable
 * flag. It shows the dialog only if the activity is not finishing. Each button closes the dialog
 * before calling onCancel or onOk on the listener, if one is set. The newest Dialog is kept so
 * dismissDiaLog can close it.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class SimpleMessageDialog {

    /**
     * -1 marks "not set"; showDialogWithMessage replaces it with a real resource id.
     */
    private static final int DEFAULT_DIALOG_STYLE = -1;
    private static final int DEFAULT_CONTENT_VIEW_STYLE = -1;
    private Dialog simpleMessageDialog;                         // 对话框
    private int dialog_style = DEFAULT_DIALOG_STYLE;            // 对话框显示样式
    private int content_view_res = DEFAULT_CONTENT_VIEW_STYLE;  // 显示视图
    private String ok_title;                                    // 确定值
    private String cancel_title;                                // 取消值
    private OnButtonsClickListener onButtonsClickListener;      // 按钮对应事件回调
    private boolean cancelable = true; // 设置点击其他位置，以及back键的时候是否能够取消

    public SimpleMessageDialog() {

    }

    public Dialog showDialogWithMessage(Activity context, String message) {
        // Defaults are written back into the fields, so later calls reuse them; a title set to an
        // empty string is also replaced by the default text.
        if (dialog_style == DEFAULT_DIALOG_STYLE) {
            this.dialog_style = R.style.comm_dialog_style;
        }
        if (content_view_res == DEFAULT_CONTENT_VIEW_STYLE) {
            this.content_view_res = R.layout.layout_dialog_common;
        }
        if (TextUtils.isEmpty(ok_title)) {
            ok_title = "确定";
        }
        if (TextUtils.isEmpty(cancel_title)) {
            cancel_title = "取消";
        }
        // Each call creates a new Dialog, and the field keeps only the newest, so dismissDiaLog
        // closes only that one.
        simpleMessageDialog = new Dialog(context, dialog_style);
        View messageView = context.getLayoutInflater().inflate(content_view_res, null);
        simpleMessageDialog.setContentView(messageView);
        TextView tv_cancel = (TextView) messageView.findViewById(R.id.dialog_cancel_text);
        TextView tv_ok = (TextView) messageView.findViewById(R.id.dialog_confirm_text);
        TextView dialog_message = (TextView) messageView.findViewById(R.id.dialog_message);
        dialog_message.setText(message);

        tv_cancel.setText(cancel_title);
        tv_ok.setText(ok_title);
        // Whatever the local names, the handler on dialog_cancle_button reports onCancel and the
        // handler on dialog_confirm_button reports onOk.
        LinearLayout lin_confirm = (LinearLayout) messageView.findViewById(R.id.dialog_cancle_button);
        LinearLayout lin_cancel = (LinearLayout) messageView.findViewById(R.id.dialog_confirm_button);
        lin_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing first means a listener that opens another dialog or finishes the
                // activity runs after this one is gone.
                dismissDiaLog();                                                                            // 关闭对话框
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onCancel();                                                      // 取消事件回调
                }
            }
        });
        lin_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDiaLog();                                                                            // 关闭对话框
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onOk();                                                          // 确认事件回调
                }
            }
        });

        simpleMessageDialog.setCanceledOnTouchOutside(cancelable);                                          // 点击其他位置是否能够取消
        simpleMessageDialog.setCancelable(cancelable);                                                      // back键是否能取消
        simpleMessageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key: the Search key is swallowed only when not
                // cancelable. Every other key, Back included, falls through to the setCancelable
                // handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH && !cancelable;                           // 监听系统按键，并拦截，以防能够取消对话框
            }
        });
        // Showing is skipped for a finishing Activity, but the built Dialog is still returned.
        if (context != null && !context.isFinishing()) {
            simpleMessageDialog.show();                                                                     // 显示对话框
        }
        return simpleMessageDialog;
    }

    /**
     * Does nothing before the first showDialogWithMessage, while simpleMessageDialog is null.
     */
    public void dismissDiaLog() {
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismiss();
        }
    }

    public int getDialog_style() {
        return dialog_style;
    }

    /**
     * Setters return this for chaining, e.g. new
     * SimpleMessageDialog().setOk_title("Yes").setCancelable(false).showDialogWithMessage(activity,
     * msg); a change applies only to the next showDialogWithMessage.
     */
    public SimpleMessageDialog setDialog_style(int dialog_style) {
        this.dialog_style = dialog_style;
        return this;
    }

    public int getContent_view_res() {
        return content_view_res;
    }

    public String getOk_title() {
        return ok_title;
    }

    public SimpleMessageDialog setOk_title(String ok_title) {
        this.ok_title = ok_title;
        return this;
    }

    public String getCancel_title() {
        return cancel_title;
    }

    public SimpleMessageDialog setCancel_title(String cancel_title) {
        this.cancel_title = cancel_title;
        return this;
    }

    /**
     * When false, outside touches, Back and Search do not close the dialog; only the two buttons
     * or dismissDiaLog do.
     */
    public SimpleMessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OnButtonsClickListener getOnButtonsClickListener() {
        return onButtonsClickListener;
    }

    public SimpleMessageDialog setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
        return this;
    }

    public SimpleMessageDialog setContent_view_res(int content_view_res) {
        this.content_view_res = content_view_res;
        return this;
    }

    public interface OnButtonsClickListener {
        void onOk();

        void onCancel();
    }
}
