/*
 * Copies an OkHttp response body into a file and reports start, progress, success or failure to a
 * FileDownloadListener. Each report is posted to the shared main-thread HANDLER in
 * OkHttpNetWorkUtils. saveFile writes bytesWritten and contentLength on the calling thread, and
 * fileRunn reads them later on the main thread. A progress callback therefore reports whatever the
 * latest values are when it runs, not the values at the moment it was posted.
 */
package com.jalvador.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class HttpFileUtil {

    private final FileDownloadListener listener;
    private String destFileDir;
    private String destFileName;
    private long bytesWritten = 0;
    private long contentLength = 0;

    private final int connectionId;

    /**
     * One runnable is reused for every chunk, so several queued posts may report the same, already
     * advanced, byte count.
     */
    private Runnable fileRunn = new Runnable() {
        @Override
        public void run() {
            listener.onProgress(bytesWritten,contentLength);
        }
    };

    public HttpFileUtil(FileDownloadListener listener, int connectionId,
                        String destFileDir,String destFileName) {
        this.listener = listener;
        this.connectionId = connectionId;
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Returns the written file. On any exception it posts onFailed with a null exception and
     * returns null instead of throwing, and errors while closing are ignored.
     */
    public File saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        OkHttpNetWorkUtils.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        try {
            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, and that value is passed to onProgress
            // unchanged.
            contentLength = response.body().contentLength();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = dir;
            if(!TextUtils.isEmpty(destFileName)){
                file = new File(dir, destFileName);
            }

            fos = new FileOutputStream(file);
            long sum = 0;
            // Reads at most 2048 bytes at a time; with full reads, a 5000-byte body reports
            // progress 2048, 4096, then 5000.
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                bytesWritten = sum;
                if(listener!=null){
                    OkHttpNetWorkUtils.HANDLER.post(fileRunn);
                }
            }
            fos.flush();
            // An effectively final copy is needed so the anonymous Runnable can capture the file.
            final File finishedFile = file;
            OkHttpNetWorkUtils.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(connectionId, finishedFile.getAbsolutePath());
                }
            });
            return file;
        } catch (Exception e) {
            OkHttpNetWorkUtils.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(null, connectionId);
                }
            });
        } finally {
            // The output stream is closed in its own try, so a failure while closing the body or
            // input still lets fos be closed.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        return null;
    }
}
