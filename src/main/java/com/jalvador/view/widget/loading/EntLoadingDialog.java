/*
 * Loading dialog with a fixed layout. Only the themed constructor inflates the content and
 * disables cancelling; the one-argument constructor leaves a default dialog. Both showDialog
 * variants ignore their arguments, and only the titled one skips show() when the dialog is already
 * visible.
 */
package com.jalvador.view.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvador.R;

public class EntLoadingDialog extends Dialog implements ILoadingDialog {
    private View view;

    public EntLoadingDialog(Context context) {
        super(context);
    }

    public EntLoadingDialog(Context context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ent_loading, null);
        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void showDialog(String title, Context context) {
        if(isShowing()){
            return;
        }
        show();
    }

    @Override
    public void showDialog(Context context) {
        show();
    }

    @Override
    public void dismissLoadingDialog() {
        dismiss();
    }
}
