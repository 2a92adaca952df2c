/*
 * Non-cancelable loading dialog with an animated image and an optional message, shown only if its
 * context's activity is not finishing. Both constructors set the inflated view as content and
 * start the animation. onCreate, which runs on first show, makes the progress view visible and
 * disables cancelling.
 */
package com.jalvador.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.R;
import com.jalvador.comm.StringUtil;
import com.jalvador.view.widget.loading.ILoadingDialog;

public class LoadingDialog extends Dialog implements ILoadingDialog {
    /**
     * Field initializers run after the Dialog constructor and before the constructor body, so
     * getContext() is usable and view exists before setContentView.
     */
    private View view = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
    private ImageView animationIV;
    private TextView tv_loading_msg;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(view);
        initView();
    }

    private void initView() {
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        ((Animatable) animationIV.getDrawable()).start();
        // This lookup goes through the dialog, which works only because setContentView ran first;
        // a null result is tolerated by showDialog.
        tv_loading_msg = (TextView) findViewById(R.id.tv_loading_msg);
    }

    public LoadingDialog(Context context) {
        super(context);
        setContentView(view);
        initView();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; for example, a theme wrapper
     * around an activity resolves to that activity. A context with no Activity underneath, such as
     * the application, is treated as showable.
     */
    private boolean isCanShow() {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        setCancelable(false);
    }


    @Override
    public void showDialog(String msg, Context context) {
        // A null or empty msg keeps the previous text; the context argument is not used.
        if (!StringUtil.isEmpty(msg) && this.tv_loading_msg != null) {
            this.tv_loading_msg.setText(msg);
        }

        if (isCanShow()) {
            show();
        }
    }

    @Override
    public void showDialog(Context context) {
        showDialog(null, context);
    }

    @Override
    public void dismissLoadingDialog() {
        dismiss();
    }
}
