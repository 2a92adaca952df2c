// Stand-in for the old Qiniu Android SDK v6 (com.qiniu.io, repackaged as qiniu.*; not served by any registry):
// a multipart form upload (token, key, extra params, file) over OkHttp to https://<qiniu.up.host>/, where the
// system property qiniu.up.host defaults to Qiniu's public upload host.
package qiniu.io;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import qiniu.auth.Authorizer;
import qiniu.rs.CallBack;
import qiniu.rs.CallRet;
import qiniu.rs.PutExtra;
import qiniu.rs.UploadCallRet;

public class IO {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void putFile(Authorizer auth, String key, final File file, PutExtra extra, final CallBack callBack) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", auth.getUploadToken());
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        if (extra != null && extra.params != null) {
            for (Map.Entry<String, String> e : extra.params.entrySet()) {
                form.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        form.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return fileBody.contentType();
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = file.length();
                // counts the bytes written for onProcess
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long current = written;
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProcess(current, total);
                            }
                        });
                    }
                });
                fileBody.writeTo(counting);
                counting.flush();
            }
        });
        String host = System.getProperty("qiniu.up.host", "up.qiniu.com");
        Request request = new Request.Builder().url("https://" + host + "/").post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new CallRet());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callBack, new CallRet());
                        return;
                    }
                    final UploadCallRet ret = new UploadCallRet(body);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(ret);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new CallRet());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final CallBack callBack, final CallRet ret) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(ret);
            }
        });
    }
}
