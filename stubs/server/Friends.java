// Part of the stand-in API server (see ApiServer): friends, friend requests, service accounts, the helper inbox and
// reports (jobs G1-G7). Users are named in the IM by their shop id (b_id), as init-info's im_token makes them.
package server;

import com.alibaba.fastjson.JSONObject;

public class Friends {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        if (r.is("GET", "/api/m-relation/club/member-relation/user-info")) return ApiServer.ok(userInfo(r));
        return null;
    }

    /** The IM user id of the account registered with the mobile (its shop id). */
    public static String imId(String mobile) {
        synchronized (ApiServer.class) {
            return ApiServer.account(mobile).shopId;
        }
    }

    static ApiServer.Account byShop(String shopId) throws ApiServer.Fail {
        for (ApiServer.Account a : ApiServer.accounts()) if (a.shopId != null && a.shopId.equals(shopId)) return a;
        throw new ApiServer.Fail(200, "404", "用户不存在");
    }

    /** A user's public profile, by the IM id (b_id). */
    private static JSONObject userInfo(Request r) throws ApiServer.Fail {
        r.account();
        return ApiServer.obj("userinfo", profile(byShop(r.p.get("b_id"))));
    }

    static JSONObject profile(ApiServer.Account a) {
        return ApiServer.obj("b_id", a.shopId, "passport_id", a.passportId, "nickname", a.nickname, "avatar", "",
                "updated_at", a.createdAt / 1000);
    }
}
