/*
 * Dialog base that sets a layout or view as its content. It then reads the window's layout params
 * into a shared field, sizes them to full width and content height, and writes them back to the
 * window. Subclasses change gravity, animation or size through the params field or the chained
 * setters.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    protected WindowManager.LayoutParams params;

    public BaseDialog(Context context, int layoutResID, int themeResId) {
        super(context, themeResId);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        setContentView(layoutResID);
        Window window = this.getWindow();
        // configParams runs from the constructor, so an override executes before any subclass
        // field initializers or constructor bodies.
        this.configParams(window);
        window.setAttributes(this.params);
    }

    public BaseDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        this.setContentView(contentView);
        Window window = this.getWindow();
        this.configParams(window);
        window.setAttributes(this.params);
    }

    protected void configParams(Window window) {
        this.params = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, which gives a full-width dialog as tall as
        // its content.
        this.params.width = -1;
        this.params.height = -2;
    }

    public WindowManager.LayoutParams getParams() {
        return this.params;
    }

    public BaseDialog setLayoutGravity(int gravity) {
        this.params.gravity = gravity;
        return this;
    }

    public BaseDialog setWindowAnimation(int resId) {
        this.params.windowAnimations = resId;
        return this;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
