// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): runs a request through the shared
// OkHttp client, with the cache modes of its OkHttpRequest, and calls back on the main thread.
package com.rock.android.okhttpnetworkmanager.request;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class RequestCall {
    private final OkHttpRequest request;
    private Call call;

    RequestCall(OkHttpRequest request) {
        this.request = request;
    }

    /** Runs the request now on the calling thread, without callbacks or cache. */
    public Response execute() throws IOException {
        call = NetWorkManager.getClient().newCall(request.generateRequest());
        return call.execute();
    }

    public RequestCall execute(CallBack callBack) {
        final CallBack cb = callBack == null ? CallBack.CALLBACK_DEFAULT : callBack;
        cb.onBefore(request);
        call = NetWorkManager.getClient().newCall(request.generateRequest());
        final DiskLruCacheManager cache = NetWorkManager.getCacheManager();
        final String key = cache == null ? null : request.cacheKeyFor(call.request());
        if (key == null || request.cacheMode == OkHttpRequest.NO_CACHE) {
            enqueue(cb, cache, key);
            return this;
        }
        NetWorkManager.getClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                String cached = cache.get(key, request.expire);
                if (cached != null) {
                    try {
                        boolean only = request.cacheMode == OkHttpRequest.READ_CACHE;
                        deliver(cb, cb.parseNetworkResponse(new LocalResponse(cached, null)), only);
                        if (only) return;
                    } catch (Exception e) {
                        // an unreadable entry is refreshed from the network
                    }
                }
                enqueue(cb, cache, key);
            }
        });
        return this;
    }

    private void enqueue(final CallBack cb, final DiskLruCacheManager cache, final String key) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) fail(cb, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) return;
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    String body = cb instanceof FileCallBack ? null : response.body().string();
                    Object result = cb.parseNetworkResponse(new LocalResponse(body, response));
                    if (request.saveCache && key != null && body != null) {
                        cache.put(key, body);
                    }
                    deliver(cb, result, true);
                } catch (Exception e) {
                    if (!c.isCanceled()) fail(cb, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final CallBack cb, final Object result, final boolean last) {
        NetWorkManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(result);
                if (last) cb.onAfter();
            }
        });
    }

    private static void fail(final CallBack cb, final Call c, final Exception e) {
        NetWorkManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onError(c, e);
                cb.onAfter();
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
