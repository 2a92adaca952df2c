package com.cyneren.wfx.comm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvador.comm.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps, black on white, made with zxing.
 */
public class QRCode {
    private static final int DEFAULT_SIZE = 500;

    public static Bitmap createQRCode(String content) {
        return create2DCode(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * Null when content is empty or cannot be encoded.
     */
    public static Bitmap create2DCode(String content, int width, int height) {
        // Empty content or a non-positive size gives null without calling zxing.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Without this, zxing encodes ISO-8859-1 and Chinese content cannot be represented.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module instead of the default four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            MLog.printStackTrace(e);
            return null;
        }
        // The bitmap takes the matrix's size, which can exceed width or height when the code needs
        // more modules.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major with stride w, matching the setPixels call below.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
