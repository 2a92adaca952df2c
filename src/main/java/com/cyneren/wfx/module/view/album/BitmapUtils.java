package com.cyneren.wfx.module.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.jalvador.comm.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: saving to a file, EXIF rotation and size lookup.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to file: PNG for a .png name, else JPEG whose quality is lowered until it
     * fits maxSizeKb. Returns the file, or null when it could not be written.
     */
    public static File bitmap2File(File file, Bitmap bitmap, int maxSizeKb) {
        if (file == null || bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (file.getName().toLowerCase().endsWith(".png")) {
            // PNG ignores the quality value, so maxSizeKb has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Each pass lowers quality by 10, down to 10, so there are at most nine re-encodes. An
            // image still too large at quality 10 is written anyway; a maxSizeKb of 0 or less
            // always ends at 10.
            while (out.size() > maxSizeKb * 1024 && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; a missing folder shows up as the IOException below.
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The rotation (0, 90, 180 or 270) that the image's EXIF orientation asks for.
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, for example at 0 degrees; it is recycled
        // only when a new bitmap was made. The caller must not use bm afterwards.
        if (rotated != bm) {
            bm.recycle();
        }
        return rotated;
    }

    /**
     * {width, height} of the image file, read without decoding its pixels.
     */
    public static int[] getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds this returns null and fills only the sizes; an unreadable file
        // leaves both at -1.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
