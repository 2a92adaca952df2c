/*
 * Computes a request signature and stores it in the caller's parameter map. assembleParams picks
 * GET or POST, and that choice decides which slot of the string to sign holds the parameters. sign
 * joins the secret, the method, the sign method and the URL-encoded header, URL and form strings
 * with "&", with the secret at both ends. It then hashes the result through SignTools and
 * hex-encodes it.
 */
package com.jalvador.comm.sign;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApiSignUtils {
    private static boolean https_model = false;

    /**
     * requestParam must be non-null, because the signature is put into it. With useGet the
     * parameters fill the URL slot and the form slot gets null; otherwise it is the reverse.
     */
    public static Map<String, Object> assembleParams(Map<String, String> header, Map<String, Object> requestParam,
                                                     boolean useGet, String sign_method, String clientSecret) {
        String sign;
        if (useGet) {
            sign = sign(header, requestParam, null, Constants.METHOD_GET, sign_method, clientSecret);
        } else {
            sign = sign(header, null, requestParam, Constants.METHOD_POST, sign_method, clientSecret);
        }
        // The caller's own map is changed and returned. If hashing failed, the value stored under
        // "sign" is null.
        requestParam.put(Constants.SIGN, sign);

        return requestParam;
    }

    /**
     * Both ends of the string hold the secret, so a different clientSecret changes the hash even
     * when every other part matches.
     */
    private static String sign(Map<String, String> header, Map<String, Object> url_param
            , Map<String, Object> form_param
            , String method, String sign_method, String clientSecret) {
        //获取 header + 排序
        String header_string = SignTools.mixHeaderParams(header);
        //获取url参数 + 排序
        String url_param_string = SignTools.mixRequestParams(url_param);
        //获取form请求参数 + 排序
        String form_param_string = SignTools.mixRequestParams(form_param);
        //组装sign---->secret&method&encode(sign_method)&encode(header)&encode(url_param)&encode(form_content)&secret
        String sign_string = clientSecret + Constants.SEPARATOR + method + Constants.SEPARATOR
                + urlencode(sign_method) + Constants.SEPARATOR + urlencode(header_string) + Constants.SEPARATOR
                + urlencode(url_param_string) + Constants.SEPARATOR
                + urlencode(form_param_string) + Constants.SEPARATOR + clientSecret;

        // An IOException from hashing makes the result null rather than propagating.
        try {
            return SignTools.byte2hex(SignTools.encryptMD5(sign_string), true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * URLEncoder emits "+" for a space, and that is changed to "%20". For example "a b" becomes
     * "a+b" and then "a%20b". A literal "+" in the input is already "%2B", so only spaces are
     * affected.
     */
    private static String urlencode(String content) {
        try {
            content = URLEncoder.encode(content, Constants.DEFAULT_CHARSET);
            if (!TextUtils.isEmpty(content)) {
                content = content.replaceAll("\\+", "%20");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset is unsupported, that segment of the string to sign is empty.
            return "";
        }
        return content;
    }

    /**
     * Holds the key names, method names, charset and separator used in the string to sign.
     */
    private class Constants {
        private static final String CLIENT_ID = "client_id";
        private static final String CLIENT_SECRET = "client_secret";

        private static final String METHOD_GET = "GET";
        private static final String METHOD_POST = "POST";
        private static final String DEFAULT_CHARSET = "utf-8";

        private static final String SIGN = "sign";
        private static final String SIGN_TIME = "sign_time";
        private static final String SIGN_METHOD = "sign_method";
        private final static String SEPARATOR = "&";
    }
}
