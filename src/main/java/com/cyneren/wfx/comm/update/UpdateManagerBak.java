/*
 * Connects an update check to the Android UI. The constructor picks a presenter from the build
 * environment, and check() passes the server response to it. The presenter then calls back into
 * this view to store the update text, show a notice dialog that cannot be cancelled, drive the
 * progress bar in a download dialog and launch the package installer. Results go to the caller's
 * Handler as empty messages 1 and 2, sent either at once or after a one-second delay, and
 * update_force decides which one a cancel sends.
 */
package com.cyneren.wfx.comm.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.update.PGY.PGYUpdatePrestener;

import java.io.File;

public class UpdateManagerBak implements UpdateContract.UpdateView {
    /**
     * Delay in milliseconds before NoUpdate posts message 1.
     */
    private static final int DELAY = 1000;
    public enum UPDATE_TYPE{
        YL,PGY
    }


    private UpdateContract.UpdatePrestener mPresenter;

    /**
     * A value of 1 makes a cancel post message 2, and any other value makes it post message 1.
     * updateInfo overwrites it.
     */
    private int update_force = 0;

    private String updateText;
    private String updateBtnCancel = "取消";
    private String updateBtnOk = "去更新";


    private Context mContext;
    private Handler mHandler;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;

    public UpdateManagerBak(Context context, String response, Handler handler) {
        mContext = context;
        mHandler = handler;
        // Every environment other than PRODUCT gets the PGY presenter, and PRODUCT gets
        // UpdatePrestener.
        UPDATE_TYPE updateType = getUpdateType();
        switch (updateType) {
            case PGY:
                mPresenter = new PGYUpdatePrestener(this,response);
                break;
            case YL:
                mPresenter = new UpdatePrestener(this,response);
                break;
            default:
                mPresenter = new UpdatePrestener(this,response);
                break;
        }
    }

    public UPDATE_TYPE getUpdateType() {
        if(JalvaDorConstant.getEnvironmental() != JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            return UPDATE_TYPE.PGY;
        } else {
            return UPDATE_TYPE.YL;
        }
    }

    /**
     * With UpdatePrestener, this parses the response and calls back either NoUpdate, or updateInfo
     * followed by showNoticeDialog.
     */
    public void check() {
        MLog.d("UpdateManager",mPresenter.getClass().getSimpleName() +"自动更新");
        mPresenter.check();
    }


    @Override
    public void setPresenter(UpdateContract.UpdatePrestener presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateInfo(int updateForce,String updateText,String updateBtnCancle){
        this.update_force = updateForce;
        this.updateText = updateText;
        this.updateBtnCancel = updateBtnCancle;
        // The cancel label depends only on updateForce: 0 gives 先逛逛 and anything else gives 取消, so
        // the updateBtnCancle argument is always overwritten.
        setUpdateCancelText(updateForce);
    }

    private void setUpdateCancelText(int updateForce) {
        if(updateForce == 0){
            updateBtnCancel = "先逛逛";
        }else {
            updateBtnCancel = "取消";
        }
    }


    @Override
    public void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.AppName) +"软件更新");
        builder.setMessage(updateText);
        // 更新
        builder.setNegativeButton(updateBtnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 稍后更新
        builder.setPositiveButton(updateBtnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        Dialog noticeDialog = builder.create();
        // Back presses and outside touches do not close the dialog, so the user must pick one of
        // the two buttons.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    @Override
    public void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.soft_updating,mContext.getString(R.string.AppName)));
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // setProgress writes to this field, so this dialog has to be built before any progress
        // arrives.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        // The download starts only after the dialog is shown, so the first DOWNLOAD message
        // already finds mProgress assigned.
        mDownloadDialog.show();
        // 下载文件
        mPresenter.download();
    }

    @Override
    public void downloadFail() {
        // The dialog is dismissed here and again inside cancelDownload, which also sets the
        // presenter's cancel flag and picks message 1 or 2 from update_force.
        mDownloadDialog.dismiss();
        ToastUtil.showMessage(mContext,"更新失败");
        cancelDownload(mDownloadDialog);
    }

    @Override
    public void networkError(){
        ToastUtil.showMessage(mContext,mContext.getString(R.string.common_network_unavaiable));
        // Message 1 is sent at once, and the download dialog, if one is open, stays on screen.
        mHandler.sendEmptyMessage(1);
    }

    // 取消更新
    private void cancelDownload(DialogInterface dialog) {
        // The cancel flag is set first so that a running download loop stops after its current
        // pass. The dialog is then closed, and message 2 (forced update) or message 1 is posted
        // one second later.
        mPresenter.cancel();
        if (update_force == 1) {
            dialog.dismiss();
            mHandler.sendEmptyMessageDelayed(2, 1000);
        } else {
            dialog.dismiss();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 无更新
     */
    @Override
    public void NoUpdate() {
        mHandler.sendEmptyMessageDelayed(1, DELAY);
    }

    @Override
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void installApk(File file) {
        // If the file is missing, the method returns without sending anything to the handler.
        if (!file.exists()) {
            return;
        }
        // Message 2 is sent before the installer activity starts.
        mHandler.sendEmptyMessage(2);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    public void onDestroy() {
        mPresenter.onDestroy();
        mContext = null;
    }

}
