package com.cyneren.wfx.comm.commomUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation and notice dialogs. A null button text leaves that button out; a null listener only
 * closes the dialog.
 */
public class Utils_Dialog {

    /**
     * A notice with a single OK button.
     */
    public static void ShowTips(Context context, String msg) {
        // Only an OK button and no listener, so it just closes.
        show(context, null, msg, "确定", null, null, null);
    }

    public static void ShowTips(Context context, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        show(context, null, msg, "确定", "取消", okListener, cancelListener);
    }

    public static void ShowTips(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        show(context, title, msg, "确定", "取消", okListener, cancelListener);
    }

    public static void ShowTips(Context context, String title, String msg, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        show(context, title, msg, okText, cancelText, okListener, cancelListener);
    }

    /**
     * The first text and listener make the left button, the second ones the right button.
     */
    public static void ShowTips1(Context context, CharSequence title, CharSequence msg, String leftText, String rightText, DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
        // The right text and listener go to the positive button, the left ones to the negative
        // button.
        show(context, title, msg, rightText, leftText, rightListener, leftListener);
    }

    public static void ShowTips2(Context context, CharSequence title, CharSequence msg, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        show(context, title, msg, okText, cancelText, okListener, cancelListener);
    }

    public static void ShowCopyCompleteDialog(Context context) {
        show(context, "复制成功", "内容已复制，可以粘贴到微信发送", "知道了", null, null, null);
    }

    private static void show(Context context, CharSequence title, CharSequence msg, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // The message is always set; a null message leaves the dialog without one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        if (title != null) {
            builder.setTitle(title);
        }
        if (okText != null) {
            // A null listener still closes the dialog, since AlertDialog dismisses on any button
            // click.
            builder.setPositiveButton(okText, okListener);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // Needs an Activity context to show a window.
        builder.show();
    }
}
