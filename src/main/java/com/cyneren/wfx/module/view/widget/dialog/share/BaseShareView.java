/*
 * Implements the view side of the share dialog contract by passing each request to shared helpers,
 * using the context given at construction. These helpers cover toasts, clipboard copy, the
 * app-wide loading dialog, WeChat multi-picture sharing and a simple alert. show, dismiss,
 * setData, onDestroy and onGetShareInfo do nothing here, so subclasses such as ShareDialog supply
 * the visible parts. setPresenter stores the presenter for subclasses to use.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.Showable;

import java.io.File;
import java.util.List;

public class BaseShareView implements ShareDialogContract.ShareView, Showable {
    protected Context mContext;
    protected ShareDialogContract.SharePresenter mPresenter;

    public BaseShareView(Context context) {
        this.mContext = context;
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter sharePresenter) {
        this.mPresenter = sharePresenter;
    }

    @Override
    public void showToast(int msg) {
        ToastUtil.showMessage(mContext, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(mContext, msg);
    }

    @Override
    public void copyContent(String content) {
        Utils.copyContent(mContext, content);
    }

    @Override
    public boolean startShareWeChatMomentMultiPic(List<File> files, String string) {
        // Both WeChat multi-picture methods cast the context to Activity, so this view must be
        // built with an Activity; any other Context throws ClassCastException here. The boolean
        // from ShareUtil is returned unchanged.
        return ShareUtil.shareWehcatMomentMulitplePictures((Activity) mContext, files, string);
    }

    @Override
    public boolean startShareWeChatFriendMultiPic(List<File> files, String string) {
        return ShareUtil.shareWechatFriendMultiplePictures((Activity) mContext, files, string);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showLoadingDialog() {
        // Shows the shared progress dialog with an empty message; dismissLoadingDialog closes it
        // through the same singleton.
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setData(List<ShareOptionBean> data) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void showSimpleDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(content);
        // A null listener still closes the alert when the button is pressed, as AlertDialog does
        // for its buttons.
        builder.setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {

    }


}
