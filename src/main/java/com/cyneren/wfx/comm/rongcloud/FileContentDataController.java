package com.cyneren.wfx.comm.rongcloud;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;

import com.cyneren.wfx.bean.chat.FileModel;
import com.cyneren.wfx.comm.ImageUtils;
import com.jalvador.comm.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileContentDataController {
    private static final int THUMB_SIZE = 240;

    /**
     * Base64 preview of the file: a JPEG thumbnail for images and videos, the file's own bytes for
     * anything else (voice). "" when the file cannot be read.
     */
    public static String getPreviewBase64(FileModel fileModel) {
        String path = fileModel.getFilePath();
        // A null media type counts as neither image nor video, so the file's raw bytes are read.
        String mediaType = fileModel.getMediaType() == null ? "" : fileModel.getMediaType();
        if (mediaType.startsWith("image")) {
            Bitmap bitmap = ImageUtils.getBitmapFromPath(path);
            // Thumbnail requested at 240 x 240 before encoding.
            return ImageUtils.bitmaptoBase64String(ImageUtils.getBitmapThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE));
        }
        if (mediaType.startsWith("video")) {
            return ImageUtils.bitmaptoBase64String(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        }
        File file = new File(path);
        // The whole file is read into memory. A missing file has length 0, and opening it then
        // throws, so "" is returned.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full. A file
            // that shrinks ends early at -1, and only the bytes read are encoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // NO_WRAP keeps the result on one line, with no newline characters.
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return "";
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                MLog.printStackTrace(e);
            }
        }
    }
}
