package com.jalvador.comm;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first because only an empty directory can be deleted; a failed delete is not
        // reported.
        file.delete();
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /**
     * Writes bitmap as PNG to dir/fileName, creating dir when missing; false when writing fails.
     */
    public static boolean copy(Context context, Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // If mkdirs fails, opening the file below throws and the method returns false.
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return false;
        } finally {
            // A failure to close is swallowed; the result of compress stands.
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }
}
