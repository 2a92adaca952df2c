/*
 * OkHttp interceptor that, before a request goes on, gets a new access token in two cases: the
 * stored token is more than 90 minutes old, or the Authorization header holds only "Bearer". In
 * either case the request then proceeds with the stored token in its Authorization header.
 * updateToken logs in again with the stored phone and password, or else with the stored WeChat
 * openid and unionid, through NetworkRepository, then saves the new token and its save time in
 * PreferenceUtil. A static lock serialises the refresh, so concurrent requests that all find the
 * token stale refresh it once. Requests whose URL contains the OAuth path skip both checks.
 */
package com.cyneren.wfx.comm.intercepter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.ServerUrl;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpTokenRefreshInterceptor implements Interceptor {
    private final static String TAG = "HTTPTokenRefreshInterceptor";
    // 90 minutes
    private final static long TOKEN_REFRESH_TIME = 90 * 60 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static, so every instance of this interceptor shares one lock and refreshes one at a time.
     */
    private static final Object lock = new Object();

    @Override
    public Response intercept(Chain chain) throws IOException {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long accessTimeSaveTime = preferenceUtil.getAccessTokenSaveTime();
        Request request = chain.request();

        // The age check is skipped in ESC home mode and for OAuth URLs; it reads the save time
        // without the lock first, so fresh tokens cost no locking.
        if (System.currentTimeMillis() - accessTimeSaveTime > TOKEN_REFRESH_TIME
                && !preferenceUtil.isESCHome()
                && !request.url().toString().contains(ServerUrl.OTHER.OAUTH)) {
            MLog.e(TAG, "token 超时 url" + request.url() + "+++ 时间" + accessTimeSaveTime);
            synchronized (lock) {
                // Re-read inside the lock because another thread may have refreshed while this one
                // waited. Example: token saved at t, two requests at t+91 min; the first
                // refreshes, the second sees an age under 90 min and only attaches the new token.
                long oldAccessTokenSaveTime = preferenceUtil.getAccessTokenSaveTime();
                MLog.e(TAG, "token 超时 啥玩意 时间" + oldAccessTokenSaveTime + "url" + request.url());

                if (System.currentTimeMillis() - oldAccessTokenSaveTime < TOKEN_REFRESH_TIME) {
                    MLog.e(TAG, "token 超时 已经还原");
                    return chain.proceed(request.newBuilder()
                            .header("Authorization", preferenceUtil.getAccessToken())
                            .build());
                } else {
                    // When this returns false (no stored credentials), control leaves the lock and
                    // falls through to the header check below.
                    boolean updateToken = updateToken();

                    if (updateToken) {
                        Request newRequest = request.newBuilder()
                                .header("Authorization", preferenceUtil.getAccessToken())
                                .build();
                        return chain.proceed(newRequest);
                    }
                }
            }

        }
        // An Authorization header holding only "Bearer" gets a fresh token
        synchronized (lock) {
            String header = chain.request().header("Authorization");
            // Example: "Bearer" becomes "" and triggers a refresh; "Bearer abc" becomes " abc" and
            // does not; a null or empty header skips the refresh.
            if (!TextUtils.isEmpty(header) && TextUtils.isEmpty(header.replace("Bearer", ""))) {
                if (!request.url().toString().contains(ServerUrl.OTHER.OAUTH)) {
                    if (updateToken()) {
                        Request newRequest = request.newBuilder()
                                .header("Authorization", preferenceUtil.getAccessToken())
                                .build();
                        return chain.proceed(newRequest);
                    }
                }
            }
        }
        // Reached when neither check fired or a refresh returned false; the request goes on
        // unchanged.
        return chain.proceed(chain.request());
    }

    /**
     * Buffers the whole body and decodes it with the Content-Type charset, or UTF-8 when there is
     * none. It reads from a clone, so the buffered bytes stay unconsumed.
     */
    private String getBodyString(ResponseBody body) throws IOException {
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = body.contentType();
        charset = contentType != null ? contentType.charset(UTF8) : UTF8;

        return buffer.clone().readString(charset);
    }

    /**
     * Phone and password take priority over WeChat ids; with neither pair complete it returns
     * false without any network call. The call runs synchronously on the interceptor's thread
     * while the caller holds the lock.
     */
    private boolean updateToken() {
        Response response = null;
        try {
            PreferenceUtil instance = PreferenceUtil.getInstance();
            String phone = instance.getLoginPhone();
            String pwd = instance.getPassword();
            String unionid = instance.getUnionid();
            String openid = instance.getOpenid();
            RequestCall call = null;
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                call = NetworkRepository.getMobileOauthRequestCall(phone, pwd);
            } else if (!TextUtils.isEmpty(unionid) && !TextUtils.isEmpty(openid)) {
                call = NetworkRepository.getWeChatOauthRequestCall(openid, unionid);
            } else {
                return false;
            }

            response = call.execute();
            if (response.isSuccessful()) {

                // Only a successful response is parsed; the token and the current time are saved
                // together, which resets the 90-minute clock.
                OAuth oAuth = JSON.parseObject(getBodyString(response.body()), OAuth.class);
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                preferenceUtil.setAccessToken(oAuth.getAccess_token());
                preferenceUtil.setAccessTokenSaveTime(System.currentTimeMillis());
            }

        } catch (IOException e) {
            MLog.printStackTrace(e);
        } finally {
            // The body is closed in the finally block on every path that executed the call,
            // including an IOException.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        // Returned after any executed call, whether it succeeded, failed or threw, so false comes
        // only from the no-credentials branch.
        return true;
    }
}
