package com.cyneren.wfx.comm;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;

/**
 * Shown through the show overload so the click callbacks are set; one restored with its recreated
 * activity has none and closes, as the activity shows a new one.
 */
public class PaySuccessDialogFragment  extends DialogFragment {


    public CheckBox cb_show_notice;
    private String description;
    private static final String TRADEID ="tradeId";
    private String tradeId;
    private View.OnClickListener positiveCallback;
    private View.OnClickListener cancelCallback;

    /**
     * The trade id goes into arguments so it survives fragment recreation.
     */
    public static PaySuccessDialogFragment getInstance(String tradeId) {
        Bundle bundle = new Bundle();
        bundle.putString(TRADEID, tradeId);
        PaySuccessDialogFragment fragment = new PaySuccessDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (dialog.getWindow() != null) {
                    // The width is 80% of the screen, e.g. 1080px gives 864px; the transparent
                    // background lets the layout's own shape show.
                    int width=(int)((double)metrics.widthPixels * 0.8);
                    dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments, so the fragment must be created through getInstance.
        tradeId = args.getString(TRADEID);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public void show(FragmentManager manager, View.OnClickListener positiveCallback, View.OnClickListener cancelCallback) {
        this.positiveCallback = positiveCallback;
        this.cancelCallback = cancelCallback;
        // The tag is shared with other dialogs using the same string, so lookups by tag can't tell
        // them apart.
        super.show(manager, "VersionDialogFragment");
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.pay_success_dialog, null);
        ImageView iv_closed = (ImageView) rootView.findViewById(R.id.iv_closed);
        LinearLayout ll_notice = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        // Public so callers can read the checkbox state after clicking; it is null until
        // onCreateDialog runs.
        cb_show_notice= (CheckBox) rootView.findViewById(R.id.cb_show_notice);
        // The close icon runs the cancel callback and the notice row runs the positive one;
        // neither dismisses the dialog by itself.
        iv_closed.setOnClickListener(cancelCallback);
        ll_notice.setOnClickListener(positiveCallback);
        builder.setView(rootView);

        return builder.create();
    }

}
