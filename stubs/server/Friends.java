// Part of the stand-in API server (see ApiServer): friends, friend requests, service accounts, the helper inbox and
// reports. Users are named by their shop id (b_id), as the IM names them (init-info's im_token). A
// friendship is kept as two relations, one each way; breaking it makes both "stranger", so that an incremental pull
// of the friend list tells the app to drop it. Another user's friend request is input (applyFriend). Service
// accounts are the supplier's (input: addServiceAccount); every member follows them, and what one sends a member
// (input: notice) goes through the IM as a system message, as the helper inbox reads it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ApiServer.now;

public class Friends {
    private static int lastId;
    /** A relation from one user to another, by "from/to". */
    private static final Map<String, Relation> relations = new LinkedHashMap<>();
    private static final List<Apply> applies = new ArrayList<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    /** The supplier service accounts (sa_id) each user's chat was switched to a live agent for, by b_id. */
    private static final Map<String, List<String>> switched = new LinkedHashMap<>();
    /** The supplier's service accounts, by IM user id. */
    private static final Map<String, ServiceAccount> serviceAccounts = new LinkedHashMap<>();

    private static class ServiceAccount {
        String userId, name;
        long updatedAt;
    }

    private static class Relation {
        String id, from, to, status;
        long beFriendAt, updatedAt;
    }

    private static class Apply {
        String id, from, to, status = "apply";
        long appliedAt;
    }

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        String path = r.path;
        if (r.is("GET", "/api/m-relation/club/member-relation/user-info")) return ApiServer.ok(userInfo(r));
        if (r.is("GET", "/api/m-relation/club/member-relation/friend-info")) return ApiServer.ok(friendInfo(r));
        if (r.is("GET", "/api/m-relation/club/member-relation/my-friend")) return ApiServer.ok(myFriends(r));
        if (r.is("GET", "/api/m-relation/club/member-relation/apply")) return ApiServer.ok(applyList(r));
        if (r.is("POST", "/api/m-relation/club/member-relation/apply")) return ApiServer.ok(apply(r));
        if (r.method.equals("POST") && path.matches("/api/m-relation/club/member-relation/apply/[^/]+/approve")) {
            return ApiServer.ok(decide(r, r.seg[6], "approve"));
        }
        if (r.method.equals("POST") && path.matches("/api/m-relation/member-relation/apply/[^/]+/refuse")) {
            return ApiServer.ok(decide(r, r.seg[5], "refuse"));
        }
        if (r.is("POST", "/api/m-relation/club/member-relation/break")) return ApiServer.ok(breakFriend(r));
        if (r.is("POST", "/api/manager/reports/add")) return ApiServer.ok(report(r));
        if (r.is("GET", "/api/c-serv/club/customer-service/smart-switch")) return ApiServer.ok(smartSwitch(r));
        if (r.is("GET", "/api/o-account/club/official-account/my-follow")) return ApiServer.ok(myFollow(r));
        return null;
    }

    /** Input: the supplier opens a service account (its IM user id, e.g. "OA_notice", and its name). */
    public static void addServiceAccount(String userId, String name) {
        synchronized (ApiServer.class) {
            ServiceAccount account = new ServiceAccount();
            account.userId = userId;
            account.name = name;
            account.updatedAt = now();
            serviceAccounts.put(userId, account);
        }
    }

    /**
     * Input: a service account sends the member of the mobile a notice: the text, and what it is about
     * (extra_msg_type, e.g. "supplier_trade" with the order id, "product" with the product id).
     */
    public static void notice(String serviceId, String toMobile, String text, String msgType, String value) {
        String to;
        synchronized (ApiServer.class) {
            if (!serviceAccounts.containsKey(serviceId)) throw new IllegalArgumentException("no service account " + serviceId);
            to = ApiServer.account(toMobile).shopId;
        }
        TextMessage message = TextMessage.obtain(text);
        message.setExtra(ApiServer.obj("categroy", "notice", "operation", "notice", "ownerId", serviceId,
                "extra", ApiServer.obj("extra_msg_type", msgType, "extra_msg_value", value).toJSONString()).toJSONString());
        RongIMClient.sendAs(serviceId, Conversation.ConversationType.SYSTEM, to, message);
    }

    /** The IM user id of the account registered with the mobile (its shop id). */
    public static String imId(String mobile) {
        synchronized (ApiServer.class) {
            return ApiServer.account(mobile).shopId;
        }
    }

    /** Input: the user of fromMobile asks the user of toMobile to be friends, as their app would. */
    public static void applyFriend(String fromMobile, String toMobile) {
        synchronized (ApiServer.class) {
            ApiServer.Account from = ApiServer.account(fromMobile);
            newApply(from.shopId, ApiServer.account(toMobile).shopId, from.nickname);
        }
    }

    /** Input: the user of fromMobile answers the request of the user of toMobile ("approve" or "refuse"). */
    public static void answerApply(String fromMobile, String toMobile, String answer) {
        synchronized (ApiServer.class) {
            String me = ApiServer.account(fromMobile).shopId, other = ApiServer.account(toMobile).shopId;
            for (Apply a : applies) {
                if (a.to.equals(me) && a.from.equals(other) && a.status.equals("apply")) settle(a, answer);
            }
        }
    }

    /** Whether the users of the two mobiles are friends now. */
    public static boolean areFriends(String mobile, String otherMobile) {
        synchronized (ApiServer.class) {
            Relation rel = relations.get(ApiServer.account(mobile).shopId + "/" + ApiServer.account(otherMobile).shopId);
            return rel != null && rel.status.equals("friend");
        }
    }

    /** The reports the user of the mobile made, each with its rel_type, rel_id, type and feedback, oldest first. */
    public static List<JSONObject> reports(String mobile) {
        synchronized (ApiServer.class) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : reports) if (o.getString("b_id").equals(ApiServer.account(mobile).shopId)) mine.add(o);
            return mine;
        }
    }

    /** The supplier service accounts whose chat the user of the mobile had switched to a live agent. */
    public static List<String> switchedServices(String mobile) {
        synchronized (ApiServer.class) {
            List<String> list = switched.get(ApiServer.account(mobile).shopId);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }
    }

    static ApiServer.Account byShop(String shopId) throws ApiServer.Fail {
        for (ApiServer.Account a : ApiServer.accounts()) if (a.shopId != null && a.shopId.equals(shopId)) return a;
        throw new ApiServer.Fail(200, "30004", "用户不存在");
    }

    /** A user's public profile, by the IM id (b_id). */
    private static JSONObject userInfo(Request r) throws ApiServer.Fail {
        r.account();
        return ApiServer.obj("userinfo", profile(byShop(r.p.get("b_id")), 0));
    }

    /** A profile; updated_at is the later of the account's and the given time (a relation's change). */
    static JSONObject profile(ApiServer.Account a, long changedAt) {
        return ApiServer.obj("b_id", a.shopId, "passport_id", a.passportId, "nickname", a.nickname, "avatar", "",
                "gender", 0, "signature", "", "updated_at", Math.max(a.createdAt / 1000, changedAt));
    }

    private static String mine(Request r, String bId) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        if (bId == null || !bId.equals(a.shopId)) throw new ApiServer.Fail(200, "403", "无权操作");
        return a.shopId;
    }

    private static JSONObject relation(Relation rel) throws ApiServer.Fail {
        return ApiServer.obj("id", rel.id, "from_b_id", rel.from, "to_b_id", rel.to,
                "from_passport_id", byShop(rel.from).passportId, "to_passport_id", byShop(rel.to).passportId,
                "friend_status", rel.status, "be_friend_at", String.valueOf(rel.beFriendAt),
                "updated_at", String.valueOf(rel.updatedAt), "to_userinfo", profile(byShop(rel.to), rel.updatedAt));
    }

    /** How the user stands to another (rel_status "friend" or "stranger") and the other's profile. */
    private static JSONObject friendInfo(Request r) throws ApiServer.Fail {
        String me = mine(r, r.p.get("from_b_id"));
        ApiServer.Account other = byShop(r.p.get("to_b_id"));
        Relation rel = relations.get(me + "/" + other.shopId);
        return ApiServer.obj("rel_status", rel == null ? "stranger" : rel.status,
                "member_relation", rel == null ? null : relation(rel), "to_userinfo", profile(other, 0));
    }

    /** The user's friends; an incremental pull gives the relations changed since (at or after), the broken ones too. */
    private static JSONObject myFriends(Request r) throws ApiServer.Fail {
        String me = mine(r, r.p.get("b_id"));
        boolean full = !"incr".equals(r.p.get("pull_way"));
        long from = since(r);
        JSONArray list = new JSONArray();
        long changed = 0;
        for (Relation rel : relations.values()) {
            if (!rel.from.equals(me)) continue;
            changed = Math.max(changed, rel.updatedAt);
            if (full ? rel.status.equals("friend") : rel.updatedAt >= from) list.add(relation(rel));
        }
        // when the list last changed; a pull from then on gives that change again, so none is missed
        return ApiServer.obj("updated_at", changed, "mr_arr", list);
    }

    /** The friend requests made to the user, newest first, a page of them. */
    private static JSONObject applyList(Request r) throws ApiServer.Fail {
        String me = mine(r, r.p.get("to_b_id"));
        List<Apply> mine = new ArrayList<>();
        for (Apply a : applies) if (a.to.equals(me)) mine.add(a);
        Collections.sort(mine, new Comparator<Apply>() {
            @Override
            public int compare(Apply x, Apply y) {
                return Integer.parseInt(y.id) - Integer.parseInt(x.id);
            }
        });
        JSONObject limit = r.p.get("limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("limit"));
        int offset = limit.getIntValue("offset"), size = limit.containsKey("limit") ? limit.getIntValue("limit") : 20;
        JSONArray page = new JSONArray();
        for (int i = offset; i < mine.size() && i < offset + size; i++) {
            Apply a = mine.get(i);
            page.add(ApiServer.obj("id", a.id, "from_b_id", a.from, "to_b_id", a.to, "status", a.status,
                    "applied_at", a.appliedAt, "from_userinfo", profile(byShop(a.from), 0)));
        }
        return ApiServer.obj("count", mine.size(), "mrl_arr", page);
    }

    private static JSONObject apply(Request r) throws ApiServer.Fail {
        JSONObject d = r.data();
        String me = mine(r, d.getString("from_b_id"));
        String to = byShop(d.getString("to_b_id")).shopId;
        if (to.equals(me)) throw new ApiServer.Fail(200, "42004", "不能加自己为好友");
        Relation rel = relations.get(me + "/" + to);
        if (rel != null && rel.status.equals("friend")) throw new ApiServer.Fail(200, "42005", "你们已经是好友");
        return ApiServer.obj("id", newApply(me, to, r.account().nickname).id);
    }

    /** A request from one user to another; the system notice account (OA_system_B8QP) tells the other of it. */
    private static Apply newApply(String from, String to, String fromName) {
        Apply a = new Apply();
        a.id = String.valueOf(++lastId);
        a.from = from;
        a.to = to;
        a.appliedAt = now();
        applies.add(a);
        ContactNotificationMessage notice = ContactNotificationMessage.obtain("wait", to, fromName + "申请加你为好友");
        notice.setExtra(ApiServer.obj("apply_id", a.id, "targetType", "bshop",
                "sourceUserInfo", ApiServer.obj("b_id", from, "userId", from, "name", fromName)).toJSONString());
        RongIMClient.sendAs("OA_system_B8QP", Conversation.ConversationType.SYSTEM, to, notice);
        return a;
    }

    /** The user answers a request made to them. */
    private static JSONObject decide(Request r, String applyId, String answer) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        for (Apply apply : applies) {
            if (!apply.id.equals(applyId)) continue;
            if (!apply.to.equals(a.shopId)) throw new ApiServer.Fail(200, "403", "无权操作");
            if (!apply.status.equals("apply")) throw new ApiServer.Fail(200, "42006", "该申请已处理");
            settle(apply, answer);
            return ApiServer.obj("id", apply.id, "status", apply.status);
        }
        throw new ApiServer.Fail(200, "404", "申请不存在");
    }

    private static void settle(Apply apply, String answer) {
        apply.status = answer;
        if (answer.equals("approve")) {
            relate(apply.from, apply.to, "friend");
            relate(apply.to, apply.from, "friend");
        }
    }

    private static void relate(String from, String to, String status) {
        Relation rel = relations.get(from + "/" + to);
        if (rel == null) {
            rel = new Relation();
            rel.id = String.valueOf(++lastId);
            rel.from = from;
            rel.to = to;
            relations.put(from + "/" + to, rel);
        }
        rel.status = status;
        rel.updatedAt = now();
        if (status.equals("friend")) rel.beFriendAt = rel.updatedAt;
    }

    /** Ends a friendship: "double" for both sides, "single" for the user's side alone. */
    private static JSONObject breakFriend(Request r) throws ApiServer.Fail {
        JSONObject d = r.data();
        String me = mine(r, d.getString("from_b_id")), to = d.getString("to_b_id");
        Relation rel = relations.get(me + "/" + to);
        if (rel == null || !rel.status.equals("friend")) throw new ApiServer.Fail(200, "42007", "你们还不是好友");
        relate(me, to, "stranger");
        if ("double".equals(d.getString("option"))) relate(to, me, "stranger");
        return ApiServer.obj("from_b_id", me, "to_b_id", to);
    }

    /** A report on a post, chat or user; the same user reports the same thing once. */
    private static JSONObject report(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String relType = r.p.get("rel_type"), relId = r.p.get("rel_id"), type = r.p.get("type");
        if (relType == null || relId == null || type == null) throw new ApiServer.Fail(200, "400", "请选择举报原因");
        for (JSONObject o : reports) {
            if (o.getString("b_id").equals(a.shopId) && o.getString("rel_type").equals(relType)
                    && o.getString("rel_id").equals(relId)) {
                throw new ApiServer.Fail(200, "42010", "report exists");
            }
        }
        JSONObject o = ApiServer.obj("id", String.valueOf(++lastId), "b_id", a.shopId, "rel_type", relType, "rel_id", relId,
                "type", type, "feedback", r.p.get("feedback") == null ? "" : r.p.get("feedback"));
        reports.add(o);
        return o;
    }

    /**
     * Input: a service account tells the member of the mobile of each waiting request to join a team they lead or
     * manage (Teams' requests), as team notices of the helper inbox.
     */
    public static void noticeTeamRequests(String serviceId, String leaderMobile) {
        String to;
        JSONArray waiting;
        synchronized (ApiServer.class) {
            if (!serviceAccounts.containsKey(serviceId)) throw new IllegalArgumentException("no service account " + serviceId);
            to = ApiServer.account(leaderMobile).shopId;
            waiting = Teams.waitingRequests(to);
        }
        for (Object o : waiting) {
            JSONObject apply = (JSONObject) o;
            ContactNotificationMessage message = ContactNotificationMessage.obtain("apply", apply.getString("team_id"),
                    apply.getString("apply_reason"));
            message.setExtra(ApiServer.obj("apply_id", apply.getString("id"), "targetType", "team",
                    "sourceUserInfo", ApiServer.obj("b_id", apply.getString("b_id"), "userId", apply.getString("b_id"),
                            "name", apply.getString("nickname"), "level", "member"),
                    "targetUserInfo", ApiServer.obj("userId", apply.getString("team_id"), "name", apply.getString("team_name"),
                            "avatar", "")).toJSONString());
            RongIMClient.sendAs(serviceId, Conversation.ConversationType.SYSTEM, to, message);
        }
    }

    /** An incremental pull's time: the last_updated_at the app sent, or 0. */
    private static long since(Request r) {
        String since = String.valueOf(r.p.get("last_updated_at"));
        return since.matches("\\d+") ? Long.parseLong(since) : 0;
    }

    /** The service accounts the user follows (all of the supplier's); an incremental pull gives those changed since. */
    private static JSONObject myFollow(Request r) throws ApiServer.Fail {
        r.account();
        boolean full = !"incr".equals(r.p.get("pull_way"));
        long from = since(r);
        JSONArray list = new JSONArray();
        long changed = 0;
        for (ServiceAccount account : serviceAccounts.values()) {
            changed = Math.max(changed, account.updatedAt);
            if (full || account.updatedAt >= from) {
                list.add(ApiServer.obj("userId", account.userId, "account_name", account.name, "account_avatar", "",
                        "disable", 0, "follow_status", "followed"));
            }
        }
        return ApiServer.obj("updated_at", changed, "official_accounts", list);
    }

    /** The user's chat with a supplier service account goes to a live agent. */
    private static JSONObject smartSwitch(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String sa = r.p.get("sa_id");
        if (sa == null || !sa.startsWith("SA_")) throw new ApiServer.Fail(200, "400", "服务号不存在");
        if (!switched.containsKey(a.shopId)) switched.put(a.shopId, new ArrayList<String>());
        switched.get(a.shopId).add(sa);
        return ApiServer.obj("sa_id", sa, "switched_at", now());
    }
}
