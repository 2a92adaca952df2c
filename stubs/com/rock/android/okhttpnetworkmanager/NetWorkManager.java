// Stand-in for Rock's OkHttpNetworkManager (com.rock.android:okhttpnetworkmanager, not served by any registry):
// entry point over the served OkHttp 3.12 client.
package com.rock.android.okhttpnetworkmanager;

import android.os.Handler;
import android.os.Looper;

import com.rock.android.okhttpnetworkmanager.builder.GetBuilder;
import com.rock.android.okhttpnetworkmanager.builder.OtherRequestBuilder;
import com.rock.android.okhttpnetworkmanager.builder.PostFormBuilder;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetWorkManager {
    /** Prefix of every url that does not start with "http". */
    public static String m_host_url = "";
    private static OkHttpClient client;
    private static DiskLruCacheManager cacheManager;
    private static Handler handler;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void initRequest(DiskLruCacheManager diskLruCacheManager, String baseUrl) {
        cacheManager = diskLruCacheManager;
        m_host_url = baseUrl;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static DiskLruCacheManager getCacheManager() {
        return cacheManager;
    }

    /** Callbacks reach the caller on the main thread. */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public static void cancelCallsWithTag(Object tag) {
        if (tag == null) return;
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void cancelAll() {
        getClient().dispatcher().cancelAll();
    }
}
