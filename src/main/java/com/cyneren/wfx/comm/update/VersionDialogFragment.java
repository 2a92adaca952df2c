package com.cyneren.wfx.comm.update;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * The new-version dialog: title, what changed, and update / later buttons. Shown through the show overload so
 * the click callbacks are set; one restored with its recreated activity has none and closes, as the activity
 * asks again and shows a new one.
 */
public class VersionDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private View.OnClickListener positiveCallback;
    private View.OnClickListener cancelCallback;

    public static VersionDialogFragment getInstance(String title, String description) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(DESCRIPTION, description);
        VersionDialogFragment fragment = new VersionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void show(FragmentManager manager, View.OnClickListener positiveCallback, View.OnClickListener cancelCallback) {
        this.positiveCallback = positiveCallback;
        this.cancelCallback = cancelCallback;
        show(manager, "VersionDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_version, null);
        ((TextView) view.findViewById(R.id.tv_version_title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.tv_version_description)).setText(getArguments().getString(DESCRIPTION));
        view.findViewById(R.id.btn_version_update).setOnClickListener(positiveCallback);
        view.findViewById(R.id.btn_version_cancel).setOnClickListener(cancelCallback);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
