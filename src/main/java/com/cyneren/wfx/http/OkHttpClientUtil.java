/*
 * Builds the app's shared OkHttp client and registers it with NetWorkManager, with a custom
 * hostname check and a header interceptor. For most requests the header interceptor appends
 * client_id and client_secret query parameters and sets user-agent, Authorization, Charset and
 * credential headers. It then swaps the mode URL in the address for DataSource.getDomain(), and
 * when the result is an IP it sends the mode URL as HOST. Requests tagged "download-tag" and DNS
 * probe requests skip these steps. The verifier lets a certificate for the mode URL pass when the
 * connection went to an IP.
 */
package com.cyneren.wfx.http;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.intercepter.HttpTokenRefreshInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientUtil {
    public void initOkHttpClient() {
        // Builds from getClientBuilder, which subclasses can override to change settings before
        // the build.
        NetWorkManager.initClient(getClientBuilder().build());
    }

    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor
            .Logger() {
        @Override
        public void log(String message) {
            // Sends each log line to OkHttp's platform logger at warning level.
            Platform.get().log(Platform.WARN, message, null);
        }
    });
    /**
     * This method is to set properties of OkHttpClient but without building it,
     * leaving room for those who use this method to modify properties further.
     */
    protected OkHttpClient.Builder getClientBuilder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // set longger timeout for connections
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);

        // 证书使用系统默认的信任校验；请求地址可能被替换为IP，此时按原域名校验主机名
        clientBuilder.hostnameVerifier(hostnameVerifier);

        //添加通用的请求参数拦截器
        clientBuilder.addInterceptor(HeaderInterceptor);
        // Application interceptors run in the order they are added, so token refresh and logging
        // see the request after HeaderInterceptor has rewritten it.
        clientBuilder.addInterceptor(new HttpTokenRefreshInterceptor());
        // BODY logs headers and full bodies, including the Authorization token and the client
        // secret. The logger is attached only when MLog.DEBUG is set.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //打开进行正式公司的时候，不用打开log工具
        if (MLog.DEBUG) {
            clientBuilder.addInterceptor(httpLoggingInterceptor);
        }

        return clientBuilder;
    }
    /**
     * Tries the standard check first. If that fails and the connected name is an IP literal, the
     * certificate is checked against the mode URL instead. Any other failing name is refused.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (defaultVerifier.verify(s, sslSession)) {
                return true;
            }
            if (!TextUtils.isEmpty(s) && Utils.isIP(s)) {
                String host = JalvaDorConstant.getMode().getUrl();
                return !TextUtils.isEmpty(host) && defaultVerifier.verify(host, sslSession);
            }
            return false;
        }
    };

    private final Interceptor HeaderInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            //统一添加header 获取请求，然后再回去，然后再进行相关的添加
            Request originalRequest = chain.request();
            Object tagString = originalRequest.tag();
            String tag = String.valueOf(tagString);

            // A request whose tag text contains "download-tag" goes out unchanged: no parameters,
            // headers or host swap. A null tag becomes the string "null" and takes the other
            // branch.
            if (tag.contains("download-tag")) {
                //如果是下载的，之前只会穿一个url进来，所以页面在url中拼接了域名,这里会直接拦截
                Response response = chain.proceed(originalRequest);
                return response;
            } else {
                JalvaDorConstant.SECRET_HEADER currentMode = JalvaDorConstant.getMode();
                HttpUrl.Builder oldBuilder = originalRequest.url().newBuilder();
                Request.Builder requestBuilder = originalRequest.newBuilder();

                Headers.Builder newHeaderBuild = new Headers.Builder();
                HttpUrl url = oldBuilder.build();
                // A probe is a plain http URL on the httpdns.host system property (or the default
                // shown). It gets no credentials, no rewrite and no HOST header.
                boolean dnsIsProbe = url.toString().startsWith("http://" +
                        System.getProperty("httpdns.host", "119.29.29.29") + "/");
                if (!dnsIsProbe) {
                    //请求dns不能带这些参数
                    oldBuilder.addQueryParameter("client_id",
                            currentMode.getClient_id());
                    oldBuilder.addQueryParameter("client_secret",
                            currentMode.getClient_secret());

                    // Headers.Builder.add rejects a null value, so a null token makes the call
                    // fail with an exception.
                    String accessToken = PreferenceUtil
                            .getInstance().getAccessToken();
                    //测试代码start--------
                    if(TextUtils.isEmpty(accessToken)
                            &&url.toString().contains(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)) {
                        // Only a warning toast; the request still goes out with the empty token.
                        ToastUtil.showMessage(JalvadorApplication.getInstance(),"accessToken 为空");
                    }
                    //测试代码end--------
                    newHeaderBuild.add("user-agent", JalvaDorConstant.USER_AGENT)
                            .add("Authorization", accessToken)
                            .add("Charset", "UTF-8")
                            .add("client_id", currentMode.getClient_id())
                            .add("client_secret", currentMode.getClient_secret());
                }
                HttpUrl finalUrl = oldBuilder.build();

                String path = JalvaDorConstant.getMode().getUrl();

                String dnURL = finalUrl.toString();
                //非请求dns的url
                if (!dnsIsProbe) {
                    //如果不是dns探测请求的就添加host
                    dnURL = getIpUrl(dnURL, path, DataSource.getDomain());
                }

                requestBuilder.url(dnURL);

                if (Utils
                        .isIP(HttpUrl.parse(dnURL)
                                .host())) {
                    //get请求，直接下载文件请求，自己组装url,就会被拦截一波，然后再追加host
                    if (!dnsIsProbe) {
                        // OkHttp keeps a Host header it already finds, so the server sees the mode
                        // URL rather than the IP.
                        newHeaderBuild.add("HOST",
                                path);
                    }
                }

                Headers headers = newHeaderBuild
                        .build();

                // headers() replaces the whole header set, so any header the caller put on the
                // request is dropped. On a DNS probe the set is empty.
                requestBuilder.headers(headers);
                Request newRequest = requestBuilder.build();

                Response response = chain.proceed(newRequest);
                return response;
            }

        }
    };

    private final Interceptor NetWorkInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            Response response = null;
            return response;
        }

    };

    /**
     * @param url    替换的url
     * @param source 被替换的内容
     * @param target 替换成的内容
     * @return 替换后的url，任一参数为空时返回原url
     */
    public static String getIpUrl(String url, String source, String target) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(source)
                || TextUtils.isEmpty(target)) {
            return url;
        } else {
            return url.replaceFirst(source, target);
        }
    }
}
