package com.cyneren.wfx.module.view.share;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a list of picture URLs to files for multi-picture sharing and caches the result.
 * ninePicturesShare starts the download through DownLoadFilesLogic with the inner
 * DownLoadSharePictures callback. When it ends, onFinished stores the files, optionally saving
 * each to the media gallery, and then the listener receives the same list. Later calls with a
 * cache hand the cached files to the listener without downloading. The listener, addToMedia and
 * slim-URL options take effect only if set before ninePicturesShare.
 */
public class ShareMultiplePicPresenter implements IShareMultiplePicPresenter {


    public interface OnFinishedListener{
        /** 图片下载完成*/
        void onFinished(List<File> downLoadFiles);

    }


    private OnFinishedListener listener;
    /** 分享信息*/
    protected ShareInfo shareInfo;
    /**
     * Empty until a download ends with a non-empty list; its size decides whether
     * ninePicturesShare downloads again.
     */
    protected List<File> mDownLoadFiles = new ArrayList<File>();
    /** 分享的图片*/
    protected List<String> pics = new ArrayList<String>();
    /** 下载文件*/
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();

    /** 下载文件*/
    protected DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();
    /** 图片是否需要添加到相册*/
    private boolean addToMedia;

    /** 多张图分享--保存图片到相册*/
    public ShareMultiplePicPresenter(List<String> pics){
        this.pics = pics;
    }
    public ShareMultiplePicPresenter setUseSlimUrl(boolean compressUrl){
        downLoadFilesLogic.setUseSlimUrl(compressUrl);
        return this;
    }
    public ShareMultiplePicPresenter setListener(OnFinishedListener listener){

        this.listener = listener;
        return this;
    }
    public ShareMultiplePicPresenter setAddToMedia(boolean val){
        this.addToMedia = val;
        return this;
    }
    /** 开始下载分享的图片*/
    @Override
    public void ninePicturesShare() {
        // The download runs only while no files are cached. Once files exist, the cached files
        // are passed straight to the listener.
        if(mDownLoadFiles.size() == 0){
            // The inner task is the callback, so completion goes first to onFinished and then to
            // the listener.
            downLoadFilesLogic.downLoadFiles(pics,downLoadPicturesTask);
        }else {
            if (listener != null){
                listener.onFinished(mDownLoadFiles);
            }
        }
    }

    /**
     * 下载完成
     */
    @Override
    public void onFinished(List<File> downLoadFiles) {
        // A null or empty result shows a toast and leaves the cache empty, so the next
        // ninePicturesShare call downloads again.
        if(!Utils.isListNotEmpty(downLoadFiles)){
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"文件下载失败");
            return;
        }
        if (addToMedia){
            for (File file:downLoadFiles){
                Utils.saveImageToMedia(JalvadorApplication.getInstance(),file);
            }
        }
        // Replaces the cache only after any gallery saves have run.
        mDownLoadFiles = downLoadFiles;

    }


    /** 文件下载完成*/
    public class DownLoadSharePictures extends SimpleDownLoadFiles {

        @Override
        public void downLoadFileFinished(List<File> infos) {
            super.downLoadFileFinished(infos);
            // Runs before the listener, so the cache is already filled when the listener is
            // called; the listener is called even when the download failed.
            onFinished(infos);
            if (listener != null){
                listener.onFinished(infos);
            }

        }
    }

}
