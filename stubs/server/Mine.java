// Part of the stand-in API server (see ApiServer): the mine page's balances, fund records, withdrawals,
// certification, notification settings, feedback and the shop's forwards, the agent tokens of authorizing web pages and
// the short links of shared mini-program pages. Per account it keeps the balance (deposit: withdrawable, and the
// balance other areas pay from), the income still settling (deposit_freeze), the withdrawals applied for
// (withdraw_freeze), the fund records, the identity check with its ID photos, the withdrawal account, the notice
// settings and the feedback. Income, a balance and the supplier's review of a certification come from outside the
// app: the public static methods below are their input.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.ApiServer.now;
import static server.ApiServer.obj;
import static server.ApiServer.ok;

public class Mine {
    /** What the server keeps of one account; sums in cents. */
    private static class Kept {
        long deposit, depositFreeze, withdrawFreeze, withdrawn;
        final long createdAt = now();
        /** Fund records, booked and still settling, newest last. */
        final List<JSONObject> booked = new ArrayList<>(), unbooked = new ArrayList<>();
        final List<JSONObject> withdrawals = new ArrayList<>();
        /** The identity check as sent (contact_name, id_card_num, id_card_front, id_card_back) with its status. */
        JSONObject auth;
        /** The withdrawal account (type, name, num). */
        JSONObject cashAccount;
        /** Shop-wide push and SMS switches, and per event type its push and SMS (1 on, 2 off). */
        int shopPush = 1, shopSms = 1;
        final Map<String, int[]> notify = new LinkedHashMap<>();
        /** The feedback sent (feedback, screenshot, type). */
        final List<JSONObject> feedback = new ArrayList<>();
    }

    /** The events the user is told of. */
    private static final String[] EVENTS = {"create_trade", "trade_paid", "supplier_fulfill", "supplier_new_product",
            "bshop_auth", "withdraw"};

    /** By mobile. */
    private static final Map<String, Kept> kept = new HashMap<>();
    private static int lastId;
    private static final Map<String, String> shortLinks = new HashMap<>(), agentTokens = new HashMap<>();

    /** The answer to a request of this area, or null when it is another's. */
    static synchronized Object answer(Request r) throws ApiServer.Fail {
        switch (r.path) {
            case "/api/manager/capital/amount":
                return ok(amount(r.account(), shop(r, "thirdpart_id")));
            case "/api/manager/capital/account_list":
                return ok(page(kept(shop(r, "thirdpart_id")).booked, r));
            case "/api/manager/capital/account_unstlist":
                return ok(page(kept(shop(r, "thirdpart_id")).unbooked, r));
            case "/api/manager/capitalwithdraw/lists":
                return ok(page(kept(shop(r, "thirdpart_id")).withdrawals, r));
            case "/api/manager/capitalwithdraw/create":
                return ok(withdraw(shop(r, "thirdpart_id"), r.p));
            case "/api/manager/capital/create_cash_account":
                return ok(cashAccount(shop(r, "thirdpart_id"), r.p));
            case "/api/manager/shop/auth_info": {
                JSONObject auth = kept(shop(r, "shop_id")).auth;
                return ok(auth == null ? "" : auth);
            }
            case "/api/manager/shop/apply_auth":
                return ok(applyAuth(shop(r, "shop_id"), r.data()));
            case "/api/nova-notify/notify/wfx-shop/setting":
                if (r.method.equals("GET")) return ok(notifySettings(shop(r, "shop_id")));
                return ok(saveNotify(r.account(), r.data()));
            case "/api/manager/feedback/add":
                return ok(feedback(shop(r, "shop_id"), r.p));
            case "/api/fresh/webapi/shop/gen_shorturl":
                return ok(shortLink(r));
            case "/api/platform/token/agent":
                return agentToken(r.account());
            case "/api/serv/serv/forwards":
                // a GET without data is the shop's list; the forwards themselves are recorded by Catalogue
                return r.method.equals("GET") && !r.p.containsKey("data") ? ok(forwards(shop(r, "owner_id"), r)) : null;
            default:
                return null;
        }
    }

    // ---- input: what comes from outside the app ----

    /** Sets the account's balance (deposit), as a top-up kept in the supplier's back office does. */
    public static synchronized void setDeposit(String mobile, double yuan) {
        kept(ApiServer.account(mobile)).deposit = cents(yuan);
    }

    /** Income for the account: settled, it is booked and adds to the balance; else it waits in settlement. */
    public static synchronized void addIncome(String mobile, double yuan, String relatedNo, String remark, boolean settled) {
        Kept f = kept(ApiServer.account(mobile));
        if (settled) {
            f.deposit += cents(yuan);
            f.booked.add(record("in", cents(yuan), relatedNo, remark));
        } else {
            f.depositFreeze += cents(yuan);
            f.unbooked.add(record("in", cents(yuan), relatedNo, remark));
        }
    }

    /** The supplier's review of the identity check sent: passed ("checked") or refused ("fail"). */
    public static synchronized void reviewCertification(String mobile, boolean passed) {
        JSONObject auth = kept(ApiServer.account(mobile)).auth;
        if (auth == null) throw new IllegalStateException("no certification sent by " + mobile);
        auth.put("status", passed ? "checked" : "fail");
    }

    // ---- the balance, for the server's other areas (paying from it) and for tests ----

    /** The account's balance in yuan. */
    public static synchronized double deposit(String mobile) {
        return kept(ApiServer.account(mobile)).deposit / 100.0;
    }

    /**
     * Pays from the account's balance: lowers it and books an "out" record; false (and nothing changes) when the
     * balance is short.
     */
    public static synchronized boolean lowerDeposit(String mobile, double yuan, String relatedNo, String remark) {
        Kept f = kept(ApiServer.account(mobile));
        if (cents(yuan) > f.deposit) return false;
        f.deposit -= cents(yuan);
        f.booked.add(record("out", cents(yuan), relatedNo, remark));
        return true;
    }

    /** The withdrawals the account applied for (each with type, name, num, amount, status), oldest first. */
    public static synchronized List<JSONObject> withdrawals(String mobile) {
        return new ArrayList<>(kept(ApiServer.account(mobile)).withdrawals);
    }

    /** The identity check the account sent, or null. */
    public static synchronized JSONObject certification(String mobile) {
        return kept(ApiServer.account(mobile)).auth;
    }

    /** The feedback the account sent, oldest first. */
    public static synchronized List<JSONObject> feedback(String mobile) {
        return new ArrayList<>(kept(ApiServer.account(mobile)).feedback);
    }

    // ---- the endpoints ----

    /**
     * The shop's forwards (as Catalogue records them), newest first, a page of them: each with what was forwarded
     * (f_data: the product's title, the price shared at and its picture, or the post's title, content and pictures)
     * and where it came from (from_data), both as JSON text.
     */
    private static JSONObject forwards(ApiServer.Account a, Request r) throws ApiServer.Fail {
        List<JSONObject> all = Catalogue.forwards(a);
        int offset = number(r.p.get("offset"), 0), limit = number(r.p.get("limit"), 10);
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1 - offset; i >= 0 && out.size() < limit; i--) {
            JSONObject f = all.get(i);
            out.add(obj("f_id", f.getString("f_id"), "f_type", f.getString("f_type"),
                    "f_data", forwarded(a, f.getString("f_type"), f.getString("f_id")).toJSONString(),
                    "from_id", f.getString("from_id"), "from_type", f.getString("from_type"),
                    "from_data", ("team".equals(f.getString("from_type"))
                            ? obj("team_name", Teams.name(f.getString("from_id")))
                            : obj("supplier_title", Catalogue.supplier(f.getString("from_id")).title)).toJSONString(),
                    "platform", f.getString("platform"), "created_at", f.getLongValue("created_at")));
        }
        return obj("forward_arr", out);
    }

    /** What was forwarded as the list shows it: a temporary product at the shop's price, the supplier's, or a post. */
    private static JSONObject forwarded(ApiServer.Account a, String type, String id) throws ApiServer.Fail {
        if ("tmp_product".equals(type)) {
            for (Catalogue.TmpProduct t : Catalogue.tmpProducts(a.mobile)) {
                if (!t.id.equals(id)) continue;
                String price = null;
                for (String p : t.prices.values()) {
                    if (price == null || Double.parseDouble(p) < Double.parseDouble(price)) price = p;
                }
                return obj("title", t.product.title, "price", price == null ? "" : price,
                        "img", t.product.images.isEmpty() ? "" : t.product.images.get(0));
            }
            throw new ApiServer.Fail(200, "404", "商品不存在");
        }
        if ("supplier_product".equals(type)) {
            Catalogue.Product p = Catalogue.product(id);
            return obj("title", p.title, "price", p.price, "img", p.images.isEmpty() ? "" : p.images.get(0));
        }
        if ("team_post".equals(type)) return Posts.forwarded(id);
        return new JSONObject();
    }

    /** A short link that stands for a mini-program page (the page a share opens), kept under its code. */
    private static JSONObject shortLink(Request r) throws ApiServer.Fail {
        r.account();
        String page = r.p.get("page_url");
        if (page == null || page.isEmpty()) throw new ApiServer.Fail(200, "400", "缺少页面地址");
        String code = Integer.toString(shortLinks.size() + 1, 36);
        shortLinks.put(code, page);
        return obj("link", "https://" + r.host + "/s/" + code, "page_url", page, "page_title", r.p.get("page_title"));
    }

    /**
     * An agent token that lets an authorizing web page (/oauth/authorize) act for the signed-in user; answered in
     * the platform's {error, result} form.
     */
    private static String agentToken(ApiServer.Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        agentTokens.put(token, a.mobile);
        return JSON.toJSONString(obj("error", null, "result", obj("agent_token", token, "expires_in", 7200)),
                SerializerFeature.WriteMapNullValue);
    }

    /** The mobile of the account an agent token was given to, or null. */
    public static synchronized String agentTokenOwner(String token) {
        return agentTokens.get(token);
    }

    /** The mini-program page a short link stands for, or null. */
    public static synchronized String shortLinkPage(String link) {
        return shortLinks.get(link.substring(link.lastIndexOf('/') + 1));
    }

    private static JSONObject notifySettings(ApiServer.Account a) {
        Kept f = kept(a);
        JSONArray arr = new JSONArray();
        for (String event : EVENTS) {
            int[] n = notify(f, event);
            arr.add(obj("event_type", event, "notify_push", n[0], "notify_sms", n[1], "shop_notify_push", f.shopPush,
                    "shop_notify_sms", f.shopSms));
        }
        return obj("notify_setting_arr", arr);
    }

    /** A switch for all events (no event type), one channel of one event, or (no channel, 0) both channels of one event off. */
    private static JSONObject saveNotify(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        if (!a.shopId.equals(d.getString("shop_id"))) throw new ApiServer.Fail(200, "403", "无权修改该店铺设置");
        String type = String.valueOf(d.getString("notify_type")), event = d.getString("event_type");
        int send = d.getIntValue("send_notify");
        Kept f = kept(a);
        boolean allEvents = event == null || event.isEmpty();
        if (!allEvents && !Arrays.asList(EVENTS).contains(event)) throw new ApiServer.Fail(200, "400", "未知的通知类型");
        if (type.isEmpty() && !allEvents && send == 0) {
            notify(f, event)[0] = 2;
            notify(f, event)[1] = 2;
        } else if ((type.equals("push") || type.equals("sms")) && (send == 1 || send == 2)) {
            int channel = type.equals("push") ? 0 : 1;
            if (allEvents && channel == 0) f.shopPush = send;
            else if (allEvents) f.shopSms = send;
            else notify(f, event)[channel] = send;
        } else {
            throw new ApiServer.Fail(200, "400", "参数错误");
        }
        return notifySettings(a);
    }

    private static int[] notify(Kept f, String event) {
        int[] n = f.notify.get(event);
        if (n == null) f.notify.put(event, n = new int[]{1, 1});
        return n;
    }

    private static JSONObject feedback(ApiServer.Account a, Map<String, String> p) throws ApiServer.Fail {
        String text = p.get("feedback");
        if (text == null || text.trim().isEmpty()) throw new ApiServer.Fail(200, "400", "请输入反馈内容");
        JSONArray shots = JSON.parseArray(p.get("screenshot") == null ? "[]" : p.get("screenshot"));
        JSONObject o = obj("id", String.valueOf(++lastId), "feedback", text, "screenshot", shots, "type", p.get("type"),
                "created_at", now());
        kept(a).feedback.add(o);
        return o;
    }

    /** The account's money, its certification state and its withdrawal account, as the app's Account bean reads them. */
    private static JSONObject amount(ApiServer.Account a, ApiServer.Account shop) {
        Kept f = kept(shop);
        JSONObject o = obj("capital_info", obj("id", shop.shopId, "thirdpart_id", shop.shopId, "type", "shop",
                        "deposit", yuan(f.deposit), "deposit_freeze", yuan(f.depositFreeze),
                        "withdraw_freeze", yuan(f.withdrawFreeze), "withdraw", yuan(f.withdrawn),
                        "account_amount", yuan(f.deposit + f.depositFreeze + f.withdrawFreeze), "score", "0",
                        "created_at", String.valueOf(f.createdAt), "updated_at", String.valueOf(now())),
                "auth_info", obj("authenticated", authenticated(f), "supplier_id", ApiServer.SUPPLIER_ID,
                        "supplier_title", ApiServer.SUPPLIER_TITLE, "mobile", a.mobile));
        if (f.cashAccount != null) o.put("account_info", f.cashAccount);
        return o;
    }

    /** 0 not sent, 1 in review, 2 passed, 4 refused. */
    private static String authenticated(Kept f) {
        if (f.auth == null) return "0";
        String status = f.auth.getString("status");
        return "checked".equals(status) ? "2" : "fail".equals(status) ? "4" : "1";
    }

    private static JSONObject applyAuth(ApiServer.Account shop, JSONObject d) throws ApiServer.Fail {
        for (String k : new String[]{"contact_name", "id_card_num", "id_card_front", "id_card_back"}) {
            if (d.getString(k) == null || d.getString(k).isEmpty()) throw new ApiServer.Fail(200, "400", "认证资料不全");
        }
        Kept f = kept(shop);
        if ("1".equals(authenticated(f)) || "2".equals(authenticated(f))) {
            throw new ApiServer.Fail(200, "403", "认证已提交，请勿重复提交");
        }
        f.auth = obj("contact_name", d.getString("contact_name"), "id_card_num", d.getString("id_card_num"),
                "id_card_front", d.getString("id_card_front"), "id_card_back", d.getString("id_card_back"),
                "status", "apply");
        return f.auth;
    }

    private static JSONObject cashAccount(ApiServer.Account shop, Map<String, String> p) throws ApiServer.Fail {
        String type = p.get("cash_account_type"), name = p.get("cash_account_name"), num = p.get("cash_account_num");
        if (type == null || name == null || name.isEmpty() || num == null || num.isEmpty()) {
            throw new ApiServer.Fail(200, "400", "请填写提现账号");
        }
        Kept f = kept(shop);
        String id = f.cashAccount == null ? String.valueOf(++lastId) : f.cashAccount.getString("id");
        String created = f.cashAccount == null ? String.valueOf(now()) : f.cashAccount.getString("create_time");
        f.cashAccount = obj("id", id, "account_id", shop.shopId, "type", type, "name", name, "num", num, "bank",
                "personal_alipay".equals(type) ? "支付宝" : p.get("bank"), "create_time", created,
                "update_time", String.valueOf(now()));
        return f.cashAccount;
    }

    /** A withdrawal within the balance moves it to the pending sum; it goes to the account sent. */
    private static JSONObject withdraw(ApiServer.Account shop, Map<String, String> p) throws ApiServer.Fail {
        Kept f = kept(shop);
        long amount = cents(Double.parseDouble(String.valueOf(p.get("amount")).matches("\\d+(\\.\\d+)?") ? p.get("amount") : "0"));
        if (amount <= 0) throw new ApiServer.Fail(200, "400", "请输入提现金额");
        if (f.cashAccount == null) throw new ApiServer.Fail(200, "403", "请先添加提现账号");
        if (amount > f.deposit) throw new ApiServer.Fail(200, "400", "提现金额超出可提现余额");
        f.deposit -= amount;
        f.withdrawFreeze += amount;
        JSONObject w = obj("id", String.valueOf(++lastId), "type", p.get("cash_account_type"),
                "bank", f.cashAccount.getString("bank"), "name", p.get("cash_account_name"),
                "num", p.get("cash_account_num"), "amount", yuan(amount), "apply_time", now(), "status", "pending");
        f.withdrawals.add(w);
        f.booked.add(record("out", amount, "W" + w.getString("id"), "提现"));
        return w;
    }

    /** One page (page from 1, limit rows) of the records, newest first, under "lists". */
    private static JSONObject page(List<JSONObject> records, Request r) {
        int limit = number(r.p.get("limit"), 10), page = number(r.p.get("page"), 1);
        JSONArray lists = new JSONArray();
        for (int i = records.size() - 1 - (page - 1) * limit; i >= 0 && lists.size() < limit; i--) lists.add(records.get(i));
        return obj("lists", lists, "count", records.size());
    }

    /** The account whose shop id the parameter names; only one's own. */
    private static ApiServer.Account shop(Request r, String param) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        if (!a.shopId.equals(r.p.get(param))) throw new ApiServer.Fail(200, "403", "无权查看该账户");
        return a;
    }

    private static Kept kept(ApiServer.Account a) {
        Kept f = kept.get(a.mobile);
        if (f == null) kept.put(a.mobile, f = new Kept());
        return f;
    }

    private static JSONObject record(String type, long cents, String relatedNo, String remark) {
        return obj("type", type, "amount", yuan(cents), "created_at", now(), "related_no", relatedNo, "remark", remark);
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("\\d+") && Integer.parseInt(s) >= 0 ? Integer.parseInt(s) : otherwise;
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
