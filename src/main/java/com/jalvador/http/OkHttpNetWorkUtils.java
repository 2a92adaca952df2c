/*
 * Implements INetworkUtil over NetWorkManager request builders. Each method converts Object-valued
 * params to strings, adds the listener's headers and this instance's tag, and executes the request
 * asynchronously. String results reach a VolleyCallBackListener through SimpleStringCallback, and
 * downloads report to a FileDownloadListener. The tag groups calls so cancelCallsWithTag can drop
 * them together, and downloads get a suffixed tag so they can be cancelled separately.
 */
package com.jalvador.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.rock.android.okhttpnetworkmanager.callback.StringCallback;
import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvadorUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class OkHttpNetWorkUtils implements INetworkUtil {
    /**
     * Shared by all instances and bound to the main looper; HttpFileUtil posts its listener
     * callbacks through it.
     */
    public static Handler HANDLER = new Handler(Looper.getMainLooper());
    private String tag;

    /**
     * Affects only requests built after the call; calls already started keep their old tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public OkHttpNetWorkUtils(String tag) {
        this.tag = tag;
    }


    @Override
    public void postRequest(String url, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
        // Headers come from the listener, whose default getHeaders returns null.
        Map<String, String> headers = volleyCallBackListener.getHeaders();
        NetWorkManager.post().params(getParams(params)).tag(tag).headers(headers).url(url).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
    }

    @Override
    public void getRequest(String url, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
        NetWorkManager.get().params(getParams(params)).url(url).tag(tag).headers(volleyCallBackListener.getHeaders()).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
    }

    @Override
    public void putRequest(String url, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
        // Values are stringified with String.valueOf, so {page=2} sends "2" and a null value sends
        // "null"; insertion order is kept.
        Map<String,String> bodyParams = new LinkedHashMap<>();
        for (String key : params.keySet()) {
            bodyParams.put(key,  String.valueOf(params.get(key)));
        }
        NetWorkManager.put().params(bodyParams).tag(tag).headers(volleyCallBackListener.getHeaders()).url(url).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
    }

    @Override
    public void deleteRequest(String url, Map<String, Object> params, VolleyCallBackListener volleyCallBackListener) {
        // DELETE sends its parameters as a form-encoded request body, not through params().
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            formBuilder.add(key,  String.valueOf(params.get(key)));
        }
        NetWorkManager.delete().requestBody(formBuilder.build()).tag(tag).headers(volleyCallBackListener.getHeaders()).url(url).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
    }

    @Override
    public void downloadFile(String url, String localPath, final int connectionId, Map<String, String> headers, final FileDownloadListener listener) {
        String tagNew;
        // For example, tag "home" gives "homedownload-tag", while a null or empty tag gives plain
        // "download-tag".
        if(!TextUtils.isEmpty(tag)){
            tagNew = tag + "download-tag";
        }else{
            tagNew = "download-tag";
        }
        // FileCallBack events are forwarded directly to the listener, with no extra posting to
        // HANDLER.
        NetWorkManager.get().headers(headers).url(url).tag(tagNew).buildRequest().build().execute(new FileCallBack(localPath,"") {
            @Override
            public void inProgress(float progress, long total) {
                listener.onProgress(progress,total);
            }

            @Override
            public void onError(Call call, Exception e) {
                MLog.e("exception",e.toString());
                listener.onFailed(e,connectionId);
            }

            @Override
            public void onResponse(File response) {
                MLog.e("file",response.getName());
                listener.onSuccess(connectionId,response.getAbsolutePath());
            }
        });
    }

    @Override
    public void uploadFile(String url, Map<String, Object> params, String uploadFilePath, String fileName, VolleyCallBackListener volleyCallBackListener) {
        // The file part always uses field name "file" and file name "file", alongside the
        // stringified params.
        NetWorkManager.post().headers(volleyCallBackListener.getHeaders()).params(getParams(params)).url(url).tag(tag).addFile("file","file",new File(uploadFilePath)).buildRequest().build().execute(new SimpleStringCallback(volleyCallBackListener));
    }

    /**
     * Returns null for null input, otherwise a new insertion-ordered map with each value passed
     * through String.valueOf.
     */
    public Map<String,String> getParams(Map<String, Object> params){
        if (params == null) {
            return null;
        }else{
            Map<String,String> bodyParams = new LinkedHashMap<>();
            for (String key : params.keySet()) {
                bodyParams.put(key,  String.valueOf(params.get(key)));
            }
            return bodyParams;
        }

    }


    /**
     * Adapts StringCallback to VolleyCallBackListener: a success passes the raw body string, and
     * every error is reported with the fixed code "-600" and a message built by
     * JalvadorUtil.getMsgByError.
     */
    static class SimpleStringCallback extends StringCallback{
        private VolleyCallBackListener volleyCallBackListener;

        public SimpleStringCallback(VolleyCallBackListener volleyCallBackListener) {
            this.volleyCallBackListener = volleyCallBackListener;
        }

        @Override
        public void onError(Call call, Exception e) {
            String msgByError = JalvadorUtil.getMsgByError(e);
            volleyCallBackListener.onRequestFail("-600", msgByError);
        }

        @Override
        public void onResponse(String response) {
            volleyCallBackListener.onRequestSuccess(response);
        }
    }

    /**
     * To cancel downloads, pass the suffixed tag built in downloadFile rather than the plain tag.
     */
    public static void cancelCallsWithTag(Object tag){
        NetWorkManager.cancelCallsWithTag(tag);
    }
}
