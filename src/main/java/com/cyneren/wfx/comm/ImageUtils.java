package com.cyneren.wfx.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvador.comm.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap compression, thumbnails and view snapshots.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /* decoded pictures are sampled down to at most this many pixels a side */
    private static final int MAX_SIDE = 1280;

    /**
     * JPEG-compresses bm, lowering the quality in steps of 10 until the data fits in maxKB (or the
     * quality reaches 10). Null for a null bitmap.
     */
    public static ByteArrayOutputStream CompressBitmapToOutputStream(Bitmap bm, int maxKB) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // The quality goes 100, 90, … 10. At 10 the loop stops even if the data is still over
        // maxKB, so the result may exceed it. Each step re-encodes the whole bitmap.
        while (bos.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            // Each attempt must start empty, or the sizes of earlier attempts add up.
            bos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return bos;
    }

    /**
     * Writes the compressed data to path and returns the file.
     */
    public static File cQuality(ByteArrayOutputStream bos, String path) throws IOException {
        File file = new File(path);
        // Overwrites an existing file. A missing parent directory surfaces as
        // FileNotFoundException, an IOException.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * Lays view out at width x height, draws it and saves it as JPEG at path. False when saving
     * fails.
     */
    public static boolean saveLocalViewToFile(View view, int width, int height, String path) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // A view that is not attached has no size until measured and laid out, and would draw
        // nothing.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            cQuality(CompressBitmapToOutputStream(bitmap, 1024), path);
            return true;
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return false;
        } finally {
            // Runs on success and failure, so the bitmap is freed either way and must not be used
            // after.
            bitmap.recycle();
        }
    }

    /**
     * Decodes the file, sampled down by powers of two so no side exceeds MAX_SIDE by much.
     */
    public static Bitmap getBitmapFromPath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass reads only the size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles while the halved long side is still at least MAX_SIDE, so the decoded side lands
        // between MAX_SIDE and twice it. For example, 4000 px gives sample 2 and 2000 px. An
        // unreadable file reports -1, so sample stays 1.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // Must be cleared, or the second decode again returns no bitmap.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            MLog.e(TAG, "cannot decode " + path);
        }
        return bitmap;
    }

    /**
     * Centre-cropped thumbnail of width x height; null stays null.
     */
    public static Bitmap getBitmapThumbnail(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // A new bitmap; the source is left for the caller to release.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Base64 (no line breaks) of the bitmap as JPEG; "" for null.
     */
    public static String bitmaptoBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // NO_WRAP keeps the whole string on one line.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Shows uri in the view, decoded at about width x height.
     */
    public static void showThumb(Uri uri, SimpleDraweeView view, int width, int height) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height));
        // Reusing the view's old controller avoids building a new one for every call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }
}
