// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): hands over the body as text.
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

public abstract class StringCallback extends CallBack<String> {
    @Override
    public String parseNetworkResponse(LocalResponse response) {
        return response.responseStr;
    }
}
