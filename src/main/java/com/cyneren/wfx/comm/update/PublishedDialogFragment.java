/*
 * Shows a dialog reporting how many goods were just listed, with a view button and a close icon
 * that run listeners supplied by the caller. getInstance stores the texts in the fragment
 * arguments. The caller must then use the three-argument show so the listeners are in place before
 * onCreateDialog wires them. onStart then sizes the window to 70% of the screen width.
 */
package com.cyneren.wfx.comm.update;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class PublishedDialogFragment extends DialogFragment {


    /**
     * Keys under which getInstance stores the texts in the argument bundle, read back in onCreate.
     */
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private String title;
    private String description;
    /**
     * The listeners live only in these fields, not in the arguments, so a recreated fragment has
     * none.
     */
    private View.OnClickListener positiveCallback;
    private View.OnClickListener cancelCallback;

    public static PublishedDialogFragment getInstance(String title, String description) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(DESCRIPTION, description);
        PublishedDialogFragment fragment = new PublishedDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after the dialog exists, so the window size and background set here override the
     * theme's defaults.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().
                    getMetrics(dm);
            if (dialog.getWindow() != null) {
                // The width is 70% of the screen; a 1080 px wide screen gives 756 px. The
                // transparent background lets the inflated layout draw its own frame.
                dialog.getWindow().setLayout((int) (dm.widthPixels * .7), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString(TITLE);
        description = args.getString(DESCRIPTION);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Restored with its recreated screen, it has lost the callbacks of its buttons: it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Stores both listeners before showing, because onCreateDialog reads them when it builds the
     * view.
     */
    public void show(FragmentManager manager, View.OnClickListener positiveCallback, View.OnClickListener cancelCallback) {
        this.positiveCallback = positiveCallback;
        this.cancelCallback = cancelCallback;
        show(manager, "PublishedDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.publish_success_dialog, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        TextView descriptionTv = (TextView) view.findViewById(R.id.tv_description);
        Button lookBtn = (Button) view.findViewById(R.id.btn_look);
        // The description is placed inside a font tag, so it renders as the count, highlighted in
        // blue, within the sentence.
        descriptionTv.setText(Html.fromHtml("已经成功上架<font color='#4481eb'>" + description + "</font>款商品"));
        lookBtn.setOnClickListener(positiveCallback);
        closeIv.setOnClickListener(cancelCallback);

        // Create the AlertDialog object and return it
        builder.setView(view);
        return builder.create();
    }
}
