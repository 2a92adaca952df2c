package com.cyneren.wfx.comm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to share the saved picture to WeChat. The exit button only closes; the other
 * button runs the cancel listener, which the callers use to share. Empty texts use the defaults.
 */
public class ConstomDialog extends Dialog {
    private TextView exitTv;
    private TextView shareTv;

    public ConstomDialog(Context context, String title, String content) {
        super(context);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Utils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleTv = new TextView(context);
        titleTv.setTextSize(17);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setText(TextUtils.isEmpty(title) ? "图片已保存" : title);
        root.addView(titleTv);

        TextView contentTv = new TextView(context);
        contentTv.setPadding(0, pad, 0, pad);
        contentTv.setTextColor(Color.DKGRAY);
        contentTv.setText(TextUtils.isEmpty(content) ? "是否分享给微信好友？" : content);
        root.addView(contentTv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Both buttons exist once the constructor returns, so the setters work at any time after
        // it.
        exitTv = button(context, "取消", Color.GRAY, pad);
        shareTv = button(context, "分享到微信", Color.rgb(0x1a, 0xad, 0x19), pad);
        buttons.addView(exitTv);
        buttons.addView(shareTv);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setPadding(pad, pad / 2, 0, pad / 2);
        return tv;
    }

    public void setOnExitListener(View.OnClickListener listener) {
        exitTv.setOnClickListener(listener);
    }

    /**
     * Takes a View.OnClickListener, so it does not replace Dialog's own cancel listener. Clicking
     * does not dismiss the dialog; the listener must do that.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        shareTv.setOnClickListener(listener);
    }
}
