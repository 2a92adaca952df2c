// Part of the stand-in API server (see ApiServer): one request as the areas of the server read it.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Request {
    final String method, path, type, host;
    /** The path's segments; seg[0] is empty. */
    final String[] seg;
    /** The query and form parameters. */
    final Map<String, String> p;
    final byte[] body;
    /** The signed-in account, or null. */
    final ApiServer.Account a;

    Request(String method, String path, Map<String, String> p, byte[] body, String type, String host, ApiServer.Account a) {
        this.method = method;
        this.path = path;
        this.seg = path.split("/");
        this.p = p;
        this.body = body;
        this.type = type;
        this.host = host;
        this.a = a;
    }

    boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }

    /** The signed-in account; without one the request is refused as the server refuses it. */
    ApiServer.Account account() throws ApiServer.Fail {
        if (a == null) throw new ApiServer.Fail(401, "401", "登录已失效，请重新登录");
        return a;
    }

    /** The JSON the app sends in its "data" parameter. */
    JSONObject data() throws ApiServer.Fail {
        return ApiServer.data(p);
    }
}
