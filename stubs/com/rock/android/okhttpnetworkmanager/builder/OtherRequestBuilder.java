// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): PUT and DELETE with a given body.
package com.rock.android.okhttpnetworkmanager.builder;

import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    public OtherRequestBuilder(String method) {
        super(method);
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }
}
