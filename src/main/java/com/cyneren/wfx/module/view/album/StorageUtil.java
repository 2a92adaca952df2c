package com.cyneren.wfx.module.view.album;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own picture folder (on external storage when mounted, else internal), which the
 * FileProvider shares with the camera.
 */
public class StorageUtil {

    private static File getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is not available.
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public static String getFilePath(Context context, String name) {
        return new File(getDir(context), name).getAbsolutePath();
    }

    /**
     * Creates the folder that getFilePath(context, name) lies in.
     */
    public static boolean createFileDir(Context context, String name) {
        File parent = new File(getFilePath(context, name)).getParentFile();
        // exists() comes first because mkdirs returns false for a folder that is already there. A
        // name with subfolders gets them all.
        return parent.exists() || parent.mkdirs();
    }
}
