package com.cyneren.wfx.module.view.album;

import com.jalvador.comm.MLog;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for downloads and the camera's temp files.
 */
public class FileUtil {

    /**
     * Makes sure the parent folder exists and the file can be written; an existing file is kept.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A folder of that name counts as failure.
            return file.isFile() && file.canWrite();
        }
        return realCreateFile(path);
    }

    /**
     * Creates the file, with its parent folders, replacing an older file of that name.
     */
    public static boolean realCreateFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing file's content is lost here; createFile checks first to avoid that.
        if (file.exists() && !file.delete()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Folders are not deleted, and a missing file gives false.
        return file.isFile() && file.delete();
    }
}
