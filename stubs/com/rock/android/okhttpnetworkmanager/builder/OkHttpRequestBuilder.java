// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): the common request builder.
package com.rock.android.okhttpnetworkmanager.builder;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected final String method;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected List<Object[]> files = new ArrayList<>();
    protected RequestBody requestBody;

    protected OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T addParams(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return (T) this;
    }

    public OkHttpRequest buildRequest() {
        return new OkHttpRequest(method, url, tag, headers, params, files, requestBody);
    }
}
