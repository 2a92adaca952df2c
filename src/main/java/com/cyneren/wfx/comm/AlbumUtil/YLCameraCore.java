/*
 * Extends CameraCore's result handling with the two gallery request codes answered by
 * GalleryActivity. A plain gallery pick hands the returned "FILE_LIST" paths straight to the
 * CameraResult callback. A crop pick copies the first returned image to a timestamped temp file,
 * wraps it in a FileProvider URI and starts a crop activity for result with request code 1005.
 * Camera photos are passed through GalleryHelper before the base class uses the path.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.rongcloud.FileModelController;

import java.io.File;
import java.util.ArrayList;

public class YLCameraCore extends CameraCore {

    public YLCameraCore(CameraResult cameraResult, Activity activity) {
        super(cameraResult, activity);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);

        // A cancelled or failed result does nothing beyond what super.onResult already did.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // 从相册取图片
                case GalleryActivity.KEY_GALLERY_REQUEST:
                    ArrayList<String> fileList = data.getStringArrayListExtra("FILE_LIST");
                    cameraResult.onGetListSuccess(fileList);
                    break;
                case GalleryActivity.KEY_GALLERY_CROP_REQUEST:
                    fileList = data.getStringArrayListExtra("FILE_LIST");

                    // When the caller sent no crop extras, the crop falls back to a 1:1 aspect and
                    // a 400x400 output.
                    int aspectX = data.getIntExtra("aspectX", 1);
                    int aspectY = data.getIntExtra("aspectY", 1);
                    int outputX = data.getIntExtra("outputX", 400);
                    int outputY = data.getIntExtra("outputY", 400);
                    // 先复制到临时文件再裁剪
                    String tempCopyPath = copyFile("file://" + fileList.get(0));
                    File outputTempFile = null;

                    if (!TextUtils.isEmpty(tempCopyPath)) {
                        outputTempFile = new File(tempCopyPath);
                    } else {
                        // If the copy failed, cropping is skipped and no callback is made.
                        break;
                    }
                    Uri inputUri = FileProvider.getUriForFile(activity, "com.cyneren.mmzl.fileProvider", outputTempFile);
                    Intent cropPicture = takeCropPicture(inputUri, aspectX, aspectY, outputX, outputY);
                    activity.startActivityForResult(cropPicture, 1005);

                    break;
            }
        }
    }

    private String copyFile(String url) {

        String sourcePath = url.replace("file://", "");
        String targetPath = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg").getPath();
        boolean res = FileModelController.copyFile(sourcePath, targetPath);

        return res ? targetPath : "";
    }

    @Override
    protected String processCameraPhoto(String photoPath) {
        String path = GalleryHelper.onTakePhotoResult(activity, photoPath);
        return path;
    }
}
