// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): request callback. parseNetworkResponse
// runs on a background thread, the others on the main thread (onBefore on the caller's).
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import okhttp3.Call;

public abstract class CallBack<T> {
    public void onBefore(OkHttpRequest request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(LocalResponse response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public static CallBack CALLBACK_DEFAULT = new CallBack() {
        @Override
        public Object parseNetworkResponse(LocalResponse response) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };
}
