/*
 * Launches the system camera, gallery picker and crop screens for a host Activity or Fragment,
 * turns their results into file paths reported through CameraResult, and reads image lists from
 * MediaStore. The public flow methods check or request a permission, then start an intent under
 * one of the request codes. onResult dispatches on that code. The camera-crop and album-crop flows
 * start a second crop screen, whose result returns under REQUEST_TAKE_CROP_CODE. The field
 * photoURL carries the target URI from one step to the next, so a flow started before the previous
 * one returns overwrites it.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.module.view.album.StorageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the result callback and the Activity. The Activity is used for permission requests and
 * content queries, and starts every intent unless a Fragment host is given.
 */
public class CameraCore {
    protected CameraResult cameraResult;
    protected Activity activity;
    /**
     * Request codes tag each launched screen so onResult can tell the flows apart.
     * REQUEST_TAKE_CROP_CODE is used only for the crop step this class starts itself, never by a
     * public method.
     */
    public static final int REQUEST_TAKE_PHOTO_CODE = 1001;
    public static final int REQUEST_TAKE_PICTRUE_CODE = 1002;
    public static final int REQUEST_TAKE_PHOTO_CROP_CODE = 1003;
    public static final int REQUEST_TAKE_PICTRUE_CROP_CODE = 1004;
    public static final int REQUEST_TAKE_CROP_CODE = 1005;
    public static final int REQUEST_TAKE_PHOTO_CROP_XY_CODE = 1006;
    /**
     * Output size in pixels for the fixed square crops of the camera-crop and album-crop flows.
     */
    public static final int REQUEST_WIDTH = 400;
    public static final int REQUEST_HEIGHT = 400;
    /**
     * Set by getAlbumList to the path of the last row it reads, which is the last album in that
     * query's order.
     */
    public String mLastImagePath = null;
    /**
     * Target URI shared between steps. Each intent builder sets it and onResult reads it back
     * later, so it must still hold this flow's URI when the result arrives.
     */
    private Uri photoURL;
    /**
     * Crop ratio and output size stored by getPhotoFromCameraCropXY and read only when its capture
     * result comes back under REQUEST_TAKE_PHOTO_CROP_XY_CODE.
     */
    private int aspectX;
    private int aspectY;
    private int with;
    private int height;

    public CameraCore(CameraResult cameraResult, Activity activity) {
        this.cameraResult = cameraResult;
        this.activity = activity;
    }

    /**
     * 拍照
     */
    protected Intent startTakePhoto(Uri photoURL) {
        // Kept so onResult can find the file the camera wrote. With EXTRA_OUTPUT set, the image
        // goes to this URI instead of coming back in the result data.
        this.photoURL = photoURL;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoURL);
        return intent;
    }

    /**
     * 从相册中选择图片
     */
    protected Intent startTakePicture(Uri photoURL) {
        // The URI is not put on the pick intent. It is stored so the album-crop flow can later use
        // it as the crop output.
        this.photoURL = photoURL;
        Intent it = new Intent();// 意图对象：动作 + 数据
        it.setAction(Intent.ACTION_PICK);// 设置动作
        it.setType("image/*");// 设置数据类型
        return it;
    }

    /**
     * 对图片进行裁剪
     */
    protected Intent takeCropPicture(Uri photoURL, int outputX, int outputY) {
        // Example: outputX and outputY of 400 ask for a square 400 by 400 JPEG written to the
        // given URI. With return-data false, the crop comes back only through that URI, which the
        // REQUEST_TAKE_CROP_CODE case reads. The URI also becomes the new photoURL.
        this.photoURL = photoURL;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoURL, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURL);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * 对图片进行裁剪
     */
    protected Intent takeCropPicture(Uri photoURL, int aspectX, int aspectY, int outputX, int outputY) {
        // Same as the square crop, but with the ratio passed in. For instance, aspectX 16 and
        // aspectY 9 with an output of 800 by 450 keep the crop box and the output at one ratio.
        this.photoURL = photoURL;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoURL, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURL);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * 获取拍照的图片
     */
    public void getPhotoFromCamera(final Object host, final Uri uri) {
        // The host decides whose onActivityResult receives REQUEST_TAKE_PHOTO_CODE: a Fragment
        // starts the capture itself, and any other object falls back to the Activity.
        takePhotoWithPermission(host, uri, REQUEST_TAKE_PHOTO_CODE);

    }

    /**
     * If CAMERA is already granted, the capture starts at once. Otherwise an explanation dialog
     * comes first, and only its positive button triggers the runtime request. A grant then starts
     * the capture; a denial, or Cancel, ends the flow with no call to CameraResult.
     */
    private void takePhotoWithPermission(final Object host, final Uri uri, final int requestCode) {
        if (!Utils.checkPermission(activity, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(activity)
                    .setMessage("本应用需要申请摄像头拍摄权限以便您扫一扫、上传照片，实现扫描二维码、识别商品、评价晒单、售后、发布分享等服务。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxPermissions rxPermissions = new RxPermissions(activity);
                            rxPermissions.request(Manifest.permission.CAMERA)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                if (host != null && host instanceof Fragment) {
                                                    ((Fragment) host).startActivityForResult(startTakePhoto(uri), requestCode);
                                                } else {
                                                    activity.startActivityForResult(startTakePhoto(uri), requestCode);
                                                }
                                            }
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(startTakePhoto(uri), requestCode);
        } else {
            activity.startActivityForResult(startTakePhoto(uri), requestCode);
        }
    }

    /**
     * 拍照并裁剪
     */
    public void getPhotoFromCameraCrop(final Uri uri) {
        // A null host means the capture always starts from the Activity, so the Activity must
        // forward REQUEST_TAKE_PHOTO_CROP_CODE to onResult.
        takePhotoWithPermission(null, uri, REQUEST_TAKE_PHOTO_CROP_CODE);
    }

    /**
     * 拍照并裁剪
     */
    public void getPhotoFromCameraCropXY(final Uri uri, int aspectX, int aspectY, int with, int height) {
        // These must be stored before the capture, because they are read only when the capture
        // result arrives and the crop intent is built.
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.with = with;
        this.height = height;
        takePhotoWithPermission(null, uri, REQUEST_TAKE_PHOTO_CROP_XY_CODE);
    }

    /**
     * 获取相册的图片
     */
    public void getPhotoFromAlbum(final Uri uri) {
        startAlbum(uri, REQUEST_TAKE_PICTRUE_CODE);
    }

    /**
     * 获取相册的图片并裁剪
     */
    public void getPhotoFromAlbumCrop(final Uri uri) {
        startAlbum(uri, REQUEST_TAKE_PICTRUE_CROP_CODE);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and starts the picker from the Activity whenever the request
     * emits, passing the URI on only as stored state.
     */
    private void startAlbum(final Uri uri, final int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        activity.startActivityForResult(startTakePicture(uri), requestCode);
                    }
                });

    }

    /**
     * Expects the request code, result code and data from the host's onActivityResult. Any result
     * other than RESULT_OK, such as a cancelled camera or picker, is ignored without calling
     * CameraResult.
     */
    public void onResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //拍照
                case REQUEST_TAKE_PHOTO_CODE:
                    // photoURL is the output URI handed to the camera in startTakePhoto, a file of
                    // the app's picture folder (shared as a content URI), named by its last segment.
                    if (photoURL != null && !TextUtils.isEmpty(photoURL.getPath())) {
                        // The file path is rebuilt from the URI's last segment through
                        // StorageUtil, then passed through processCameraPhoto so a subclass can
                        // change it before onSuccess.
                        cameraResult.onSuccess(processCameraPhoto(StorageUtil.getFilePath(activity, photoURL.getLastPathSegment())));
                    } else {
                        cameraResult.onFail("获取拍照图片失败");
                    }
                    break;
                case REQUEST_TAKE_PICTRUE_CODE:
                    // Storage permission is requested again before onTakeSystemAlbum queries
                    // MediaStore; a denial drops the picked image without a callback.
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        onTakeSystemAlbum(data);
                                    }
                                }
                            });
                    break;
                //返回裁剪好的图片
                case REQUEST_TAKE_CROP_CODE:
                    RxPermissions permissions = new RxPermissions(activity);
                    permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    String photoPath = null;
                                    // Tries MediaStore's DATA column first. If that gives no
                                    // existing file, it falls back to the StorageUtil path built
                                    // from the URI's last segment. onSuccess is called either way,
                                    // without checking that the fallback file exists.
                                    photoPath = getPicFromUri(photoURL, activity);
                                    if (photoPath == null || !new File(photoPath).exists()) {
                                        photoPath = StorageUtil.getFilePath(activity, photoURL.getLastPathSegment());
                                    }
                                    cameraResult.onSuccess(photoPath);
                                }
                            });
                    break;
                //拍照裁剪
                case REQUEST_TAKE_PHOTO_CROP_CODE:
                    // Both camera-crop cases turn the fresh capture into a crop step. A denied
                    // CAMERA permission ends the flow without a callback.
                    RxPermissions rxCameraPermissions = new RxPermissions(activity);
                    rxCameraPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // Crops the photo the camera just wrote to photoURL. The
                                        // URI is passed on as is, with read and write access
                                        // granted, and cropped to a fixed 400 by 400. The crop
                                        // result comes back under REQUEST_TAKE_CROP_CODE.
                                        Intent cropIntent = takeCropPicture(photoURL, CameraCore.REQUEST_WIDTH, CameraCore.REQUEST_HEIGHT);
                                        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        activity.startActivityForResult(cropIntent, REQUEST_TAKE_CROP_CODE);
                                    }
                                }
                            });
                    break;
                //拍照并按指定比例和宽高裁剪
                case REQUEST_TAKE_PHOTO_CROP_XY_CODE:
                    rxCameraPermissions = new RxPermissions(activity);
                    rxCameraPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // Uses the values stored by getPhotoFromCameraCropXY. For
                                        // example, 3, 4, 300 and 400 give a 3:4 crop box output at
                                        // 300 by 400.
                                        Intent cropIntent = takeCropPicture(photoURL, aspectX, aspectY, with, height);
                                        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        activity.startActivityForResult(cropIntent, REQUEST_TAKE_CROP_CODE);
                                    }
                                }
                            });
                    break;
                //相册选取裁剪
                case REQUEST_TAKE_PICTRUE_CROP_CODE:
                    // Here the picked image's URI arrives in data, unlike the camera cases, where
                    // the output URI was chosen before launch.
                    onTakeSystemAlbumCrop(data);
            }
        }
    }


    /**
     * 图片处理，默认原样返回路径
     */
    protected String processCameraPhoto(String photoPath) {
        // Subclass hook used only in the plain camera case; the base class returns the path
        // unchanged.
        return photoPath;
    }

    /**
     * 处理相册选取裁剪
     */
    protected void onTakeSystemAlbumCrop(Intent data) {
        // The picked image must be readable before it is handed to the crop screen; a denial ends
        // the flow silently.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The picked URI is the crop source; the crop is written to the URI
                            // given to getPhotoFromAlbumCrop, so the picked photo stays as it is.
                            Uri output = photoURL;
                            // takeCropPicture sets both photoURL and EXTRA_OUTPUT to the picked
                            // URI, so the saved output is put back on both. Without this, the crop
                            // would overwrite the picked photo, and the crop-result case would
                            // read that URI.
                            Intent cropIntent = takeCropPicture(data.getData(), CameraCore.REQUEST_WIDTH, CameraCore.REQUEST_HEIGHT);
                            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            photoURL = output;
                            activity.startActivityForResult(cropIntent, REQUEST_TAKE_CROP_CODE);
                        }
                    }
                });

    }

    /**
     * 处理系统返回的相册照片
     */
    protected void onTakeSystemAlbum(Intent data) {
        // From here on, photoURL points at the picked image rather than the URI given to
        // getPhotoFromAlbum.
        photoURL = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(photoURL, proj, null, null, null);
        String photoPath = null;
        if (cursor != null) {
            // A missing DATA column (index -1) or an empty cursor leaves photoPath null, which
            // reports onFail below.
            int index = cursor.getColumnIndex(proj[0]);
            if (index >= 0 && cursor.moveToFirst()) {
                photoPath = cursor.getString(index);
            }
            cursor.close();
        }
        if (!TextUtils.isEmpty(photoPath)) {
            cameraResult.onSuccess(photoPath);
        } else {
            cameraResult.onFail("文件没找到");
        }
    }

    /**
     * Reads the file path from MediaStore's DATA column for the URI. Any failure falls back to the
     * URI's own path, for example a context that is not an Activity, a null cursor, a missing
     * column or an empty cursor. The cursor comes from managedQuery, so the Activity manages it
     * and it is not closed here.
     */
    public static String getPicFromUri(Uri uri, Context ctx) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = ((Activity) ctx).managedQuery(uri, proj, null, null,
                    null);
            int actual_image_column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String img_path = cursor.getString(actual_image_column_index);
            return img_path;
        } catch (Exception e) {
            return uri.getPath();
        }

    }

    /**
     * 根据bucketid 查询相册内图片，并将查询结果通过回调返回
     */
    public Disposable getAlbumData(final Context ctx, long bucketId, String sortOrder, Consumer<List<AlbumItem>> dbCall) {
        final String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATA};
        final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A non-empty order becomes a date_modified sort. For example, "asc" gives "date_modified
        // asc ". An empty or null order gives "date_modified desc".
        final String finalSortOrder = (!TextUtils.isEmpty(sortOrder)) ? "date_modified " + sortOrder + " " : "date_modified desc";
        // A bucketId of 0 selects every image. Any other value limits the query to one album; for
        // example, 42 gives "bucket_id=42".
        final String finalBucketSelect = (bucketId != 0) ? "bucket_id=" + String.valueOf(bucketId) : null;
        // The query runs only after READ_EXTERNAL_STORAGE is granted. A denial emits nothing, so
        // dbCall is never called. The list reaches dbCall on the main thread, and the returned
        // Disposable lets the caller cancel a delivery still pending.
        return new RxPermissions((Activity) ctx)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .flatMap(new Function<Boolean, ObservableSource<Cursor>>() {
                    @Override
                    public ObservableSource<Cursor> apply(@NonNull Boolean aBoolean) throws Exception {
                        return aBoolean ? Observable.just(ctx.getContentResolver().query(images, projection, finalBucketSelect, null, finalSortOrder)) : Observable.<Cursor>empty();
                    }
                })
                .map(new Function<Cursor, List<AlbumItem>>() {
                    @Override
                    public List<AlbumItem> apply(@NonNull Cursor cursor) {
                        List<AlbumItem> list = new ArrayList<>();
                        // A null cursor yields no list.
                        if (cursor == null) {
                            return null;
                        }
                        MLog.e("ListingImages", " query count=" + cursor.getCount());
                        // Column indexes are looked up once per query. Each row then becomes an
                        // AlbumItem holding album name, date taken and file path, in the sort
                        // order chosen above.
                        if (cursor.moveToFirst()) {
                            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            int dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                            int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            do {
                                // Get the field values
                                String bucketName = cursor.getString(bucketNameColumn);
                                String dateTaken = cursor.getString(dateTakenColumn);
                                String imageUrl = cursor.getString(dataColumn);
                                AlbumItem item = new AlbumItem();
                                {
                                    item.mBucketName = bucketName;
                                    item.mImagePath = imageUrl;
                                    item.date = dateTaken;
                                }
                                list.add(item);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dbCall);
    }

    /**
     * 图片返回监听接口
     */
    public interface CameraResult {

        /**
         * Called with the resulting file path; onFail gets a message text meant for display.
         */
        public void onSuccess(String path);

        public void onFail(String message);

        void onGetListSuccess(List<String> listpath);
    }

    /**
     * 查询所有图片的相册列表
     */
    public List<AlbumItem> getAlbumList(Activity activity) {
        // Produces one AlbumItem per album (bucket), holding its bucket id, display name, a path
        // and image count. A null cursor gives an empty list.
        List<AlbumItem> datas = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "COUNT(1) AS count"};
        // The provider wraps the selection in parentheses. This string closes that clause after
        // the always-true "0==0" and adds GROUP BY bucket_id, so each bucket returns one row and
        // COUNT(1) becomes its number of images.
        String selection = "0==0) GROUP BY (bucket_id";
        String sortby = "date_modified desc";
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortby);
        if (cursor == null) {
            return datas;
        }
        if (cursor.moveToFirst()) {
            int imageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int name = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int count = cursor.getColumnIndex("count");
            do {
                int objectId = cursor.getInt(imageId);
                String objectPath = cursor.getString(path);
                long objectBucketId = cursor.getLong(bucketId);
                String objectName = cursor.getString(name);
                int objectCount = cursor.getInt(count);
                AlbumItem item = new AlbumItem();
                {
                    item.setId(objectId);
                    // Overwritten on every row, so after the loop it holds the path from the last
                    // album row.
                    mLastImagePath = objectPath;
                    item.mImagePath = objectPath;
                    item.mBucketId = objectBucketId;
                    item.mBucketName = objectName;
                    item.mCount = objectCount;
                }

                datas.add(item);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return datas;
    }

    private boolean checkPermission(String perm) {
        return ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the number of image rows in external MediaStore, or 0 when the query returns
     * nothing. Any exception, including one from a null cursor, is swallowed and also gives 0.
     */
    public int getCount(Activity activity) {
        int objectCount = 0;
        try {
            ContentResolver resolver = activity.getContentResolver();
            // Only an aggregate column is requested, so the cursor holds a single row and the loop
            // below reads it once.
            String[] projection = {"COUNT(1) AS count"};
            String selection = null;
            String sortby = null;
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortby);
            if (cursor.moveToFirst()) {
                int id = cursor.getColumnIndex("count");
                do {
                    objectCount = cursor.getInt(id);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return objectCount;
    }
}
