package com.cyneren.wfx.comm.rongcloud;

import com.jalvador.comm.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileModelController {

    /**
     * Copies the file at sourcePath to targetPath, creating the target's folder. False when the
     * source is missing or the copy fails.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(targetPath);
        // Folders are created best effort; if that fails, opening the output throws and false is
        // returned.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is overwritten.
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            // A zero-length source gives an empty target and still returns true.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                MLog.printStackTrace(e);
            }
        }
    }
}
