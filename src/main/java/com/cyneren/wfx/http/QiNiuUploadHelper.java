/*
 * Uploads local images to Qiniu one at a time and reports each URL and the final list to an
 * OnFinishListener. startUpload resets state, shows a loading dialog and asks
 * QiniuRequestController for an upload token. onResponseSuccess stores the token and domain and
 * uploads the first path. Each upload's success callback appends domain + key to resultList and
 * starts the next path, so files go strictly in order, sharing nowPosition, resultList, token and
 * domain. A failure at a step closes the dialog, calls onUploadFailed and starts no further
 * upload.
 */
package com.cyneren.wfx.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvador.comm.AbMd5;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.http.controller.QiniuRequestController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import qiniu.auth.Authorizer;
import qiniu.io.IO;
import qiniu.rs.CallBack;
import qiniu.rs.CallRet;
import qiniu.rs.PutExtra;
import qiniu.rs.UploadCallRet;

/**
 * 七牛上传的一个辅助类，可直接上传多张图片，也可直接传空，来获取token；
 */
public class QiNiuUploadHelper implements IDataResponse {
    public static final String DEFAULT_TYPE = "other";
    private ArrayList<String> photoArrayInfos;
    /**
     * Index into photoArrayInfos of the file being uploaded; it is also the position passed to
     * onSinglePhotoSuccess.
     */
    private int nowPosition = 0;
    private List<String> resultList = new ArrayList<>();
    private Activity activity;
    /**
     * 上传结果的回调
     */
    private OnFinishListener mListener;
    public QiNiuUploadHelper(Activity activity, OnFinishListener mListener) {
        this.activity = activity;
        this.mListener = mListener;
    }

    public interface OnFinishListener {
        /**
         * 单张成功，已返回url，可直接使用
         */
        void onSinglePhotoSuccess(int position, String url);

        /**
         * 所有图片上传成功
         */
        void onUploadSuccess(List<String> urlList);

        /**
         * 图片上传失败
         */
        void onUploadFailed();
    }

    public void startUpload(List<String> photoArrayInfos){
        // Copies the caller's list, so later changes to it do not touch the batch, and asks for a
        // token of type "other".
        startUpload(new ArrayList<>(photoArrayInfos),DEFAULT_TYPE);
    }
    /**
     * 開始上传图片；单张也Ok;
     *
     * @param photoArrayInfos
     */
    public void startUpload(ArrayList<String> photoArrayInfos, String type) {
        // Resets shared state. If an earlier batch is still uploading, its callbacks then read
        // this new list and position.
        resultList.clear();
        this.photoArrayInfos = photoArrayInfos;
        nowPosition = 0;
        // The dialog is shown only for a live activity, but each later path dismisses it
        // regardless.
        if (!activity.isFinishing()) {
            LoadingDialogController.getInstance().showProgressDialog("加载中", activity);
        }

        QiniuRequestController qiniuRequestController = new QiniuRequestController(this);
        qiniuRequestController.setContext(activity);
        // Work resumes only when the controller calls back onResponseSuccess or onResponseFail.
        qiniuRequestController.sendGetQiniuUploadToken(type);
    }

    public void startUpload(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        startUpload(list);
    }

    /**
     * 七牛的token
     */
    private String token;
    /**
     * 七牛回调的域名
     */
    private String domain;

    /**
     * 上传图片到七牛
     *
     * @param photo
     */
    public void requestNetData_UploadPhoto(String photo) {
        File file = new File(photo);
        Bitmap bm = BitmapFactory.decodeFile(photo);
        MLog.e("requestUploadQiNiu file", file.getParent());
        try {
            ByteArrayOutputStream Bos = ImageUtils.CompressBitmapToOutputStream(bm, 2048);
            if (null != Bos) {
                // On success the compressed image is written as a new .jpg, named by the current
                // time, in the source file's folder, and that copy is uploaded. A null stream
                // leaves the original file. An exception, or a null from cQuality, leaves file
                // null.
                file = ImageUtils.cQuality(Bos, file.getParent() + "/"
                        + System.currentTimeMillis()
                        + ".jpg");
            }
        } catch (Exception e) {
            file = null;
            LoadingDialogController.getInstance().dismissProgressDialog();
        }
        // On a decode or compress failure, the whole batch stops and the listener receives
        // onUploadFailed.
        if (file == null) {
            LoadingDialogController.getInstance().dismissProgressDialog();
            if (mListener != null) {
                mListener.onUploadFailed();
            }
            return;
        }

        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();

        extra.params.put("x:a", "");
        Authorizer auth = new Authorizer();
        auth.setUploadToken(token);
        // The key is the MD5 of the uploaded file's path plus the current time. The public URL is
        // domain + key by plain concatenation, so any separator has to be part of domain.
        final String key =
                AbMd5.MD5(file.getAbsolutePath()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
        IO.putFile(auth, key, file, extra, new CallBack() {

            @Override
            public void onSuccess(UploadCallRet ret) {
                String url = domain + key;
                if (mListener != null) {
                    mListener.onSinglePhotoSuccess(nowPosition,url);
                }
                resultList.add(url);
                // For three paths, positions 0 and 1 advance and upload the next file. At 2, 2 >=
                // 3 - 1, so the dialog closes and onUploadSuccess receives all three URLs.
                if (nowPosition >= photoArrayInfos.size() - 1) {
                    LoadingDialogController.getInstance().dismissProgressDialog();
                    if (mListener != null) {
                        mListener.onUploadSuccess(resultList);
                    }
                } else {
                    nowPosition++;
                    String s = photoArrayInfos.get(nowPosition);
                    requestNetData_UploadPhoto(s);
                }
            }

            @Override
            public void onProcess(long current, long total) {
                // Integer percent used only for the log, e.g. 512 of 2048 bytes gives 25.
                int percent = (int) (current * 100 / total);
                MLog.e("QINIUHEPLER", String.valueOf(percent));
            }

            @Override
            public void onFailure(CallRet ret) {
                LoadingDialogController.getInstance().dismissProgressDialog();
                if (mListener != null) {
                    mListener.onUploadFailed();
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(int requestCode, String string) {
        try {
            // Missing domain or token fields become empty strings. An exception here, including
            // one thrown while starting the first upload, takes the failure path.
            JSONObject jsonObject = new JSONObject(string);
            domain = jsonObject.optString("domain");
            token = jsonObject.optString("token");
            // An empty list only closes the dialog; the listener gets neither success nor failure.
            if (photoArrayInfos.size() > 0) {
                String s = photoArrayInfos.get(0);
                requestNetData_UploadPhoto(s);
            } else {
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogController.getInstance().dismissProgressDialog();
            ToastUtil.showMessage(activity, "请求失败");
            if (mListener != null) {
                mListener.onUploadFailed();
            }
        }
    }

    @Override
    public void onResponseFail(String httpRequest, int resultCode,
                               String errorInfo) {
        LoadingDialogController.getInstance().dismissProgressDialog();
        ToastUtil.showMessage(activity, "请求失败" + ":" + errorInfo);
        if (mListener != null) {
            mListener.onUploadFailed();
        }
    }


}
