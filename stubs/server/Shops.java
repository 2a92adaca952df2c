// Part of the stand-in API server (see ApiServer): the user's own shop (its products on sale, tags, settings, decoration, QR codes, group buys) and its goods sources.
// What the user sets in the app (the shop's texts, pictures, styles, products and their prices, tags, group buys) is
// kept here as the app sends it, and every answer is computed from it and from the supplier's catalogue (Catalogue).
// What the server's own web pages do (a supplier's shop opened on its apply page) comes in through the public static
// input methods below.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.ApiServer.obj;
import static server.ApiServer.ok;

public class Shops {
    private static int lastId;
    /** The own shop of each account, by shop id. */
    private static final Map<String, Shop> shops = new HashMap<>();
    /** The covers the platform offers for a shop's front page. */
    private static final List<String> covers = new ArrayList<>();
    /** The products put on sale in the users' own shops, by id (bproduct_id). */
    private static final Map<String, BProduct> bproducts = new LinkedHashMap<>();
    /** The product categories (tags) of the users' own shops, by id, in each shop's order. */
    private static final Map<String, Tag> tags = new LinkedHashMap<>();
    /** The group buys (拼团) the users made of their shops' products, by id. */
    private static final Map<String, PtProduct> ptProducts = new LinkedHashMap<>();
    /** The goods sources each shop put on top ("type/id"), the last one first. */
    private static final Map<String, List<String>> toppedSources = new HashMap<>();
    /** The mini-program codes the server had WeChat make: page?scene. */
    private static final List<String> miniCodes = new ArrayList<>();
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

    /** A catalogue product the user put on sale in the own shop, at the shop's own prices. */
    static class BProduct {
        final String id;
        final ApiServer.Account owner;
        final Catalogue.Product product;
        String teamId = "";
        /** The shop's retail price of each SKU, by SKU id; the supplier's where none was set. */
        final Map<String, String> prices = new HashMap<>();
        /** The supplier's price of each SKU when the user last set the product: another one now is a price change (已调价). */
        final Map<String, String> costsSeen = new HashMap<>();
        final List<Tag> tags = new ArrayList<>();
        int published = 1;
        /** When it was put on top of the list; 0: not on top. */
        long toppedAt;
        final long createdAt = System.currentTimeMillis() / 1000;
        final int seq = ++lastId;

        BProduct(String id, ApiServer.Account owner, Catalogue.Product product) {
            this.id = id;
            this.owner = owner;
            this.product = product;
            seeCosts();
        }

        void seeCosts() {
            for (Catalogue.Sku k : product.skus) costsSeen.put(k.id, k.cost);
        }

        String price(Catalogue.Sku k) {
            return prices.containsKey(k.id) ? prices.get(k.id) : k.price;
        }

        /** The lowest of the shop's SKU prices (the product's own price when it has no SKUs). */
        String price() {
            String min = null;
            for (Catalogue.Sku k : product.skus) if (min == null || number(price(k)) < number(min)) min = price(k);
            return min == null ? product.price : min;
        }

        boolean priceChanged() {
            for (Catalogue.Sku k : product.skus) if (!k.cost.equals(costsSeen.get(k.id))) return true;
            return false;
        }

        long stock() {
            long n = 0;
            for (Catalogue.Sku k : product.skus) {
                if (k.stock < 0) return -1;
                n += k.stock;
            }
            return product.skus.isEmpty() ? -1 : n;
        }
    }

    /** A group buy of a shop product: its price per SKU, the number of people a group needs, its time. */
    static class PtProduct {
        final String id;
        final BProduct b;
        final int seq = ++lastId;
        final long createdAt = System.currentTimeMillis() / 1000;
        final Map<String, String> prices = new HashMap<>();
        String teamId = "", reminder, qrCode;
        int joinNum, buyLimit;
        float firstDiscount;
        long start, end;
        boolean stopped;

        PtProduct(String id, BProduct b) {
            this.id = id;
            this.b = b;
        }

        /** 1 not started, 2 going on, 3 ended (its time is over, or it was stopped). */
        int status() {
            long now = System.currentTimeMillis() / 1000;
            return stopped || now >= end ? 3 : now < start ? 1 : 2;
        }

        String price() {
            String min = null;
            for (String p : prices.values()) if (min == null || number(p) < number(min)) min = p;
            return min == null ? b.price() : min;
        }
    }

    /** A category of a shop's products. */
    static class Tag {
        final String id;
        final ApiServer.Account owner;
        String name;

        Tag(String id, ApiServer.Account owner, String name) {
            this.id = id;
            this.owner = owner;
            this.name = name;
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

    /** The shop's WeChat mini-program was opened earlier with this WeChat account (unionid). */
    public static synchronized void wxminiOpened(String mobile, String unionid) {
        shop(ApiServer.account(mobile)).wxminiUnionid = unionid;
    }

    /** The covers the platform offers (its back office sets them) for a shop's front page. */
    public static synchronized void defaultCovers(String... urls) {
        covers.clear();
        covers.addAll(java.util.Arrays.asList(urls));
    }

    /** The own shop of the account as kept: shop_title, desc, pic_path, shop_banner, info. */
    public static synchronized JSONObject shop(String mobile) {
        ApiServer.Account a = ApiServer.account(mobile);
        return JSON.parseObject(shopInfo(a, shop(a)).toJSONString());
    }

    /** The shop the user opened with the supplier as kept (title, desc, pic_path, shop_banner, shop_info), or null. */
    public static synchronized JSONObject vshop(String mobile, String supplierId) {
        VShop v = vshop(ApiServer.account(mobile), supplierId);
        return v == null ? null : JSON.parseObject(vshopInfo(v).toJSONString());
    }

    /** The mini-program codes made so far (page?scene), oldest first. */
    public static synchronized List<String> miniCodes() {
        return new ArrayList<>(miniCodes);
    }

    /** The products of the account's own shop as kept: bproduct_id, product_id, title, price, published, top, tags. */
    public static synchronized List<JSONObject> products(String mobile) {
        List<JSONObject> out = new ArrayList<>();
        for (BProduct b : bproducts.values()) {
            if (b.owner != ApiServer.account(mobile)) continue;
            JSONArray names = new JSONArray();
            for (Tag t : b.tags) names.add(t.name);
            out.add(obj("bproduct_id", b.id, "product_id", b.product.id, "title", b.product.title, "price", b.price(),
                    "published", b.published, "top", b.toppedAt > 0 ? 1 : 0, "tags", names));
        }
        return out;
    }

    /** The account's group buys as kept, oldest first: title, status, join_num, buy_limit, price. */
    public static synchronized List<JSONObject> groupBuys(String mobile) {
        List<JSONObject> out = new ArrayList<>();
        for (PtProduct pt : ptProducts.values()) {
            if (pt.b.owner != ApiServer.account(mobile)) continue;
            out.add(obj("title", pt.b.product.title, "status", pt.status(), "join_num", pt.joinNum,
                    "buy_limit", pt.buyLimit, "price", pt.price()));
        }
        return out;
    }

    // ---- for the other areas of the server ----

    /** The shop's product made of the catalogue product, or null where it has none. */
    static synchronized BProduct inShop(ApiServer.Account a, String productId) {
        for (BProduct b : bproducts.values()) if (b.owner == a && b.product.id.equals(productId)) return b;
        return null;
    }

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
        // The shop's products, one of them set or edited
        if (r.is("POST", "/api/wfx/wfx/bproduct/batch")) return ok(addBatch(r.account(), r.p));
        if (r.is("GET", "/api/wfx/wfx/bproduct/list")) return ok(list(r.account(), r));
        if (r.is("POST", "/api/wfx/wfx/bproduct/publish")) return ok(publish(r.account(), r.p));
        if (r.is("POST", "/api/wfx/wfx/bproduct/top") || r.is("POST", "/api/wfx/wfx/bproduct/top-cancel")) {
            BProduct b = own(r.account(), r.p.get("bproduct_id"));
            if (r.path.endsWith("/top") && b.published != 1) throw new ApiServer.Fail(200, "400", "已下架的商品不能置顶");
            b.toppedAt = r.path.endsWith("/top") ? ++lastId : 0;
            return ok(obj("bproduct_id", b.id));
        }
        if (r.is("POST", "/api/wfx/wfx/bproduct")) return ok(obj("bproduct_id", set(r.account(), r.data()).id));
        if (r.path.startsWith("/api/wfx/wfx/bproduct/") && seg.length == 6 && seg[5].matches("bp\\d+")) {
            BProduct b = own(r.account(), seg[5]);
            if ("DELETE".equals(r.method)) {
                bproducts.remove(b.id);
                return ok(obj("bproduct_id", b.id));
            }
            if (!"success".equals(Catalogue.bStatus(b.owner, b.product.supplierId))) {
                throw new ApiServer.Fail(200, "400", "has not become b shop");
            }
            return ok(obj("b_product", detail(b)));
        }
        // The shop's product categories
        if (r.is("POST", "/api/wfx/wfx/bproduct-tag/list")) return ok(obj("tags", tagList(shopOf(r))));
        if (r.is("POST", "/api/wfx/wfx/bproduct-tag")) return ok(obj("tag_id", addTag(shopOf(r), r.p.get("name")).id));
        if (r.is("POST", "/api/wfx/wfx/bproduct-tag/edit-name")) {
            Tag t = tag(r.account(), r.p.get("tag_id"));
            t.name = tagName(t.owner, r.p.get("name"), t);
            return ok(obj("tag_id", t.id));
        }
        if (r.is("POST", "/api/wfx/wfx/bproduct-tag/bulk-edit")) return ok(bulkEdit(shopOf(r), JSON.parseArray(r.p.get("tags"))));
        if (r.is("POST", "/api/wfx/wfx/bproduct/edit-tag")) return ok(editTags(shopOf(r), r.p));
        // Group buys
        if (r.is("GET", "/api/wfx/wfx/pt-product/list")) return ok(ptList(shopOf(r), r));
        if (r.is("GET", "/api/wfx/wfx/vshop/check-pt")) {
            ApiServer.Account a = shopOf(r);
            BProduct b = inShop(a, r.p.get("product_id"));
            return ok(obj("status", b != null && ptOf(b) != null ? "yes" : "no"));
        }
        if (r.is("POST", "/api/wfx/wfx/pt-product")) return ok(obj("pt_product_id", createPt(r.account(), r.data()).id));
        if (r.path.startsWith("/api/wfx/wfx/pt-product/pt") && (seg.length == 6 || seg.length == 7)) {
            PtProduct pt = ptProducts.get(seg[5]);
            if (pt == null || pt.b.owner != r.account()) throw new ApiServer.Fail(200, "404", "拼团不存在");
            if (seg.length == 7 && seg[6].equals("term")) {
                if (pt.status() != 2) throw new ApiServer.Fail(200, "400", "只有进行中的拼团可以结束");
                pt.stopped = true;
                return ok(obj("pt_product_id", pt.id));
            }
            if (seg.length == 7 && seg[6].equals("b-open")) {
                return ok(obj("pt_url", "https://" + r.host + "/pt/" + pt.id, "pt_share",
                        obj("title", "【拼团】" + pt.b.product.title, "content", pt.joinNum + "人团，拼团价¥" + pt.price())));
            }
            if (seg.length == 6 && "POST".equals(r.method)) {
                if (pt.status() != 1) throw new ApiServer.Fail(200, "400", "拼团已开始，不能修改");
                setPt(pt, r.data());
                return ok(obj("pt_product_id", pt.id));
            }
            if (seg.length == 6) return ok(obj("pt_product", ptDetail(pt)));
        }
        // The platform build's shop tab: the goods sources (suppliers, independent teams) and its search
        if (r.is("GET", "/api/wfx/wfx/goods-source")) return ok(obj("gs_arr", goodsSources(shopOf(r), r)));
        if (r.is("POST", "/api/wfx/wfx/top-goods-source")) {
            ApiServer.Account a = shopOf(r);
            String source = r.p.get("type") + "/" + r.p.get("id");
            if (!sources(a).contains(source)) throw new ApiServer.Fail(200, "404", "货源不存在");
            List<String> top = toppedSources.get(a.shopId);
            if (top == null) toppedSources.put(a.shopId, top = new ArrayList<>());
            top.remove(source);
            top.add(0, source);
            return ok(obj("id", r.p.get("id")));
        }
        if (r.is("POST", "/api/wfx/wfx/follow/term-shop")) return ok(termShop(r.account(), r.data()));
        if (r.is("GET", "/api/wfx/wfx/follow/goods/search-like")) return ok(searchLike(shopOf(r), r));
        // The user's shops, the settings of a shop opened with a supplier
        if (r.is("GET", "/api/wfx/wfx/vshop/list")) return ok(vshopList(r.account(), r));
        if (r.path.startsWith("/api/wfx/wfx/vshop/v") && seg.length == 6) {
            VShop v = vshops.get(seg[5]);
            if (v == null || v.owner != r.account()) throw new ApiServer.Fail(200, "404", "店铺不存在");
            if ("POST".equals(r.method)) updateVShop(v, r.p);
            return ok(vshopInfo(v));
        }
        // The own shop's settings
        if (r.is("GET", "/api/nova-shop/admin/shop/default-covers")) return ok(new JSONArray(new ArrayList<Object>(covers)));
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
        // A mini-program code: WeChat makes the picture, the server hands on where it is
        if (r.is("POST", "/api/fresh/webapi/third/share_page_code")) {
            r.account();
            String code = r.p.get("page") + "?" + r.p.get("code_param");
            miniCodes.add(code);
            return ok(obj("url", "https://" + r.host + "/wxacode/" + miniCodes.size() + ".png", "page", code));
        }
        if ("GET".equals(r.method) && r.path.matches("/wxacode/[1-9]\\d*\\.png")) {
            int n = Integer.parseInt(seg[2].replace(".png", ""));
            return n <= miniCodes.size() ? qrCode(miniCodes.get(n - 1)) : null;
        }
        return null;
    }

    /** The picture of a mini-program code as WeChat makes it, here a QR code that holds its page and scene (PNG). */
    private static byte[] qrCode(String code) {
        try {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 280, 280);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the user's shops ----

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

    // ---- the shop's products ----

    /** "一键上架": the catalogue products put on sale at the supplier's prices; one already there goes back on sale. */
    private static JSONObject addBatch(ApiServer.Account a, Map<String, String> p) throws ApiServer.Fail {
        if (!a.shopId.equals(p.get("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        int added = 0, failed = 0;
        for (String id : String.valueOf(p.get("product_ids")).split(",")) {
            Catalogue.Product product;
            try {
                product = Catalogue.product(id.trim());
            } catch (ApiServer.Fail f) {
                failed++;
                continue;
            }
            if (!"success".equals(Catalogue.bStatus(a, product.supplierId))) {
                failed++;
                continue;
            }
            BProduct b = inShop(a, product.id);
            if (b == null) {
                b = new BProduct(newId(), a, product);
                b.teamId = p.get("team_id") == null ? "" : p.get("team_id");
                bproducts.put(b.id, b);
                added++;
            } else if (b.published != 1) {
                b.published = 1;
                added++;
            }
        }
        return obj("success_count", added, "fail_count", failed);
    }

    private static String newId() {
        return "bp" + (300000 + ++lastId);
    }

    /** The product of the signed-in user's shop. */
    private static BProduct own(ApiServer.Account a, String id) throws ApiServer.Fail {
        BProduct b = bproducts.get(id);
        if (b == null || b.owner != a) throw new ApiServer.Fail(200, "404", "商品不存在");
        return b;
    }

    /** The shop's products the app asks for (on sale or not, by title, in a category or not, price changed), sorted and paged. */
    private static JSONObject list(ApiServer.Account a, Request r) throws ApiServer.Fail {
        if (!a.shopId.equals(r.p.get("shop_id"))) throw new ApiServer.Fail(200, "403", "无权查看该店铺");
        String published = r.p.get("published"), title = r.p.get("title"), tagId = r.p.get("tag_id");
        boolean notInTag = tagId != null && tagId.endsWith("_not");
        if (notInTag) tagId = tagId.substring(0, tagId.length() - 4);
        boolean priceChange = "1".equals(r.p.get("is_price_change"));
        List<BProduct> found = new ArrayList<>();
        int changed = 0;
        for (BProduct b : bproducts.values()) {
            if (b.owner != a) continue;
            if (b.published == 1 && b.priceChanged()) changed++;
            if (published != null && !published.isEmpty() && !published.equals(String.valueOf(b.published))) continue;
            if (title != null && !title.isEmpty() && !b.product.title.contains(title)) continue;
            if (tagId != null && !tagId.isEmpty() && hasTag(b, tagId) == notInTag) continue;
            if (priceChange && !b.priceChanged()) continue;
            found.add(b);
        }
        JSONObject orderBy = r.p.get("order_by") == null ? null : JSON.parseObject(r.p.get("order_by"));
        sort(found, orderBy == null ? "" : orderBy.getString("item"), orderBy == null ? "desc" : orderBy.getString("order"));
        JSONArray rows = new JSONArray();
        for (BProduct b : page(found, r)) rows.add(row(b));
        return obj("count", found.size(), "count1", changed, "product_arr", rows);
    }

    private static boolean hasTag(BProduct b, String tagId) {
        for (Tag t : b.tags) if (t.id.equals(tagId)) return true;
        return false;
    }

    /** By price or sales as asked; else those on top first (the last topped first), then the newest. */
    private static void sort(List<BProduct> list, final String item, final String order) {
        java.util.Collections.sort(list, new java.util.Comparator<BProduct>() {
            public int compare(BProduct x, BProduct y) {
                int c;
                if ("price".equals(item)) c = Double.compare(number(x.price()), number(y.price()));
                else if ("sell_count".equals(item)) c = Integer.compare(x.product.sellCount, y.product.sellCount);
                else if (x.toppedAt != y.toppedAt) return Long.compare(y.toppedAt, x.toppedAt);
                else c = Integer.compare(x.seq, y.seq);
                return "asc".equals(order) ? c : -c;
            }
        });
    }

    /** A shop product as the list rows read it (ShopProductArr, and a category's CategoryProduct rows). */
    private static JSONObject row(BProduct b) {
        JSONObject o = Catalogue.json(b.product, b.owner);
        JSONArray tagArr = new JSONArray(), names = new JSONArray(), skuArr = new JSONArray();
        for (Tag t : b.tags) {
            tagArr.add(obj("tag_id", t.id, "name", t.name, "b_id", b.owner.shopId));
            names.add(t.name);
        }
        for (Object k : o.getJSONArray("sku_arr")) {
            JSONObject sku = (JSONObject) k;
            Catalogue.Sku s = skuOf(b, sku.getString("sku_id"));
            sku.put("retail_price", b.price(s));
            sku.put("min_pt_price", s.cost);
            sku.put("max_pt_price", b.price(s));
            skuArr.add(obj("bproduct_id", b.id, "bsku_id", b.id + "-" + s.id, "sku_id", s.id, "product_id", b.product.id,
                    "price", b.price(s), "sku", sku));
        }
        long stock = b.stock();
        List<String> ops = new ArrayList<>();
        if (b.published == 1) {
            ops.addAll(java.util.Arrays.asList("edit", "share", b.toppedAt > 0 ? "cancel_top" : "top", "down", "delete"));
        } else {
            ops.addAll(java.util.Arrays.asList("edit", "up", "delete"));
        }
        o.putAll(obj("bproduct_id", b.id, "shop_id", b.owner.shopId, "team_id", b.teamId, "price", b.price(),
                "retail_price", b.price(), "published", b.published, "is_published_shop", b.published,
                "tag_arr", tagArr, "tags", names, "sku_arr", skuArr, "visit", 0,
                "created_at", b.createdAt, "updated_at", b.createdAt,
                "op_info", obj("alert", stock == 0 ? "该商品已售罄" : "", "icon", "", "op", ops)));
        return o;
    }

    private static Catalogue.Sku skuOf(BProduct b, String skuId) {
        for (Catalogue.Sku k : b.product.skus) if (k.id.equals(skuId)) return k;
        throw new IllegalStateException("no sku " + skuId);
    }

    /** The shop product with the catalogue's product as its detail reads it (HttpShopProductBean's b_product). */
    private static JSONObject detail(BProduct b) {
        JSONObject o = row(b);
        JSONObject product = Catalogue.json(b.product, b.owner);
        product.remove("sku_arr"); // the shop's SKUs are the b_product's own
        o.put("product", product);
        return o;
    }

    /**
     * The shop sets a catalogue product at its own prices (each between the supplier's price and the retail
     * price the supplier allows) and in its categories; a product already in the shop is edited.
     */
    private static BProduct set(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        if (d.getString("shop_id") != null && !a.shopId.equals(d.getString("shop_id"))) {
            throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        }
        Catalogue.Product product = Catalogue.product(d.getString("product_id"));
        if (!"success".equals(Catalogue.bStatus(a, product.supplierId))) {
            throw new ApiServer.Fail(200, "400", "has not become b shop");
        }
        Map<String, String> prices = new HashMap<>();
        JSONArray skus = d.getJSONArray("sku_arr");
        for (Object k : skus == null ? new JSONArray() : skus) {
            JSONObject sku = (JSONObject) k;
            Catalogue.Sku s = Catalogue.sku(sku.getString("sku_id"));
            if (s.product != product) throw new ApiServer.Fail(200, "400", "商品规格不存在");
            String price = sku.getString("price");
            if (price == null || !price.trim().matches("\\d+(\\.\\d{1,2})?")) throw new ApiServer.Fail(200, "400", "请输入正确的售价");
            if (number(price) < number(s.cost) || number(price) > number(Catalogue.maxPrice(s))) {
                throw new ApiServer.Fail(200, "400", "售价需在可销售区间内");
            }
            prices.put(s.id, price.trim());
        }
        List<Tag> chosen = new ArrayList<>();
        JSONArray tagArr = d.getJSONArray("tag_arr");
        for (Object t : tagArr == null ? new JSONArray() : tagArr) chosen.add(tag(a, ((JSONObject) t).getString("tag_id")));
        BProduct b = inShop(a, product.id);
        if (b == null) {
            b = new BProduct(newId(), a, product);
            bproducts.put(b.id, b);
        }
        if (d.getString("team_id") != null) b.teamId = d.getString("team_id");
        b.prices.putAll(prices);
        b.seeCosts();
        b.tags.clear();
        b.tags.addAll(chosen);
        return b;
    }

    /** On sale (1) or off the shelf (0), for the products named. */
    private static JSONObject publish(ApiServer.Account a, Map<String, String> p) throws ApiServer.Fail {
        if (!a.shopId.equals(p.get("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        int state = "1".equals(p.get("publish")) ? 1 : 0;
        List<BProduct> chosen = new ArrayList<>();
        for (String id : String.valueOf(p.get("bproduct_ids")).split(",")) chosen.add(own(a, id.trim()));
        for (BProduct b : chosen) {
            b.published = state;
            if (state == 0) b.toppedAt = 0;
        }
        return obj("count", chosen.size());
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- product categories ----

    /** The account whose own shop the request's shop_id names. */
    private static ApiServer.Account shopOf(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        if (!a.shopId.equals(r.p.get("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        return a;
    }

    private static Tag tag(ApiServer.Account a, String id) throws ApiServer.Fail {
        Tag t = id == null ? null : tags.get(id);
        if (t == null || t.owner != a) throw new ApiServer.Fail(200, "404", "分类不存在");
        return t;
    }

    /** A category name: 1 to 10 characters, none other of the shop's bearing it. */
    private static String tagName(ApiServer.Account a, String name, Tag self) throws ApiServer.Fail {
        if (name == null || name.trim().isEmpty() || name.length() > 10) {
            throw new ApiServer.Fail(200, "400", "类别名称必须在1~10个字符之间");
        }
        for (Tag t : tags.values()) {
            if (t.owner == a && t != self && t.name.equals(name)) throw new ApiServer.Fail(200, "400", "分类名称已存在");
        }
        return name;
    }

    /** A new category comes first. */
    private static Tag addTag(ApiServer.Account a, String name) throws ApiServer.Fail {
        Tag t = new Tag("t" + (400000 + ++lastId), a, tagName(a, name, null));
        Map<String, Tag> all = new LinkedHashMap<>(tags);
        tags.clear();
        tags.put(t.id, t);
        tags.putAll(all);
        return t;
    }

    private static JSONArray tagList(ApiServer.Account a) {
        JSONArray out = new JSONArray();
        int position = 0;
        for (Tag t : tags.values()) {
            if (t.owner != a) continue;
            int count = 0;
            for (BProduct b : bproducts.values()) if (b.tags.contains(t)) count++;
            out.add(obj("tag_id", t.id, "name", t.name, "b_id", a.shopId, "bp_count", count, "position", position++,
                    "default_tag", 0));
        }
        return out;
    }

    /** The shop's categories as the batch edit leaves them: in this order, renamed; those left out are deleted. */
    private static JSONObject bulkEdit(ApiServer.Account a, JSONArray edited) throws ApiServer.Fail {
        List<Tag> kept = new ArrayList<>();
        for (Object o : edited == null ? new JSONArray() : edited) {
            JSONObject e = (JSONObject) o;
            Tag t = tag(a, e.getString("tag_id"));
            if (e.getString("name") != null) t.name = tagName(a, e.getString("name"), t);
            kept.add(t);
        }
        Map<String, Tag> others = new LinkedHashMap<>();
        for (Tag t : tags.values()) if (t.owner != a) others.put(t.id, t);
        tags.clear();
        for (Tag t : kept) tags.put(t.id, t);
        tags.putAll(others);
        for (BProduct b : bproducts.values()) if (b.owner == a) b.tags.retainAll(kept);
        return obj("count", kept.size());
    }

    /** Puts the products named in the categories named ("add") or takes them out ("sub"). */
    private static JSONObject editTags(ApiServer.Account a, Map<String, String> p) throws ApiServer.Fail {
        List<BProduct> chosen = new ArrayList<>();
        List<Tag> chosenTags = new ArrayList<>();
        for (String id : String.valueOf(p.get("bproduct_ids")).split(",")) if (!id.trim().isEmpty()) chosen.add(own(a, id.trim()));
        for (String id : String.valueOf(p.get("tag_ids")).split(",")) if (!id.trim().isEmpty()) chosenTags.add(tag(a, id.trim()));
        boolean add = !"sub".equals(p.get("operator"));
        for (BProduct b : chosen) {
            for (Tag t : chosenTags) {
                if (add && !b.tags.contains(t)) b.tags.add(t);
                if (!add) b.tags.remove(t);
            }
        }
        return obj("count", chosen.size());
    }

    // ---- group buys ----

    /** The shop product's group buy not yet ended, or null. */
    private static PtProduct ptOf(BProduct b) {
        for (PtProduct pt : ptProducts.values()) if (pt.b == b && pt.status() != 3) return pt;
        return null;
    }

    /** The shop's group buys in a state (0: all), the newest first. */
    private static JSONObject ptList(ApiServer.Account a, Request r) {
        int status = r.p.get("status") == null ? 0 : Integer.parseInt(r.p.get("status"));
        List<PtProduct> found = new ArrayList<>();
        for (PtProduct pt : ptProducts.values()) {
            if (pt.b.owner == a && (status == 0 || pt.status() == status)) found.add(0, pt);
        }
        JSONArray rows = new JSONArray();
        for (PtProduct pt : page(found, r)) {
            Catalogue.Product p = pt.b.product;
            rows.add(obj("pt_product_id", pt.id, "shop_id", a.shopId, "team_id", pt.teamId, "product_id", pt.b.id,
                    "ori_product_id", p.id, "supplier_id", p.supplierId, "title", p.title,
                    "img", p.images.isEmpty() ? "" : p.images.get(0), "price", pt.price(), "join_num", pt.joinNum,
                    "start_time", pt.start, "end_time", pt.end, "status", pt.status(), "created_at", pt.createdAt,
                    "tuan_list_url", "https://" + r.host + "/pt/" + pt.id + "/tuans"));
        }
        return obj("pt_product_arr", rows);
    }

    /** A group buy of a product on sale in the user's shop, none of it going on or to come. */
    private static PtProduct createPt(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        if (!a.shopId.equals(d.getString("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        BProduct b = inShop(a, d.getString("product_id"));
        if (b == null || b.published != 1) throw new ApiServer.Fail(200, "400", "商品不在店铺中出售");
        if (ptOf(b) != null) throw new ApiServer.Fail(200, "400", "此商品已加入拼团");
        PtProduct pt = new PtProduct("pt" + (500000 + ++lastId), b);
        setPt(pt, d);
        ptProducts.put(pt.id, pt);
        return pt;
    }

    /** The group buy's terms as sent: people 3-100, a time of at most 30 days, each price from the supplier's to the shop's. */
    private static void setPt(PtProduct pt, JSONObject d) throws ApiServer.Fail {
        int joinNum = d.getIntValue("join_num"), buyLimit = d.getIntValue("buy_limit");
        long start = d.getLongValue("start_time"), end = d.getLongValue("end_time");
        if (joinNum < 3 || joinNum > 100) throw new ApiServer.Fail(200, "400", "成团人数仅限3-100人内");
        if (buyLimit < 0 || buyLimit > 20) throw new ApiServer.Fail(200, "400", "限购数量仅限1-20内");
        if (start <= 0 || end <= start) throw new ApiServer.Fail(200, "400", "结束时间不能早于开始时间");
        if (end - start > 30L * 24 * 60 * 60 + 24 * 60 * 60 - 1) throw new ApiServer.Fail(200, "400", "结束时间必须在开始时间以后的30天内");
        Map<String, String> prices = new HashMap<>();
        JSONArray skus = d.getJSONArray("sku_arr");
        for (Object o : skus == null ? new JSONArray() : skus) {
            JSONObject k = (JSONObject) o;
            Catalogue.Sku s = skuOf(pt.b, k.getString("sku_id"));
            String price = k.getString("price");
            if (price == null || number(price) < number(s.cost) || number(price) > number(pt.b.price(s))) {
                throw new ApiServer.Fail(200, "400", "拼团价需在可设置区间内");
            }
            prices.put(s.id, price);
        }
        if (prices.size() != pt.b.product.skus.size()) throw new ApiServer.Fail(200, "400", "拼团价不能为空");
        pt.prices.clear();
        pt.prices.putAll(prices);
        pt.joinNum = joinNum;
        pt.buyLimit = buyLimit;
        pt.start = start;
        pt.end = end;
        pt.firstDiscount = d.getFloatValue("first_discount");
        pt.reminder = d.getString("succ_reminder");
        pt.qrCode = d.getString("succ_qr_code");
        if (d.getString("team_id") != null) pt.teamId = d.getString("team_id");
    }

    /** The group buy as its detail page reads it (PTProductDetailBean). */
    private static JSONObject ptDetail(PtProduct pt) {
        JSONObject product = Catalogue.json(pt.b.product, pt.b.owner);
        product.remove("sku_arr");
        JSONArray skus = new JSONArray();
        for (Object k : row(pt.b).getJSONArray("sku_arr")) {
            JSONObject sku = ((JSONObject) k).getJSONObject("sku");
            skus.add(obj("price", pt.prices.get(sku.getString("sku_id")), "sku", sku));
        }
        return obj("pt_product_id", pt.id, "product", product, "sku_arr", skus, "join_num", pt.joinNum,
                "buy_limit", pt.buyLimit, "start_time", pt.start, "end_time", pt.end, "first_discount", pt.firstDiscount,
                "succ_reminder", pt.reminder, "succ_qr_code", pt.qrCode, "status", pt.status());
    }

    // ---- goods sources ----

    /** The shop's goods sources ("supplier/id", "indep_team/id"), those put on top first. */
    private static List<String> sources(ApiServer.Account a) {
        List<String> all = new ArrayList<>();
        for (Catalogue.Supplier s : Catalogue.suppliersOf(a)) all.add("supplier/" + s.id);
        for (String teamId : Teams.teamsOfShop(a.shopId)) {
            if ("independent".equals(Teams.field(teamId, "type"))) all.add("indep_team/" + teamId);
        }
        List<String> top = toppedSources.get(a.shopId);
        List<String> out = new ArrayList<>();
        for (String t : top == null ? new ArrayList<String>() : top) if (all.contains(t)) out.add(t);
        for (String t : all) if (!out.contains(t)) out.add(t);
        return out;
    }

    /** Each source with its newest products (p_limit), its teams the shop is in, and its share. */
    private static JSONArray goodsSources(ApiServer.Account a, Request r) {
        JSONObject pLimit = r.p.get("p_limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("p_limit"));
        int products = pLimit.containsKey("limit") ? pLimit.getIntValue("limit") : 3;
        List<String> all = sources(a);
        JSONObject gsLimit = r.p.get("gs_limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("gs_limit"));
        int offset = gsLimit.getIntValue("offset"), size = gsLimit.containsKey("limit") ? gsLimit.getIntValue("limit") : all.size();
        JSONArray rows = new JSONArray();
        for (String source : all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))) {
            String type = source.substring(0, source.indexOf('/')), id = source.substring(source.indexOf('/') + 1);
            JSONArray goods = new JSONArray(), teams = new JSONArray();
            String title, logo;
            if (type.equals("supplier")) {
                Catalogue.Supplier s = Catalogue.supplier(id);
                title = s.title;
                logo = s.logo;
                for (Catalogue.Product p : Catalogue.productsOf(id)) {
                    if (goods.size() == products) break;
                    goods.add(obj("product_id", p.id, "team_id", "", "product_img", p.images.isEmpty() ? "" : p.images.get(0),
                            "max_retail_price", p.price, "retail_price", p.price, "vip_price", p.cost));
                }
                if (id.equals(ApiServer.SUPPLIER_ID)) { // the teams of Teams are the app's supplier's
                    for (String teamId : Teams.teamsOfShop(a.shopId)) {
                        if (!"independent".equals(Teams.field(teamId, "type"))) {
                            teams.add(obj("id", teamId, "team_name", Teams.name(teamId)));
                        }
                    }
                }
            } else {
                title = Teams.name(id);
                logo = Teams.avatar(id);
            }
            rows.add(obj("id", id, "type", type, "title", title, "logo", logo, "credit_level", 0, "products", goods,
                    "supplier_teams", teams, "share_title", title, "share_desc", "来看看" + title + "的好货",
                    "share_url", "https://" + r.host + (type.equals("supplier") ? "/supplier/sindex/" : "/team/") + id));
        }
        return rows;
    }

    /** The shop stops selling for the supplier: refused while it is in one of the supplier's teams. */
    private static JSONObject termShop(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        String supplierId = d.getString("supplier_id");
        if (!a.shopId.equals(d.getString("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作该店铺");
        if (!sources(a).contains("supplier/" + supplierId)) throw new ApiServer.Fail(200, "404", "未与该供应商合作");
        if (ApiServer.SUPPLIER_ID.equals(supplierId)) {
            for (String teamId : Teams.teamsOfShop(a.shopId)) {
                if (!"independent".equals(Teams.field(teamId, "type"))) throw new ApiServer.Fail(200, "400", "请先退出该供应商的团队");
            }
        }
        Catalogue.standing(a, supplierId, "cancel");
        return obj("supplier_id", supplierId);
    }

    /** The shop's products on sale whose title holds the words, and the sources' products that do, each part paged. */
    private static JSONObject searchLike(ApiServer.Account a, Request r) {
        String title = r.p.get("title") == null ? "" : r.p.get("title");
        List<Object> sale = new ArrayList<>();
        for (BProduct b : bproducts.values()) {
            if (b.owner == a && b.published == 1 && b.product.title.contains(title)) sale.add(row(b));
        }
        List<Object> suppliers = new ArrayList<>();
        for (Catalogue.Supplier s : Catalogue.suppliersOf(a)) {
            JSONArray goods = new JSONArray();
            for (Catalogue.Product p : Catalogue.productsOf(s.id)) if (p.title.contains(title)) goods.add(Catalogue.json(p, a));
            if (!goods.isEmpty()) {
                suppliers.add(obj("supplier_id", s.id, "supplier_title", s.title, "product_arr", goods));
            }
        }
        return obj("sale", obj("count", sale.size(), "product_arr", pageOf(sale, r.p.get("sale_limit"))),
                "goods_source", obj("count", suppliers.size(), "supplier_arr", pageOf(suppliers, r.p.get("goods_limit"))));
    }

    private static JSONArray pageOf(List<Object> all, String limit) {
        JSONObject l = limit == null ? new JSONObject() : JSON.parseObject(limit);
        int offset = l.getIntValue("offset"), size = l.containsKey("limit") ? l.getIntValue("limit") : all.size();
        return new JSONArray(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
    }

    // ---- shop settings ----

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

    private static JSONObject vshopInfo(VShop v) {
        return obj("b_id", v.owner.shopId, "supplier_id", v.supplierId, "passport_id", v.owner.passportId,
                "title", v.title, "desc", v.desc, "pic_path", v.picPath, "shop_banner", v.banner,
                "shop_url_rule", shopUrlRule(), "product_url_rule", "https://{DOMAIN}/i/{B_PRODUCT_ID}/{PRODUCT_ID}",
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
        if (unionid == null || WeChatApi.byUnionid(unionid) == null) throw new ApiServer.Fail(200, "400", "缺少微信授权");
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
