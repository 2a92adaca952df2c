// Part of the stand-in API server (see ApiServer): the user's own shop (its products on sale, tags, settings, decoration, QR codes, group buys) (jobs D1-D8).
// What the user sets in the app (the shop's texts, pictures, styles, products and their prices, tags, group buys) is
// kept here as the app sends it, and every answer is computed from it and from the supplier's catalogue (Catalogue).
// What the server's own web pages do (a supplier's shop opened on its apply page) comes in through the public static
// input methods below.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ApiServer.obj;
import static server.ApiServer.ok;

public class Shops {
    private static int lastId;
    /** The own shop of each account, by shop id. */
    private static final Map<String, Shop> shops = new HashMap<>();
    /** The shops opened in a supplier's name (专卖店), by id. */
    private static final Map<String, VShop> vshops = new LinkedHashMap<>();

    /** The settings of an account's own shop (its title is the account's shopTitle). */
    static class Shop {
        String desc = "", logo = "", banner = "";
        /** cover, show_cover, shop_banner_style, product_list_style, wexin_qrcode, qq */
        final JSONObject info = new JSONObject(true);
        /** The WeChat account the shop's mini-program is opened with, or null. */
        String wxminiUnionid;
    }

    /** A shop the user opened with a supplier: its texts and pictures are its own. */
    static class VShop {
        final String id, supplierId;
        final ApiServer.Account owner;
        String title, desc = "", picPath = "", banner = "";
        final JSONObject info = new JSONObject(true);

        VShop(String id, String supplierId, ApiServer.Account owner, String title) {
            this.id = id;
            this.supplierId = supplierId;
            this.owner = owner;
            this.title = title;
        }
    }

    // ---- input: what the server's own pages do ----

    /** The user opens a shop in the supplier's name on the server's apply page; returns its id. */
    public static synchronized String openVShop(String mobile, String supplierId, String title) {
        ApiServer.Account a = ApiServer.account(mobile);
        VShop v = new VShop("v" + (200000 + ++lastId), supplierId, a, title);
        v.picPath = shop(a).logo;
        vshops.put(v.id, v);
        return v.id;
    }

    // ---- for the other areas of the server ----

    /** The own shop's fields that init-info's shop_wfx carries besides its id and title. */
    static synchronized JSONObject shopWfx(ApiServer.Account a) {
        Shop s = shop(a);
        return obj("shop_logo", s.logo, "desc", s.desc, "shop_banner", s.banner);
    }

    /** init-info's ent_info: the user's shop with the app's supplier, its own ("self") or one in its name ("vshop"). */
    static synchronized JSONObject entInfo(ApiServer.Account a) {
        VShop v = vshop(a, ApiServer.SUPPLIER_ID);
        return obj("shop_type", v == null ? "self" : "vshop", "vshop_id", v == null ? null : v.id);
    }

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        synchronized (Shops.class) {
            return answerLocked(r);
        }
    }

    private static Object answerLocked(Request r) throws ApiServer.Fail {
        String[] seg = r.seg;
        // D1 the user's shops, D5 the settings of a shop opened with a supplier
        if (r.is("GET", "/api/wfx/wfx/vshop/list")) return ok(vshopList(r.account(), r));
        if (r.path.startsWith("/api/wfx/wfx/vshop/v") && seg.length == 6) {
            VShop v = vshops.get(seg[5]);
            if (v == null || v.owner != r.account()) throw new ApiServer.Fail(200, "404", "店铺不存在");
            if ("POST".equals(r.method)) updateVShop(v, r.p);
            return ok(vshopInfo(v, r.host));
        }
        // D5 the own shop's settings
        if (r.is("GET", "/api/nova-shop/admin/shop/default-covers")) return ok(defaultCovers(r.host));
        if (r.path.startsWith("/api/nova-shop/admin/shop/") && (seg.length == 6 || seg.length == 7)) {
            ApiServer.Account a = r.account();
            if (!seg[5].equals(a.shopId)) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
            Shop s = shop(a);
            if (seg.length == 7 && "GET".equals(r.method)) return ok(item(a, s, seg[6]));
            if (seg.length == 7 && "PUT".equals(r.method)) {
                update(a, s, obj(seg[6], r.p.get("value")));
                return ok(item(a, s, seg[6]));
            }
            if ("PUT".equals(r.method)) update(a, s, r.data());
            return ok(shopInfo(a, s));
        }
        if (r.is("GET", "/api/fresh/webapi/shop/wechat_mini_shop_thumb")) {
            return ok(obj("banner", shopById(r.account(), r.p.get("shop_id")).banner));
        }
        if (r.is("POST", "/api/nova-shop-cus/admin/shop/check/isopen-wxmini")) {
            return ok(shop(r.account()).wxminiUnionid != null);
        }
        if (r.is("POST", "/api/nova-passport/passport/b-bind-thirdparty")) return ok(openWxmini(r.account(), r.p));
        return null;
    }

    // ---- D1 ----

    /** The suppliers the user sells for, each with the shop opened in its name or none yet. */
    private static JSONObject vshopList(ApiServer.Account a, Request r) {
        List<String> suppliers = new ArrayList<>();
        if ("success".equals(a.bStatus)) suppliers.add(ApiServer.SUPPLIER_ID);
        for (VShop v : vshops.values()) if (v.owner == a && !suppliers.contains(v.supplierId)) suppliers.add(v.supplierId);
        JSONArray rows = new JSONArray();
        for (String id : page(suppliers, r)) {
            VShop v = vshop(a, id);
            JSONObject row = obj("supplier", obj("supplier_id", id, "supplier_title", supplierTitle(id), "pic_path", ""));
            if (v != null) {
                row.put("vshop", obj("v_shop_id", v.id, "shop_title", v.title, "pic_path", v.picPath, "shop_desc", v.desc,
                        "shop_banner", v.banner, "info", v.info, "is_closed", 0, "b_id", a.shopId,
                        "passport_id", a.passportId, "shop_url_rule", shopUrlRule()));
            }
            rows.add(row);
        }
        return obj("supplier_arr", rows);
    }

    private static String supplierTitle(String supplierId) {
        return ApiServer.SUPPLIER_ID.equals(supplierId) ? ApiServer.SUPPLIER_TITLE : "供货商" + supplierId;
    }

    /** The server's share page of a shop opened with a supplier. */
    private static String shopUrlRule() {
        return "https://{DOMAIN}/d/{V_SHOP_ID}";
    }

    // ---- D5 ----

    private static Shop shop(ApiServer.Account a) {
        Shop s = shops.get(a.shopId);
        if (s == null) shops.put(a.shopId, s = new Shop());
        return s;
    }

    /** The user's own shop or one opened in a supplier's name, by its id. */
    private static Shop shopById(ApiServer.Account a, String id) throws ApiServer.Fail {
        if (a.shopId.equals(id)) return shop(a);
        VShop v = vshops.get(id);
        if (v == null || v.owner != a) throw new ApiServer.Fail(200, "404", "店铺不存在");
        Shop s = new Shop();
        s.banner = v.banner;
        return s;
    }

    private static VShop vshop(ApiServer.Account a, String supplierId) {
        for (VShop v : vshops.values()) if (v.owner == a && v.supplierId.equals(supplierId)) return v;
        return null;
    }

    private static JSONObject shopInfo(ApiServer.Account a, Shop s) {
        return obj("shop_id", a.shopId, "shop_title", a.shopTitle, "desc", s.desc, "pic_path", s.logo,
                "shop_banner", s.banner, "info", s.info);
    }

    /** One field of the shop: "info" (the settings object) or a field of the shop itself. */
    private static Object item(ApiServer.Account a, Shop s, String name) throws ApiServer.Fail {
        if ("info".equals(name)) return s.info;
        JSONObject all = shopInfo(a, s);
        if (!all.containsKey(name)) throw new ApiServer.Fail(200, "400", "没有该项: " + name);
        return all.get(name);
    }

    /** The fields sent (shop_title, desc, pic_path, shop_banner, info's keys) replace those kept. */
    private static void update(ApiServer.Account a, Shop s, JSONObject d) throws ApiServer.Fail {
        if (d.containsKey("shop_title")) {
            String title = d.getString("shop_title");
            if (title == null || title.trim().isEmpty()) throw new ApiServer.Fail(200, "400", "店铺名称不能为空");
            a.shopTitle = title;
        }
        if (d.containsKey("desc")) s.desc = d.getString("desc");
        if (d.containsKey("pic_path")) s.logo = d.getString("pic_path");
        if (d.containsKey("shop_banner")) s.banner = d.getString("shop_banner");
        if (d.get("info") instanceof JSONObject) s.info.putAll(d.getJSONObject("info"));
    }

    /** The covers the server offers for a shop's front page: the pictures it serves itself. */
    private static JSONArray defaultCovers(String host) {
        JSONArray covers = new JSONArray();
        for (int i = 1; i <= 3; i++) covers.add("https://" + host + "/covers/cover" + i + ".png");
        return covers;
    }

    private static JSONObject vshopInfo(VShop v, String host) {
        return obj("b_id", v.owner.shopId, "supplier_id", v.supplierId, "passport_id", v.owner.passportId,
                "title", v.title, "desc", v.desc, "pic_path", v.picPath, "shop_banner", v.banner,
                "shop_url_rule", shopUrlRule(), "product_url_rule", "https://{DOMAIN}/i/{B_PRODUCT_ID}",
                "shop_info", v.info);
    }

    private static void updateVShop(VShop v, Map<String, String> p) throws ApiServer.Fail {
        if (p.containsKey("title")) {
            if (p.get("title").trim().isEmpty()) throw new ApiServer.Fail(200, "400", "店铺名称不能为空");
            v.title = p.get("title");
        }
        if (p.containsKey("desc")) v.desc = p.get("desc");
        if (p.containsKey("pic_path")) v.picPath = p.get("pic_path");
        if (p.containsKey("shop_banner")) v.banner = p.get("shop_banner");
        if (p.containsKey("info")) v.info.putAll(JSON.parseObject(p.get("info")));
        if (p.containsKey("product_list_style")) v.info.put("product_list_style", p.get("product_list_style"));
    }

    /** Opens the shop's mini-program with the WeChat account the app signed in with; one account opens one shop. */
    private static boolean openWxmini(ApiServer.Account a, Map<String, String> p) throws ApiServer.Fail {
        if (!a.passportId.equals(p.get("passport_id"))) throw new ApiServer.Fail(200, "403", "无权操作");
        JSONObject oauth = JSON.parseObject(p.get("thirdparty"));
        String unionid = oauth == null ? null : oauth.getString("unionid");
        if (unionid == null || unionid.isEmpty()) throw new ApiServer.Fail(200, "400", "缺少微信授权");
        for (Map.Entry<String, Shop> e : shops.entrySet()) {
            if (unionid.equals(e.getValue().wxminiUnionid) && !e.getKey().equals(a.shopId)) {
                throw new ApiServer.Fail(200, "10006", "该微信号已开通过小程序店铺");
            }
        }
        shop(a).wxminiUnionid = unionid;
        return true;
    }

    // ---- paging ----

    /** The page the app's "limit" parameter ({"offset":..,"limit":..}) asks for. */
    static <T> List<T> page(List<T> all, Request r) {
        JSONObject limit = r.p.get("limit") == null ? null : JSON.parseObject(r.p.get("limit"));
        int offset = limit == null ? 0 : limit.getIntValue("offset");
        int size = limit == null ? all.size() : limit.getIntValue("limit");
        return all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()));
    }
}
