// Stand-in for WeChat's web API (api.weixin.qq.com; outside the app, not served by any registry): the app swaps the
// code its WeChat login gets for a token and the user's openid and unionid, then reads the user's profile. A setting
// (weixin.api.host) points the app's calls here. WeChat users, and the code WeChat hands the app when a user
// authorizes it, are input (authorize); codes and tokens are kept and each answer is computed from them.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatApi {
    /** The app as registered with WeChat (JalvaDorConstant's app id and secret). */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID", APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    static class User {
        final String openid = "o" + UUID.randomUUID().toString().replace("-", "");
        final String unionid = "u" + UUID.randomUUID().toString().replace("-", "");
        final String nickname;

        User(String nickname) {
            this.nickname = nickname;
        }
    }

    private static final Map<String, User> users = new HashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>();

    /** The WeChat user of that nickname authorizes the app in WeChat; returns the code WeChat hands the app. */
    public static synchronized String authorize(String nickname) {
        if (!users.containsKey(nickname)) users.put(nickname, new User(nickname));
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, users.get(nickname));
        return code;
    }

    static synchronized User user(String nickname) {
        return users.get(nickname);
    }

    /** The WeChat user with the unionid, as the app's server learns it from WeChat. */
    static synchronized User byUnionid(String unionid) {
        for (User u : users.values()) if (u.unionid.equals(unionid)) return u;
        return null;
    }

    /** The answer to a request of WeChat's API, or null when it is not one. */
    static synchronized Object answer(Request r) {
        if (r.is("GET", "/sns/oauth2/access_token")) {
            if (!APP_ID.equals(r.p.get("appid")) || !APP_SECRET.equals(r.p.get("secret"))) {
                return error(40125, "invalid appsecret");
            }
            // Codes never lapse here; WeChat's lapse after five minutes unused.
            User u = codes.remove(String.valueOf(r.p.get("code")));
            if (u == null || !"authorization_code".equals(r.p.get("grant_type"))) return error(40029, "invalid code");
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens never expire here despite expires_in 7200; WeChat's do.
            tokens.put(token, u);
            return ApiServer.obj("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString(),
                    "openid", u.openid, "scope", "snsapi_userinfo", "unionid", u.unionid).toJSONString();
        }
        if (r.is("GET", "/sns/userinfo")) {
            User u = tokens.get(String.valueOf(r.p.get("access_token")));
            if (u == null || !u.openid.equals(r.p.get("openid"))) return error(40001, "invalid credential, access_token is invalid");
            // sex and headimgurl are fixed here; WeChat gives the user's own.
            return ApiServer.obj("openid", u.openid, "nickname", u.nickname, "sex", 0, "headimgurl", "",
                    "unionid", u.unionid).toJSONString();
        }
        return null;
    }

    private static String error(int code, String msg) {
        return ApiServer.obj("errcode", code, "errmsg", msg).toJSONString();
    }
}
