/*
 * Decides from the version JSON whether a newer build exists and, if so, offers it in a dialog. If
 * the user accepts, it downloads the APK on a worker thread into the external storage download
 * folder and hands the file to the system installer. Progress and completion travel from the
 * worker to the UI through the internal mHandler. The caller's handler gets message 1 to carry on
 * without updating, or 2 after a parse error, a forced-update cancel or the start of installation.
 * Construct it with an activity context and call checkUpdate once.
 */
package com.cyneren.wfx.comm.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件版本更新
 *
 */
public class UpdateManager {
    private static String TAG = UpdateManager.class.getSimpleName();

    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 更新包下载地址 */
    protected String appUpdateUrl = "";
    /**
     * File name of the downloaded package inside mSavePath; it is used both when writing and when
     * installing.
     */
    private String appName = "wdwd";
    /**
     * A value of 0 means the update is optional. Any non-zero value changes the cancel label, but
     * only 1 makes a cancel send message 2 instead of 1.
     */
    private int update_force = 0;
    // 实施更新否
    protected boolean isUpdate;
    /* 消息延迟时间（毫秒） */
    protected static final int DELAY = 1000;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private volatile boolean cancelUpdate = false;

    protected Context mContext;
    /**
     * The caller's handler, which receives the outcome codes 1 and 2.
     */
    protected Handler handler;

    /* 更新进度条 */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private String response;
    private String updateText = "检测到新版本，立即更新吗?";
    private String updateBtnCancel = "先逛逛";
    private String updateBtnOk = "去更新";
    private PreferenceUtil mPreferenceUtil;

    public UpdateManager(Context context, String response, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        this.response = response;
        mPreferenceUtil = PreferenceUtil.getInstance();
    }

    public void checkUpdate() {
        isWdwdUpdate();
    }

    /**
     * 粉末人更新
     */
    protected void isWdwdUpdate() {
        // Reset on every check, so a failed parse leaves it false.
        isUpdate = false;
        try {
            Version resp = JSON.parseObject(response,Version.class);
            MLog.d("CHKV", "version.exist_new:"+resp.exist_new);
            // No new version: the caller is told to continue after DELAY ms and no dialog is
            // shown.
            if (resp.exist_new == 0) {
                MLog.i(TAG, "STARTUP 检测更新的状态为：无更新");
                handler.sendEmptyMessageDelayed(1, DELAY);
                isUpdate = false;
                MLog.i(TAG, "STARTUP 已经是最新版本");
            } else {
                MLog.i(TAG, "STARTUP 检测更新的状态为:有更新");
                Version.VersionInfo version_info = resp.version_info;
                MLog.i(TAG, "STARTUP 检测有更新的版本更新号为:"+version_info.version);
                MLog.i(TAG, "STARTUP 检测有更新的版本是否强制更新状态为:"+version_info.update_force);
                update_force = version_info.update_force;
                if (update_force != 0) {
                    updateBtnCancel = "取消";
                }
                MLog.i(TAG, "STARTUP 检测有更新的版本更新功能列表为:"+version_info.update_info);
                // The server's update notes replace the default prompt only when they are
                // non-empty.
                if (!TextUtils.isEmpty(version_info.update_info)) {
                    updateText = version_info.update_info;
                }
                MLog.i(TAG, "STARTUP 检测有更新的版本是否强制更新地址为:"+version_info.update_url);
                appUpdateUrl = version_info.update_url;

                isUpdate = true;
                // When the installed version name is "3.4.6", the dialog is skipped and message 1
                // is sent, even though isUpdate is true.
                if (!"3.4.6".equals(Utils.getVersionName(mContext))) {
                    showNoticeDialog();
                } else {
                    handler.sendEmptyMessageDelayed(1, DELAY);
                }
            }
        } catch (Exception e) {
            // Any parse or null-field error shows a toast and sends message 2 after DELAY ms.
            e.printStackTrace();
            ToastUtil.showMessage(
                    JalvadorApplication.getInstance(), "数据异常");
            handler.sendEmptyMessageDelayed(2, DELAY);
        }

    }

    /**
     * Stores the start image URL when the response carries init_info.
     */
    protected void parseInitInfo(Version resp) {
        MLog.d("CHKV", "gg"+resp);
        if (resp.init_info != null) {
            PreferenceUtil.getInstance().setStartImgUrl(resp.init_info.start_img);
        }
    }

    /**
     * 显示软件更新对话框
     */
    protected void showNoticeDialog() {
        // 构造对话框
        final VersionDialogFragment dialogFragment = VersionDialogFragment.getInstance("新版本",updateText);
        // Not cancelable, so the user has to pick one of the two buttons and the caller always
        // gets a message.
        dialogFragment.setCancelable(false);
        // The cast requires mContext to be a FragmentActivity; any other context throws
        // ClassCastException here.
        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                showDownloadDialog();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update ends with message 2 (DOWNLOAD_FINISH); an optional one lets the
                // caller continue with message 1, after the same delay.
                if (update_force == 1) {
                    dialogFragment.dismiss();
                    handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
                } else {
                    dialogFragment.dismiss();
                    handler.sendEmptyMessageDelayed(1, DELAY);
                }
            }
        });
    }

    /**
     * Setting the volatile flag stops the worker's copy loop at its next check. The outgoing
     * message then follows the same forced and optional rule as the notice dialog.
     */
    private void cancelDownload(DialogInterface dialog) {
        cancelUpdate = true;
        if (update_force == 1) {
            dialog.dismiss();
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        } else {
            dialog.dismiss();
            handler.sendEmptyMessageDelayed(1, DELAY);
        }
    }
    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.soft_updating,mContext.getString(R.string.AppName)));
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        mDownloadDialog = builder.create();
        // Not cancelable by back or outside touch, so the download ends only through its cancel
        // button, completion or failure.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();

        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * Shows the failure, then reuses cancelDownload to stop the loop and tell the caller, with 2
     * for a forced update and 1 otherwise.
     */
    public void downloadFail() {
        mDownloadDialog.dismiss();
        ToastUtil.showMessage(mContext, "更新失败");
        cancelDownload(mDownloadDialog);
    }

    /**
     * 下载APK的线程
     *
     */
    private class downloadApkThread extends Thread {
        /**
         * Runs off the UI thread and talks to the UI only by posting to mHandler.
         */
        @Override
        public void run() {
            try {
                // Without a network it shows a message, posts one progress update and cancels,
                // without opening any connection.
                if (!JalvadorUtil.isNetworkAvailable(mContext) || !JalvadorUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.common_network_unavaiable));
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    cancelDownload(mDownloadDialog);
                } else {
                    // 判断SD卡是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    // Nothing is downloaded when external storage is not mounted; the dialog is
                    // simply dismissed at the end.
                    if (sdCardExist) {
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdpath + "download";
                        URL url = new URL(appUpdateUrl);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // The content length comes from the response header; HttpURLConnection
                        // returns -1 when the server does not send it.
                        int length = conn.getContentLength();
                        // 创建输入流
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, appName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // read returns -1 at end of stream, which ends the loop through the
                            // check below.
                            int numread = is.read(buf);
                            // Progress is count over length as a percentage, so 512000 of 1024000
                            // bytes gives 50.
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // Completion posts DOWNLOAD_FINISH, and mHandler then starts
                            // installation on its own thread.
                            if (numread <= 0) {
                                // 下载完成
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 点击取消就停止下载.
                        // The loop ends when the stream is finished or after a chunk is written
                        // once cancel has been pressed.
                        fos.close();
                        is.close();
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFail();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();

        }
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds this manager, which must have one. It applies progress to the bar and starts
     * installation.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 正在下载
            case DOWNLOAD:
                // 设置进度条
                mProgress.setProgress(progress);
                break;
            case DOWNLOAD_FINISH:
                // 安装文件
                installApk();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Returns quietly when no file was written. Otherwise the caller is told with message 2
        // before the installer starts.
        File apkfile = new File(mSavePath, appName);
        if (!apkfile.exists()) { return; }
        handler.sendEmptyMessage(DOWNLOAD_FINISH);
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本大于等于7.0
            //参数2:清单文件中provider节点里面的authorities  参数3:共享的文件,即apk包的file类
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.cyneren.mmzl.fileProvider", apkfile);
            //对目标应用临时授权该Uri所代表的文件
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older releases accept a plain file URI to the downloaded package.
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
    }
}
