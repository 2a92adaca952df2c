/*
 * Lets a screen get an image either from the camera or from GalleryActivity, then writes the
 * result as a new file in app storage. The two dialog methods set up three buttons each: camera
 * goes through CameraCore with the URI from getImageURI; album opens GalleryActivity with request
 * code 2000, or 2001 for cropping, passing remainPicNum as the pick limit. Once the result comes
 * back, onTakePhotoResult downsamples, rotates and recompresses the photo, while copyFile makes a
 * plain copy. Both write under a new time-based name from StorageUtil.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.album.FileUtil;
import com.cyneren.wfx.module.view.album.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryHelper {

    /**
     * Fixed name used for every camera capture, so each new photo overwrites the file that
     * getImageURI points at.
     */
    public static final  String  TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
    /**
     * JPEG quality, on a 0 to 100 scale, passed to Bitmap.compress in onTakePhotoResult.
     */
    public static final int PICTURE_COMPRESS_RATE = 90;
    private byte[] bytes;
    /**
     * Pick limit that both dialogs send to GalleryActivity; 1 means single selection. The
     * listeners read it at click time, so it can still be changed after the dialog is built.
     */
    public byte remainPicNum = 1;

    /**
     * 调用相册
     *
     * @param context
     * @param briefingNum  可添加的图片数量,1为单选，
     */
    public static void startGalleryActivity(Activity context, byte briefingNum) {

        // The result reaches this activity's onActivityResult under request code 2000, which
        // separates it from the crop launch.
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("key_pic_num", briefingNum);
        context.startActivityForResult(intent, 2000);
    }

    /**
     * Same launch as startGalleryActivity, plus the crop aspect ratio and output size as extras;
     * request code 2001 marks the result as a crop pick.
     */
    public static void startGalleryCropActivity(Activity context, byte briefingNum, int aspectX, int aspectY, int outputX, int outputY)
    {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("key_pic_num", briefingNum);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        context.startActivityForResult(intent, 2001);
    }


    /**
     * 调用相册
     *
     * @param fragment
     * @param briefingNum  可添加的图片数量,1为单选，
     */
    public static void startGalleryActivity(android.support.v4.app.Fragment fragment, byte briefingNum) {

        Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
        intent.putExtra("key_pic_num", briefingNum);
        // Started from the fragment, so the result goes to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 2000);

    }

    /**
     * 拍照或相册选取弹窗
     *
     * @param activity
     * @return
     */
    public DialogPlus getPhotoDialog(final Activity activity, final CameraCore cameraCore) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_select, null);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(contentView))
                .create();

        contentView.findViewById(R.id.layout_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera output goes to the fixed temp file from getImageURI, so a later capture
                // replaces an earlier one.
                cameraCore.getPhotoFromCamera(null, getImageURI(activity));
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.layout_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGalleryActivity(activity, remainPicNum);

                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.layout_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Crop version of getPhotoDialog: both buttons pass on the same aspect ratio and output size
     * (with, height), either to the camera crop call or to GalleryActivity via request code 2001.
     */
    public DialogPlus getPhotoCropDialog(final Activity activity, final CameraCore cameraCore, final int aspectX, final int aspectY, final int with, final int height)
    {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_select, null);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(contentView))
                .create();

        contentView.findViewById(R.id.layout_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraCore.getPhotoFromCameraCropXY(getImageURI(activity), aspectX, aspectY, with, height);
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.layout_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startGalleryCropActivity(activity, remainPicNum, aspectX, aspectY, with, height);
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.layout_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Builds the URI for the fixed temp photo file, creating its directory first so another app
     * can write into it.
     */
    public static Uri getImageURI(Activity activity) {
        final File file = new File(StorageUtil.getFilePath(activity, TMP_TAKEPHOTO_NAME));

        StorageUtil.createFileDir(activity, TMP_TAKEPHOTO_NAME);

        Uri imageUri;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            imageUri = FileProvider.getUriForFile(activity, "com.cyneren.mmzl.fileProvider", file);//通过FileProvider创建一个content类型的Uri
        }
        else
        {
            imageUri = Uri.fromFile(file);
        }

        return imageUri;
    }


    /**
     * 根据用户选取照片给的地址压缩图片
     *
     * @param context
     * @param tempImagePath    相机拍照返回的图片地址
     * @return
     */
    public static String onTakePhotoResult(Activity context, String tempImagePath) {
        // Returns null when the source is missing or can't be decoded, an empty string when the
        // write throws, and otherwise the new file's path; on success the source file is deleted.
        String imagePath = "";
        //通过传入的地址创建图片
        File file = new File(tempImagePath);
        //判断图片是否存在
        if (!file.exists())
            return null;
        int degree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
        // The output name is the current time in milliseconds, so each call writes a new file
        // instead of overwriting.
        File tempFile = new File(StorageUtil.getFilePath(context, System.currentTimeMillis() + ".jpg"));
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //对该图片进行质量压缩
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int[] oldSize = BitmapUtils.getImageInfo(file.getAbsolutePath());
        // Downsamples by the larger ratio to 800. If getImageInfo gives {3000, 2000}, be = 3 and
        // be2 = 2, so inSampleSize = 3. Below 800 both are 0, which BitmapFactory treats as 1
        // (full size).
        int be = (int) (oldSize[0] / 800);
        int be2 = (int) (oldSize[1] / 800);
        opts.inSampleSize = be > be2? be : be2;
        Bitmap photoBmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (photoBmp == null)
            return null;
        if (degree > 0) { // 说明需要旋转
            // 按照角度旋转图片
            photoBmp =  BitmapUtils.rotateBitmapByDegree(photoBmp, degree);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photoBmp.compress(Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE, stream);


        FileOutputStream fos ;
        try {
            //将压缩后的图写到该文件中去
            fos = new FileOutputStream(tempFile, false);
            fos.write(stream.toByteArray());
            fos.flush();
            stream.close();
            fos.close();

            if ( tempFile.exists() )
            {
                imagePath = tempFile.getAbsolutePath();
            }
            else
            {
                FileUtil.deleteFile(file.getAbsolutePath()); // 如果压缩出错，并且原图存在则删除包含路径的图片（原图）
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Recycling frees the bitmap's pixel memory now, without waiting for garbage collection;
        // the bitmap isn't used after this point.
        if ( photoBmp != null && ( ! photoBmp.isRecycled()) )
        {
            photoBmp.recycle();
        }

        // Deletes the source only once an output path is set and the source still has content; if
        // the write throws, the source stays in place.
        if ( imagePath.length() > 0 && file.exists() &&  file.length() > 0 )
        {
            FileUtil.deleteFile(file.getAbsolutePath());
        }

        return imagePath;
    }

    /**
     * 拷贝文件
     * @param context
     * @return
     */
    public static String copyFile(Activity context, String tempImagePath) {

        //通过传入的地址创建图片
        File file = new File(tempImagePath);
        //判断图片是否存在
        if (!file.exists())
            return null;
        // Copies the source byte for byte under a name that puts the time before the original file
        // name, e.g. photo.png becomes 1234_photo.png. Returns null only when the source is
        // missing.
        File tempFile = new File(StorageUtil.getFilePath(context, System.currentTimeMillis() + "_" + file.getName()));
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try
        {
            InputStream inStream = new FileInputStream(file);//读入原文件
            OutputStream fs = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];

            int byteread = 0;
            // read returns how many bytes it filled, up to 1024, or -1 at end of file, so each
            // pass writes only that many bytes.
            while ((byteread = inStream.read(buffer)) != -1)
            {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempFile.getAbsolutePath();
    }


}
