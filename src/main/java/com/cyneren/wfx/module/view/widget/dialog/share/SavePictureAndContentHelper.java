/*
 * Saves a list of image URLs to the device gallery and copies the accompanying text to the
 * clipboard, reporting progress and results through an IBaseShareView. save starts the download
 * through DownLoadFilesLogic with a DownLoadSharePictures callback and copies the text at once.
 * When the files arrive, they are written to media storage, the loading dialog closes and a
 * success alert appears. With no URLs, only the text is copied before the alert. setUseSlimUrl
 * must be called before save for it to affect the download.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import com.jalvador.http.FileDownloadListener;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.io.File;
import java.util.List;

public class SavePictureAndContentHelper {
    private List<String> urls;
    private String content;
    DownLoadFilesLogic downLoadFilesLogic = new DownLoadFilesLogic();
    DownLoadSharePictures downLoadPicturesTask = new DownLoadSharePictures();
    private IBaseShareView baseShareView;

    public SavePictureAndContentHelper(IBaseShareView baseShareView,
                                       List<String> urls, String content) {
        this.urls = urls;
        this.content = content;
        this.baseShareView = baseShareView;



        // Only download failures are reported here, as a toast; finished files go to
        // DownLoadSharePictures instead.
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {


            @Override
            public void onSuccess(int tag, String filePath) {

            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onFailed(Exception e, int tag) {
                if (baseShareView == null){
                    return;
                }
                baseShareView.showToast("文件下载失败");
            }

            @Override
            public void onStart() {

            }
        };
        downLoadFilesLogic.setFileDownloadListener(fileDownloadListener);
    }

    public SavePictureAndContentHelper setUseSlimUrl(boolean useSlimUrl){
        downLoadFilesLogic.setUseSlimUrl(useSlimUrl);
        // Returns this so the call can be chained between the constructor and save.
        return this;
    }

    public void save(){
        if (Utils.isListNotEmpty(urls)){
            baseShareView.showLoadingDialog();
            downLoadFilesLogic.downLoadFiles(urls, downLoadPicturesTask);
            // The text is copied as soon as the download starts, not after it finishes, so it
            // reaches the clipboard even when the download fails.
            Utils.copyContent(JalvadorApplication.getInstance(), content);
        }else{
            Utils.copyContent(JalvadorApplication.getInstance(), content);
            showSuccessDialog();
        }
    }

    public class DownLoadSharePictures extends SimpleDownLoadFiles{
        @Override
        public void downLoadFileFinished(List<File> files) {
            super.downLoadFileFinished(files);

            // An empty file list is treated as a failed download: the loading dialog closes and a
            // toast replaces the success alert.
            if (baseShareView != null && !Utils.isListNotEmpty(files)){
                baseShareView.dismissLoadingDialog();
                baseShareView.showToast("文件下载失败");
                return;
            }
            // Each downloaded file is added to the gallery before the loading dialog closes and
            // the success alert is shown.
            for (File file : files) {
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), file);
            }

            if (baseShareView != null){
                baseShareView.dismissLoadingDialog();
            }
            showSuccessDialog();
        }
    }

    private void showSuccessDialog(){
        baseShareView.showSimpleDialog("保存图文", "图片已保存至相册,文字已复制");
    }
}
