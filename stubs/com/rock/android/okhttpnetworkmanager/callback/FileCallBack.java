// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): saves the body to
// destFileDir/destFileName (an empty name writes to destFileDir itself) and reports progress.
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallBack extends CallBack<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress runs from 0 to 1; total is the length in bytes, -1 when unknown. */
    public abstract void inProgress(float progress, long total);

    @Override
    public File parseNetworkResponse(LocalResponse response) throws Exception {
        File file = new File(destFileDir, destFileName);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        ResponseBody body = response.response.body();
        final long total = body.contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                if ((int) (progress * 100) != lastPercent) {
                    lastPercent = (int) (progress * 100);
                    NetWorkManager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total);
                        }
                    });
                }
            }
        }
        return file;
    }
}
