/*
 * Offers a bottom sheet with save-picture, share-to-WeChat and cancel actions for the image
 * described by a ShareInfo. showPictureOperation must run before the buttons respond: it stores
 * the caller's context and the ShareInfo, builds the download controller and shows the dialog.
 * Saving picks a route by path prefix. An http path is downloaded into a new temp file and
 * finished in downloadPictureCallback, a file path is copied through copyFile, and any other path
 * is used as a local file directly. Sharing hands the path to ShareUtil with this dialog as
 * PlatformActionListener, whose callbacks toast the outcome.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvador.comm.MLog;
import com.jalvador.http.FileDownloadListener;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileModelController;
import com.cyneren.wfx.http.controller.DownloadFileRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.io.File;
import java.util.HashMap;

public class PictureOperationDialog extends BaseDialog implements View.OnClickListener, PlatformActionListener {

    private ShareInfo shareInfo;//需要分享的消息实体
    private Context context;
    private String url;
    /**
     * A new controller is built on each showPictureOperation call; its IDataResponse callbacks are
     * empty, so download results arrive only through downloadPictureCallback.
     */
    private DownloadFileRequestController downloadFileRequestController;

    public PictureOperationDialog(Context context) {
        super(context, R.layout.chat_opration_view, R.style.MyDialog);

        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.anim_menu_bottombar;

        View save_picture = findViewById(R.id.btn_save_picture);
        View share_wechat = findViewById(R.id.btn_share_wechat);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        share_wechat.setOnClickListener(this);
        save_picture.setOnClickListener(this);
    }

    /**
     * 显示对话框
     *
     * @param context this
     */
    public void showPictureOperation(Context context, ShareInfo shareInfo) {
        // This context, not getContext(), is used for toasts and for the host activity's loading
        // dialog.
        this.context = context;
        this.shareInfo = shareInfo;
        downloadFileRequestController = new DownloadFileRequestController(getContext(), new IDataResponse() {
            @Override
            public void onResponseSuccess(int action, String resultContent) {

            }

            @Override
            public void onResponseFail(String errorMessage, int errorCode, String pre_gif_path) {

            }
        });
        show();
    }

    @Override
    public void onClick(View view) {
        // Covers every button including cancel: until showPictureOperation sets a ShareInfo, taps
        // do nothing.
        if (shareInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_save_picture:
                try {
                    // "https" also starts with "http", so both schemes take the download route.
                    if (shareInfo.getImgPath().startsWith("http")) {
                        // serverFile must be set before downloadFile, since onSuccess later reads
                        // it to register the image; the millisecond-based name gives each save its
                        // own temp file.
                        serverFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
                        downloadFileRequestController.downloadFile(shareInfo.getImgPath(), serverFile, downloadPictureCallback);
                    } else {
                        File pictureFile = null;
                        if (shareInfo.getImgPath().startsWith("file")) {
                            String pictureStr = copyFile(shareInfo.getImgPath());
                            if (!TextUtils.isEmpty(pictureStr)) {
                                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                                pictureFile = new File(pictureStr);
                            } else {
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A path with neither prefix is taken as a plain filesystem path, and
                            // the success toast shows before the media save.
                            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                            pictureFile = new File(shareInfo.getImgPath());
                        }
                        Utils.saveImageToMedia(view.getContext(), pictureFile);
                        dismiss();
                    }
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
                break;
            case R.id.btn_share_wechat:
                if (shareInfo == null) {
                    return;
                }
                String path = shareInfo.getImgPath();
                // Only file-scheme paths are copied before sharing; http and plain paths reach
                // ShareUtil unchanged, and a failed copy turns path into the empty string.
                if (!path.startsWith("http") && path.startsWith("file")) {
                    path = copyFile(path);
                }
                ShareUtil.setAsMAIFOUShare();
                // Passing this dialog as listener routes the share result to onComplete, onError
                // or onCancel; a false return shows the client-unavailable toast instead.
                boolean result = ShareUtil.wechatPictureShare(path, this);
                if (!result) {
                    Toast.makeText(view.getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
        }
    }

    /**
     * Holds the target of the latest http download, which onSuccess hands to
     * Utils.saveImageToMedia.
     */
    private File serverFile = null;

    private String copyFile(String imgPath) {
        imgPath = imgPath.replace("file://", "");
        File file = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
        String newPath = file.getPath();
        if (FileModelController.copyFile(imgPath, newPath)) {
            return newPath;
        }
        return "";
    }

    /**
     * onStart shows the host activity's loading dialog; onSuccess and onFailed hide it, toast and
     * dismiss.
     */
    FileDownloadListener downloadPictureCallback = new FileDownloadListener() {

        @Override
        public void onProgress(float progress, long total) {

        }

        @Override
        public void onStart() {
            if (!(context instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) context).showLoadingDialog("");
        }

        @Override
        public void onSuccess(int action, String resultContent) {
            // If context is not a BaseActivity, onSuccess returns before toasting, registering the
            // file or dismissing; onFailed in the same case still toasts and dismisses.
            if (!(context instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) context).disMissLoadingDialog();
            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
            Utils.saveImageToMedia(getContext(), serverFile);
            dismiss();
        }

        @Override
        public void onFailed(Exception e, int errorCode) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).disMissLoadingDialog();
            }
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
