/*
 * Minimal download listener that ignores the finished callback, returns an empty suffix, and names
 * each file from the current millisecond time plus ".jpg" via DataSource.getWfxNineFile, whatever
 * the position.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.comm.DataSource;

import java.io.File;
import java.util.List;

public class SimpleDownLoadFiles implements DownLoadFilesLogic.IDownloadFilesListener{
    @Override
    public void downLoadFileFinished(List<File> aFiles) {

    }

    @Override
    public File getSaveFileName(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        File file = DataSource.getWfxNineFile(builder.toString());
        return file;
    }

    @Override
    public String getDownFileSuffix(int position) {
        return "";
    }
}
