/*
 * Shows a dialog with a text input and a send button. Send hands the current text to the
 * OnSendClickListener without closing the dialog, and a tap on the root view dismisses it. Half a
 * second after the view is created, the field takes focus and the soft keyboard is requested. The
 * keyboard is hidden again on dismiss, and the window resizes for the keyboard over a transparent
 * background.
 */
package com.cyneren.wfx.module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.commomUtil.Utils;

public class InputBarDialogFragment extends DialogFragment {

    private View contentView;
    private EditText et_input_bar;
    private TextView bt_send;
    private OnSendClickListener onSendClickListener;

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * Both accessors use the field set in onCreateView, so they work only once the view exists.
     */
    public String getEditTextString() {
        return et_input_bar.getText().toString();
    }

    public void setEditTextContent(String content) {
        et_input_bar.setText(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        // Restored with its recreated screen, it has lost its send listener: it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_index_detail_input_bar, null);
        // A ColorDrawable of 0 is fully transparent, leaving only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        et_input_bar = (EditText) view.findViewById(R.id.et_input_bar);
        bt_send = (TextView) view.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_input_bar.getText().toString();
                // With no listener the tap does nothing; an empty field is passed on as "".
                if (onSendClickListener != null)
                    onSendClickListener.onSendClicked(v, str);
            }
        });

        // Taps landing on the root view itself, outside the input bar's own controls, close the
        // dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the default dismissal runs.
        Utils.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Resize mode shrinks the dialog window when the keyboard opens, so the input bar stays
        // visible above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted with a 500 ms delay, so focus and the keyboard request come after the view is
        // attached.
        et_input_bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_input_bar);
            }
        }, 500);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }


    public interface OnSendClickListener {
        void onSendClicked(View view, String str);
    }
}
