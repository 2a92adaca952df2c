/*
 * Presents the share options as a DialogPlus sheet holding a ShareGridView and a cancel button,
 * and forwards the user's choice to the presenter by grid position. setPresenter stores and starts
 * the presenter, and setData fills the grid. Any dismissal, by cancel or otherwise, calls the
 * presenter's onDestroy, and this view's onDestroy closes the loading dialog and the sheet. The
 * presenter must therefore be set before the sheet is dismissed.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.util.List;

public class ShareDialog extends BaseShareView{
    private DialogPlus mDialog;
    protected ShareGridView shareOptionView;
    /**
     * These fields hide BaseShareView's fields of the same names, and code in this class reads
     * these copies.
     */
    private Context mContext;
    private ShareDialogContract.SharePresenter mPresenter;

    public ShareDialog(Context context) {
        super(context);
        // The dialog must exist before initView runs, because initView looks up the grid and the
        // cancel button inside it.
        mDialog = newInstance(context);
        this.mContext = context;
        initView();
    }

    private DialogPlus newInstance(Context context) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.share_dialog))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        mPresenter.onDestroy();
                    }
                })
                .create();
    }


    private void initView() {
        shareOptionView = (ShareGridView) mDialog.findViewById(R.id.gv_share_options);
        shareOptionView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked position is passed unchanged, so the order of options in the
                        // adapter data decides which share action runs.
                        mPresenter.share(position);
                    }
                });
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter sharePresenter) {
        this.mPresenter = sharePresenter;
        mPresenter.start();
    }

    @Override
    public void setData(List<ShareOptionBean> data) {
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(mContext, data));
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        mDialog.dismiss();
    }

}
