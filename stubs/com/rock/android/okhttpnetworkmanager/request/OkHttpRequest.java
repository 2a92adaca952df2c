// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): a built request and its cache settings.
package com.rock.android.okhttpnetworkmanager.request;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequest {
    public static final int NO_CACHE = 1;
    public static final int READ_CACHE = 2;

    /** Read and replaced by callbacks in onBefore; the okhttp request is made after that. */
    public Map<String, String> params;
    final String method;
    final String url;
    final Object tag;
    final Map<String, String> headers;
    final List<Object[]> files;
    final RequestBody requestBody;
    boolean saveCache;
    int expire;
    int cacheMode = NO_CACHE;
    String cacheKey;
    boolean cacheKeyAsUrl;

    public OkHttpRequest(String method, String url, Object tag, Map<String, String> headers,
                         Map<String, String> params, List<Object[]> files, RequestBody requestBody) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.requestBody = requestBody;
    }

    public OkHttpRequest saveCache(boolean saveCache) {
        this.saveCache = saveCache;
        return this;
    }

    /** Seconds a cached response stays readable; 0 keeps it until it is replaced. */
    public OkHttpRequest expire(int expire) {
        this.expire = expire;
        return this;
    }

    public OkHttpRequest cacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkHttpRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public OkHttpRequest cacheKeyAsUrl() {
        this.cacheKeyAsUrl = true;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** The cache key: the one given, else the full request url. */
    String cacheKeyFor(Request request) {
        return cacheKey != null && !cacheKeyAsUrl ? cacheKey : request.url().toString();
    }

    Request generateRequest() {
        String fullUrl = url.startsWith("http") ? url : NetWorkManager.m_host_url + url;
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        boolean hasParams = params != null && !params.isEmpty();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(fullUrl).newBuilder();
            if (hasParams) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body = requestBody;
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (hasParams) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), value(e.getValue()));
                }
            }
            for (Object[] f : files) {
                multipart.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            }
            body = multipart.build();
        } else if (body == null || (hasParams && body instanceof FormBody)) {
            // params join the fields of a given form body
            FormBody.Builder form = new FormBody.Builder();
            if (body != null) {
                FormBody given = (FormBody) body;
                for (int i = 0; i < given.size(); i++) {
                    form.addEncoded(given.encodedName(i), given.encodedValue(i));
                }
            }
            if (hasParams) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), value(e.getValue()));
                }
            }
            body = form.build();
        }
        return builder.url(fullUrl).method(method, body).build();
    }

    private static String value(String v) {
        return v == null ? "" : v;
    }
}
