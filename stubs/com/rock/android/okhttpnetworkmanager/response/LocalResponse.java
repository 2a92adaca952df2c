// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): a response body read from the
// network or the cache (then `response` is null).
package com.rock.android.okhttpnetworkmanager.response;

import okhttp3.Response;

public class LocalResponse {
    public String responseStr;
    public Response response;

    public LocalResponse(String responseStr, Response response) {
        this.responseStr = responseStr;
        this.response = response;
    }
}
