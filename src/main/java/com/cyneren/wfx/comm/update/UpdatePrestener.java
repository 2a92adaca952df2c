/*
 * check() turns a version JSON string into either a NoUpdate call or an update notice carrying the
 * parsed text and force flag. When the view later calls download(), a worker thread streams the
 * APK from appUpdateUrl into download/wdwd on external storage. The worker shares progress,
 * mSavePath and cancelUpdate with the Handler, which is bound to the thread that built this
 * object. The worker posts DOWNLOAD after each read and DOWNLOAD_FINISH at end of stream, and the
 * Handler forwards these to setProgress and installApk. onDestroy() clears pending messages and
 * detaches the view.
 */
package com.cyneren.wfx.comm.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvadorUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdatePrestener implements UpdateContract.UpdatePrestener{

    private static final String TAG = "UpdatePrestener";
    protected UpdateContract.UpdateView mView;
    // 存储结果
    private String mResponse;
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 下载保存路径 */
    private String mSavePath;
    /* 下载进度值 内部类需要调用 */
    private int progress;
    /* 是否需要更新 */
    protected boolean isUpdate;
    /* 服务器端APK接口 */
    protected String appUpdateUrl = "";
    /* APK下载名字 */
    private String appName = "wdwd";
    /* 是否强制更新 */
    protected int update_force ;
    /* 是否取消下载 */
    private volatile boolean cancelUpdate = false;

    /**
     * Default prompt text, kept when the response has no update_info.
     */
    protected String updateText = "检测到新版本，立即更新吗?";
    protected String updateBtnCancel = "先逛逛";

    public UpdatePrestener(UpdateContract.UpdateView updateView,String response){
        mView = updateView;
        mResponse = response;
    }
    /**
     * 更新逻辑判断 如需要更新显示更新提示框
     */
    public void check(){
        Version version = JSON.parseObject(mResponse, Version.class);

        // Only exist_new == 0 means there is no update. Any other value is treated as an update,
        // and version_info is then read.
        if(version.exist_new == 0){
            mView.NoUpdate();
            MLog.i(TAG,"检测更新的状态为：无更新");
            MLog.i(TAG, "已经是最新版本");
            isUpdate = false;
        }else {
            MLog.i(TAG,"检测更新的状态为:有更新");
            Version.VersionInfo version_info = version.version_info;
            MLog.i(TAG,"检测有更新的版本更新号为:" + version_info.version);
            MLog.i(TAG,"检测有更新的版本是否强制更新状态为:" + version_info.update_force);
            update_force = version_info.update_force;
            MLog.i(TAG,"检测有更新的版本更新功能列表为:" + version_info.update_info);
            if(!TextUtils.isEmpty(version_info.update_info)){
                updateText = version_info.update_info;
            }
            MLog.i(TAG,"检测有更新的版本是否强制更新地址为:" + version_info.update_url);
            appUpdateUrl = version_info.update_url;
            isUpdate = true;
            // updateInfo runs before showNoticeDialog so that the dialog uses the new text and
            // labels.
            mView.updateInfo(update_force,updateText,updateBtnCancel);
            mView.showNoticeDialog();
        }
    }

    @Override
    public void download() {
        // 下载文件
        new downloadApkThread().start();
    }

    @Override
    public void cancel() {
        cancelUpdate = true;
    }

    @Override
    public void onDestroy() {
        // Queued DOWNLOAD and DOWNLOAD_FINISH messages are dropped and mView is cleared. A running
        // worker keeps going, but its callbacks and later handler messages find mView null and do
        // nothing.
        this.handler.removeCallbacksAndMessages(null);
        mView = null;
    }

    /**
     * 下载的线程
     */
    private class downloadApkThread extends Thread{
        @Override
        public void run(){
            try{
                // 判断网络是否可用
                if(!JalvadorUtil.isNetworkAvailable(JalvadorApplication.getInstance()) || !JalvadorUtil.isNetworkConnected(JalvadorApplication.getInstance())){
                    // Reading mView once into a local keeps a concurrent onDestroy from clearing
                    // it between the null check and the call.
                    UpdateContract.UpdateView view = mView;
                    if (view != null) {
                        view.networkError();
                    }
                    return ;
                }
                // 判断SD卡是否存在
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // The file is saved under the external storage root plus "download". If
                    // storage is not mounted, the thread ends without calling back the view.
                    mSavePath = sdpath + "download";
                    URL url = new URL(appUpdateUrl);
                    //　创建连接
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if(!file.exists()){
                        // mkdir creates only the final download directory, whose parent is the
                        // storage root.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath,appName);
                    // Opening the stream replaces any earlier wdwd file.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do{
                        int numread = is.read(buf);
                        // Progress is count as a float divided by length, times 100. After 512000
                        // of 1024000 bytes it is 0.5 * 100 = 50, whereas plain int division would
                        // give 0 until the very end.
                        count += numread;
                        // 计算进度条位置
                        progress = (int)(((float)count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(DOWNLOAD);
                        // A read of 0 or -1 counts as end of stream: DOWNLOAD_FINISH is posted and
                        // the loop exits before writing anything.
                        if(numread <= 0){
                            // 下载完成
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf,0,numread);
                    } while(!cancelUpdate);// 点击取消就停止下载.
                    // This point is reached on end of stream or after a cancel. A cancelled
                    // download leaves a partial file behind and never posts DOWNLOAD_FINISH.
                    fos.close();
                    is.close();
                }

            } catch(MalformedURLException e){
                // A bad URL ends the download with downloadFail, which closes the dialog and
                // cancels.
                e.printStackTrace();
                UpdateContract.UpdateView view = mView;
                if (view != null) {
                    view.downloadFail();
                }
            } catch(IOException e){
                // Connection, read and write failures all go through the same downloadFail path.
                e.printStackTrace();
                UpdateContract.UpdateView view = mView;
                if (view != null) {
                    view.downloadFail();
                }
            }
        }
    };


    /**
     * 更新UI
     */
    private Handler handler = new Handler(){

        // Runs on the looper of the thread that built this presenter. It reads progress and
        // mSavePath as written by the worker, and does nothing once onDestroy has cleared mView.
        @Override
        public void handleMessage(Message msg){
            if (mView == null) {
                return;
            }
            switch(msg.what){
                case DOWNLOAD:
                    // 设置进度条
                    mView.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    File file = new File(mSavePath,appName);

                    // This is the same path and name the worker wrote to, and installApk returns
                    // early if the file does not exist.
                    mView.installApk(file);

                    break;
                default:
                    break;
            }
        };
    };
}
