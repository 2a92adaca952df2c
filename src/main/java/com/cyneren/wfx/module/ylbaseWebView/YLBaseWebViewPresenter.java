/*
 * Bridges a web page and native photo handling: the page's choose-image requests are parsed into
 * shared state that later native results use to pick the JavaScript callback to answer. A "choose"
 * request opens the native photo dialog, and the paths it returns come back through processPhotos,
 * which records them and reports them to the page. "upload" and "preview" requests act only on
 * paths recorded that way. Replies are serialized to JSON and run in the page through a bridge
 * exec call.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.js.JsSystemPhotoData;
import com.cyneren.wfx.bean.js.PhotoToJs;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YLBaseWebViewPresenter implements YLBaseWebViewConstract.YLWebViewPresenter {

    private YLBaseWebViewConstract.View mView;
    private Activity activity;

    /**
     * Registers itself with the view, so the view can forward photo results and share events back
     * here.
     */
    public YLBaseWebViewPresenter(YLBaseWebViewConstract.View view, Activity activity) {
        mView = view;
        mView.setPresenter(this);
        this.activity = activity;
    }
    @Override
    public void start() {
        // The selector and processor are installed before the URL loads, so they are in place when
        // the page starts.
        mView.setNativeSelector(new NativeSelectorMethod());
        mView.setProcessor(new TheWebViewProcessor());
        mView.loadUrl(mView.getUrl());
    }

    /**
     * Holds the most recent request from the page; processPhotos and getJsExecParam read its
     * callback name and action, so it is replaced on each new request.
     */
    private JsSystemPhotoData jsSystemPhotoData;
    private final Set<String> selectedPaths = new HashSet<>();

    @Override
    public void processPhotos(String... path) {
        if (path != null) {
            for (String p : path) {
                selectedPaths.add(p);
            }
        }
        PhotoToJs photoToJs = new PhotoToJs();
        photoToJs.status = "success";
        photoToJs.data = path;
        if(jsSystemPhotoData != null) {
            execJs(getJsExecParam(jsSystemPhotoData.callbackName, photoToJs));
        }
    }

    @Override
    public void onShare() {
        mView.loadJs(WebViewProcessHelper.getJsLoadUrl("ylwfx:share"));
    }

    class TheWebViewProcessor extends BaseWebViewProcess {

        @Override
        public void onChooseImage(Activity activity, String params) {
            super.onChooseImage(activity, params);
            jsSystemPhotoData = JSON.parseObject(params, JsSystemPhotoData.class);
            switch (jsSystemPhotoData.action) {
                case "choose":
                    mView.setRemainPicNum(jsSystemPhotoData.count);
                    mView.showPhotoDialog();
                    break;
                case "upload":
                    // Only paths previously returned by processPhotos are uploaded; a null list
                    // stays null.
                    List<String> localIds = keepSelectedPaths(jsSystemPhotoData.localIds);
                    QiNiuUploadHelper qiNiuUploadHelper = new QiNiuUploadHelper(activity, new QiNiuUploadHelper.OnFinishListener() {
                        @Override
                        public void onUploadSuccess(List<String> paths) {
                            mView.showActivityCenterToast("上传成功");
                            PhotoToJs photoToJs = new PhotoToJs();
                            photoToJs.data = paths.toArray(new String[paths.size()]);
                            photoToJs.status = "success";
                            execJs(getJsExecParam(jsSystemPhotoData.callbackName, photoToJs));
                        }

                        @Override
                        public void onUploadFailed() {
                            mView.showActivityCenterToast("上传失败");
                        }

                        @Override
                        public void onSinglePhotoSuccess(int position, String data) {

                        }
                    });
                    // A null or empty bucket falls back to "other".
                    String bucket = TextUtils.isEmpty(jsSystemPhotoData.imageBucket)?"other":jsSystemPhotoData.imageBucket;
                    qiNiuUploadHelper.startUpload((ArrayList) localIds, bucket);
                    break;
                case "preview":
                    // Each kept path is decoded, reduced by the thumbnail call with 100 by 100,
                    // and sent as a Base64 string, in input order.
                    List<String> localIds_preview = keepSelectedPaths(jsSystemPhotoData.localIds);
                    if(Utils.isListNotEmpty(localIds_preview)) {
                        Bitmap bitmap;
                        List<String> thumbBmpList = new ArrayList<>();
                        for(String path : localIds_preview) {
                            bitmap = ImageUtils.getBitmapFromPath(path);
                            bitmap = ImageUtils.getBitmapThumbnail(bitmap, 100, 100);
                            thumbBmpList.add(ImageUtils.bitmaptoBase64String(bitmap));
                        }
                        PhotoToJs photoToJs = new PhotoToJs();
                        photoToJs.data = thumbBmpList.toArray(new String[thumbBmpList.size()]);
                        photoToJs.status = "success";
                        execJs(getJsExecParam(jsSystemPhotoData.callbackName, photoToJs));
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the input order and drops any path not recorded, so ["/a.jpg", "/x.jpg"] with only
     * "/a.jpg" recorded yields ["/a.jpg"].
     */
    private List<String> keepSelectedPaths(List<String> paths) {
        if (paths == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String p : paths) {
            if (selectedPaths.contains(p)) {
                result.add(p);
            }
        }
        return result;
    }

    private void execJs(String param) {
        // The param already ends with its closing quote, so callback "cb" gives
        // android.__yl_bridge_exec('cb','{...}').
        mView.loadJs("javascript:android.__yl_bridge_exec('" + param + ")");
    }

    private String getJsExecParam(String callbackName, PhotoToJs photoToJs) {
        String result = "";
        String jsonString = JSON.toJSONString(photoToJs);
        // For previews every literal backslash-n sequence is removed from the JSON text, so
        // escaped line breaks in the thumbnail strings never reach the script.
        if(jsSystemPhotoData.action.equals("preview")) {
            result = callbackName + "','" + jsonString.replace("\\n","") + "'";
        } else {
            result = callbackName + "','" + jsonString + "'";
        }
        return result;
    }

    @Override
    public void onDestroy() {

    }
}
