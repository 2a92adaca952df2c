// Part of the stand-in API server (see ApiServer): the supplier's catalogue (products, SKUs, stock, categories, brands, the supplier's profile), search, product detail, forwarding.
// The catalogue is what the suppliers keep in their own back office: tests give it through the public static input
// methods below (supplier, category, brand, product ... sku). What a user does with it (follows, applications,
// forwards, temporary products, the products each has seen) is kept here as the app sends it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.ApiServer.arr;
import static server.ApiServer.obj;
import static server.ApiServer.ok;

public class Catalogue {
    private static int lastId;
    private static final Map<String, Supplier> suppliers = new LinkedHashMap<>();
    private static final Map<String, Category> categories = new LinkedHashMap<>();
    private static final Map<String, Tag> tags = new LinkedHashMap<>();
    private static final Map<String, Brand> brands = new LinkedHashMap<>();
    private static final Map<String, Product> products = new LinkedHashMap<>();
    private static final Map<String, Sku> skus = new HashMap<>();
    /** The b_status of each shop with each supplier but the app's own (that one is the account's bStatus). */
    private static final Map<String, String> follows = new HashMap<>();
    private static final Map<String, Prestore> prestores = new LinkedHashMap<>();
    private static final Map<String, TmpProduct> tmpProducts = new HashMap<>();
    private static final List<JSONObject> forwards = new ArrayList<>();
    /** The products each shop has opened (a product is new to a shop until it opens it). */
    private static final Map<String, Set<String>> seen = new HashMap<>();

    /** A supplier's profile, as its home page shows it. */
    public static class Supplier {
        public final String id;
        public String title, logo = "", banner = "", desc = "", phone = "", qq = "", location = "", bulletin = "";
        /** Scores out of 5: service, description, delivery. */
        public String serviceRate = "5.0", descRate = "5.0", deliverRate = "5.0";
        /** The supplier's official team, where its own posts are kept (Posts); null: "9" + its id. */
        public String officialTeamId;
        /** Its certification as its home page shows it ("" for none), and its credit level (0-5). */
        public String authName = "";
        public int creditLevel;
        /** 1: its distributors have pre-store (预存) accounts with it. */
        public int prestoreOpen;

        Supplier(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** A supplier's group of product categories (tags); the goods tab's menu lists the tags of the first one. */
    public static class Category {
        public final String id, supplierId, name;
        final List<Tag> tags = new ArrayList<>();

        Category(String id, String supplierId, String name) {
            this.id = id;
            this.supplierId = supplierId;
            this.name = name;
        }
    }

    public static class Tag {
        public final String id, name, categoryId;

        Tag(String id, String name, String categoryId) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
        }
    }

    public static class Brand {
        public final String id, supplierId, name;
        public String logo = "", desc = "";

        Brand(String id, String supplierId, String name) {
            this.id = id;
            this.supplierId = supplierId;
            this.name = name;
        }
    }

    /** A supplier's product: price is the retail price, cost the supplier's price to its distributors. */
    public static class Product {
        public final String id, supplierId, title, price, cost;
        public final List<String> images = new ArrayList<>();
        public final List<Sku> skus = new ArrayList<>();
        public String tagId, brandId, marketPrice, body = "";
        public int sellCount, forwardCount;
        final long createdAt = System.currentTimeMillis() / 1000;
        /** Order of putting on sale, the tie-break of createdAt. */
        final int seq = ++lastId;

        Product(String id, String supplierId, String title, String price, String cost) {
            this.id = id;
            this.supplierId = supplierId;
            this.title = title;
            this.price = price;
            this.cost = cost;
            this.marketPrice = price;
        }

        public Product image(String url) {
            images.add(url);
            return this;
        }

        public Product category(Tag category) {
            this.tagId = category.id;
            return this;
        }

        public Product brand(Brand brand) {
            this.brandId = brand.id;
            return this;
        }

        /** The market (suggested) price; distributors may sell up to it. */
        public Product market(String price) {
            this.marketPrice = price;
            return this;
        }

        public Product body(String body) {
            this.body = body;
            return this;
        }

        /** Adds a SKU; option is its spec (e.g. "红色" or "红色/M"), stock below 0 means unlimited. */
        public Product sku(String option, String price, String cost, long stock) {
            Sku s = new Sku("s" + ++lastId, this, option, price, cost, stock);
            skus.add(s);
            Catalogue.skus.put(s.id, s);
            return this;
        }

        /** A single SKU without options at the product's price and cost. */
        public Product stock(long stock) {
            return sku(null, price, cost, stock);
        }

        /** The SKU with the option, or the first. */
        public Sku sku(String option) {
            for (Sku s : skus) if (option == null || option.equals(s.option)) return s;
            throw new IllegalArgumentException("no sku " + option + " of " + title);
        }

        long stock() {
            long n = 0;
            for (Sku s : skus) {
                if (s.stock < 0) return -1;
                n += s.stock;
            }
            return n;
        }
    }

    public static class Sku {
        public final String id, option, price, cost;
        public final Product product;
        /** Below 0: unlimited. */
        public long stock;
        public int sellCount;

        Sku(String id, Product product, String option, String price, String cost, long stock) {
            this.id = id;
            this.product = product;
            this.option = option;
            this.price = price;
            this.cost = cost;
            this.stock = stock;
        }
    }

    /** A supplier's pre-store (预存) plan: money or a number of pieces paid ahead, spent on its products. */
    public static class Prestore {
        public final String id, supplierId, name, type;
        public final List<Product> products = new ArrayList<>();

        Prestore(String id, String supplierId, String name, String type) {
            this.id = id;
            this.supplierId = supplierId;
            this.name = name;
            this.type = type;
        }
    }

    /** A product a shop forwards at its own prices (a temporary product). */
    public static class TmpProduct {
        public final String id, shopId, teamId, desc;
        public final Product product;
        /** The shop's price of each SKU. */
        public final Map<String, String> prices = new LinkedHashMap<>();
        /** The times it was forwarded (wfx/forward). */
        public int forwarded;

        TmpProduct(String id, String shopId, Product product, String teamId, String desc) {
            this.id = id;
            this.shopId = shopId;
            this.product = product;
            this.teamId = teamId;
            this.desc = desc;
        }
    }

    // ---- input: what the suppliers keep in their back office ----

    /** The app's own supplier's profile. */
    public static synchronized Supplier supplier() {
        return supplier(ApiServer.SUPPLIER_ID);
    }

    /** The supplier's profile (made on first use; the app's own supplier is ApiServer.SUPPLIER_ID). */
    public static synchronized Supplier supplier(String id) {
        if (!suppliers.containsKey(id)) {
            suppliers.put(id, new Supplier(id, ApiServer.SUPPLIER_ID.equals(id) ? ApiServer.SUPPLIER_TITLE : "供货商" + id));
        }
        return suppliers.get(id);
    }

    /** A product category of the app's own supplier: a tag in its category list, as the goods tab's menu shows it. */
    public static synchronized Tag category(String name) {
        return category(ApiServer.SUPPLIER_ID, name);
    }

    public static synchronized Tag category(String supplierId, String name) {
        Category group = null;
        for (Category c : categories.values()) if (c.supplierId.equals(supplierId)) group = group == null ? c : group;
        if (group == null) {
            group = new Category("c" + ++lastId, supplier(supplierId).id, "商品分类");
            categories.put(group.id, group);
        }
        Tag t = new Tag("t" + ++lastId, name, group.id);
        group.tags.add(t);
        tags.put(t.id, t);
        return t;
    }

    public static synchronized Brand brand(String name) {
        return brand(ApiServer.SUPPLIER_ID, name);
    }

    public static synchronized Brand brand(String supplierId, String name) {
        Brand b = new Brand("b" + ++lastId, supplier(supplierId).id, name);
        brands.put(b.id, b);
        return b;
    }

    /** Puts a product of the app's own supplier on sale; give it SKUs (sku or stock), images, a category, a brand. */
    public static synchronized Product product(String title, String price, String cost) {
        return product(ApiServer.SUPPLIER_ID, title, price, cost);
    }

    public static synchronized Product product(String supplierId, String title, String price, String cost) {
        Product p = new Product(String.valueOf(10000 + ++lastId), supplier(supplierId).id, title, price, cost);
        products.put(p.id, p);
        return p;
    }

    /** A pre-store plan of the app's own supplier; type "money" or "num"; the products it may buy. */
    public static synchronized Prestore prestore(String name, String type, Product... goods) {
        Prestore p = new Prestore("ps" + ++lastId, ApiServer.SUPPLIER_ID, name, type);
        p.products.addAll(Arrays.asList(goods));
        prestores.put(p.id, p);
        return p;
    }

    /** The supplier sets the user's standing with it (b_status "success", "forbid", "cancel"; null: none). */
    public static synchronized void setStatus(String mobile, String supplierId, String bStatus) {
        standing(ApiServer.account(mobile), supplierId, bStatus);
    }

    /** The user's standing with the supplier (b_status), or null for none. */
    public static synchronized String status(String mobile, String supplierId) {
        return bStatus(ApiServer.account(mobile), supplierId);
    }

    // ---- for the other areas of the server ----

    /** The suppliers the account distributes for (b_status "success"), the app's own first. */
    static synchronized List<Supplier> suppliersOf(ApiServer.Account a) {
        List<Supplier> out = new ArrayList<>();
        if ("success".equals(a.bStatus)) out.add(supplier(ApiServer.SUPPLIER_ID));
        for (Supplier s : suppliers.values()) {
            if (!s.id.equals(ApiServer.SUPPLIER_ID) && "success".equals(bStatus(a, s.id))) out.add(s);
        }
        return out;
    }

    /** The supplier's products, the newest first. */
    static synchronized List<Product> productsOf(String supplierId) {
        List<Product> out = new ArrayList<>();
        for (Product p : products.values()) if (p.supplierId.equals(supplierId)) out.add(0, p);
        return out;
    }

    /** The account's standing with the supplier changes (b_status), as the supplier's back office keeps it. */
    static synchronized void standing(ApiServer.Account a, String supplierId, String bStatus) {
        if (ApiServer.SUPPLIER_ID.equals(supplierId)) a.bStatus = bStatus;
        else if (bStatus == null) follows.remove(a.shopId + "/" + supplierId);
        else follows.put(a.shopId + "/" + supplierId, bStatus);
    }

    static Prestore prestore(String id) {
        return prestores.get(id);
    }


    static Product product(String id) throws ApiServer.Fail {
        Product p = products.get(id);
        if (p == null) throw new ApiServer.Fail(200, "404", "商品不存在");
        return p;
    }

    static Sku sku(String id) throws ApiServer.Fail {
        Sku s = skus.get(id);
        if (s == null) throw new ApiServer.Fail(200, "404", "商品规格不存在");
        return s;
    }

    /** Sells n of the SKU: its stock goes down (refused when short), its and its product's sales go up. */
    static synchronized void sell(String skuId, int n) throws ApiServer.Fail {
        Sku s = sku(skuId);
        if (s.stock >= 0 && s.stock < n) throw new ApiServer.Fail(200, "30001", "库存不足");
        if (s.stock >= 0) s.stock -= n;
        s.sellCount += n;
        s.product.sellCount += n;
    }

    /** The temporary products the account's shop made, oldest first. */
    public static synchronized List<TmpProduct> tmpProducts(String mobile) {
        List<TmpProduct> out = new ArrayList<>();
        for (TmpProduct t : tmpProducts.values()) if (t.shopId.equals(ApiServer.account(mobile).shopId)) out.add(t);
        return out;
    }

    /** The records of what the account's shop shared (owner_type, owner_id, platform, from_type, from_id, f_type, f_id, created_at). */
    public static synchronized List<JSONObject> forwards(String mobile) {
        return forwards(ApiServer.account(mobile));
    }

    static synchronized List<JSONObject> forwards(ApiServer.Account a) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : forwards) if (a.shopId.equals(f.getString("owner_id"))) out.add(f);
        return out;
    }

    /** The account's b_status with the supplier: "success" (distributor), "apply", "forbid", "cancel", or null. */
    static String bStatus(ApiServer.Account a, String supplierId) {
        if (ApiServer.SUPPLIER_ID.equals(supplierId)) return a.bStatus;
        String status = follows.get(a.shopId + "/" + supplierId);
        return status != null ? status : a.follows.contains(supplierId) ? "success" : null;
    }

    /** The product as the app's product beans read it (Product_Arr in lists, ProductBean in detail). */
    static JSONObject json(Product p, ApiServer.Account a) {
        JSONArray photos = new JSONArray(), skuArr = new JSONArray(), tagArr = new JSONArray();
        for (String url : p.images) photos.add(obj("url", url));
        String min = null, max = null;
        for (Sku s : p.skus) {
            String[] options = s.option == null ? new String[0] : s.option.split("/");
            JSONObject o = obj("sku_id", s.id, "product_id", p.id, "supplier_id", p.supplierId,
                    "price", s.price, "retail_price", s.price, "vip_price", s.cost,
                    "min_retail_price", s.cost, "max_retail_price", maxPrice(s), "min_pt_price", s.price, "max_pt_price", s.price,
                    "quantity", Math.max(s.stock, 0), "quantity_setting", s.stock < 0 ? 0 : 1, "sell_count", s.sellCount,
                    "img_url", p.images.isEmpty() ? "" : p.images.get(0));
            for (int i = 0; i < options.length && i < 4; i++) o.put("option" + (i + 1), options[i]);
            skuArr.add(o);
            if (min == null || compare(s.price, min) < 0) min = s.price;
            if (max == null || compare(s.price, max) > 0) max = s.price;
        }
        Tag t = p.tagId == null ? null : tags.get(p.tagId);
        if (t != null) tagArr.add(obj("tag_id", t.id, "name", t.name));
        Brand b = p.brandId == null ? null : brands.get(p.brandId);
        long stock = p.stock();
        return obj("product_id", p.id, "supplier_id", p.supplierId, "supplier_title", supplier(p.supplierId).title,
                "supplier_info", obj("supplier_title", supplier(p.supplierId).title),
                "title", p.title, "img", p.images.isEmpty() ? "" : p.images.get(0), "photo_arr", photos,
                "price", p.price, "retail_price", p.price, "vip_price", p.cost, "suggested_price", p.marketPrice,
                "min_retail_price", min == null ? p.price : min, "max_retail_price", max == null ? p.price : max,
                "quantity", Math.max(stock, 0), "quantity_setting", stock < 0 ? 0 : 1,
                "sell_count", p.sellCount, "forward_count", p.forwardCount,
                "brand", b == null ? "" : b.name, "brand_id", b == null ? "" : b.id, "tag_arr", tagArr,
                "product_option_arr", p.skus.isEmpty() || p.skus.get(0).option == null ? arr() : arr(obj("name", "规格", "position", 0)),
                "sku_arr", skuArr, "body_html", p.body, "yl_body", p.body, "published", 1,
                "created_at", p.createdAt, "updated_at", p.createdAt,
                "is_new", a != null && isNew(a, p) ? 1 : 0, "is_published_shop", a != null && onSale(a, p) ? 1 : 0);
    }

    /** A distributor sells a SKU between its cost and the higher of its price and the product's market price. */
    static String maxPrice(Sku s) {
        return compare(s.price, s.product.marketPrice) >= 0 ? s.price : s.product.marketPrice;
    }

    /** Whether the product stands on sale in the account's shop. */
    private static boolean onSale(ApiServer.Account a, Product p) {
        Shops.BProduct b = Shops.inShop(a, p.id);
        return b != null && b.published == 1;
    }

    private static boolean isNew(ApiServer.Account a, Product p) {
        Set<String> s = seen.get(a.shopId);
        return s == null || !s.contains(p.id);
    }

    private static int compare(String x, String y) {
        return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
    }

    // ---- the endpoints ----

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        if (r.is("GET", "/api/supplier/supplier/product/list")) return ok(list(r));
        if (r.method.equals("GET") && r.path.matches("/api/supplier/supplier/[^/]+/product-category")) {
            return ok(productCategories(r.seg[4]));
        }
        if (r.is("GET", "/api/supplier/supplier/special")) return ok(brandTopics(r));
        if (r.method.equals("GET") && r.path.matches("/api/supplier/supplier/[^/]+") && !r.seg[4].equals("product")) {
            return ok(supplierInfo(r, r.seg[4]));
        }
        if (r.method.equals("GET") && r.path.matches("/api/team/club/team/official/[^/]*")) return ok(officialTeam(r));
        if (r.is("POST", "/api/manager/supplierauth/info")) return ok(authInfo(r));
        if (r.is("POST", "/api/wfx/wfx/follow/apply-shop")) return ok(applyShop(r));
        if (r.is("GET", "/api/serv/serv/global/search")) return ok(globalSearch(r));
        if (r.is("GET", "/api/wfx/wfx/follow/onsale")) return ok(onSale(r));
        if (r.is("GET", "/api/wfx/wfx/follow/info")) return ok(followInfo(r.account(), r.p.get("supplier_id")));
        if (r.method.equals("GET") && r.path.matches("/api/supplier/supplier/product/[^/]+")) return ok(detail(r, r.seg[5]));
        if (r.is("POST", "/api/wfx/wfx/tmp-product")) return ok(createTmpProduct(r));
        if (r.method.equals("GET") && r.path.matches("/api/wfx/wfx/tmp-product/[^/]+")) return ok(tmpProductDetail(r, r.seg[5]));
        if (r.is("POST", "/api/wfx/wfx/forward")) return ok(forward(r));
        if (r.path.equals("/api/serv/serv/forwards") && (r.method.equals("POST") || r.p.containsKey("data"))) {
            return ok(forwardRecord(r)); // a share's record comes as a POST, a post's as a GET with its data
        }
        return null;
    }

    /** Products of the suppliers, filtered by what the app sends, sorted and paged. */
    private static synchronized JSONObject list(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String supplierId = r.p.get("supplier_id"), title = r.p.get("title"), source = r.p.get("fromsource");
        JSONArray tagIds = JSON.parseArray(r.p.get("tag_id_arr"));
        // team scope (f's Teams): "team" lists the team's goods (top first), by team category and supplier; a
        // product_selection list marks the ones the team picked
        String teamId = r.p.get("team_id");
        List<String> picked = teamId == null || teamId.isEmpty() ? null : Teams.picked(teamId);
        JSONArray tpTags = JSON.parseArray(r.p.get("tp_tag_id_arr")), tpSuppliers = JSON.parseArray(r.p.get("tp_supplier_id_arr"));
        List<Product> found = new ArrayList<>();
        for (Product p : "team".equals(source) ? teamGoods(picked) : products.values()) {
            if ("team".equals(source) && tpTags != null && !tpTags.isEmpty() && !hasAny(Teams.productTags(teamId, p.id), tpTags)) continue;
            if ("team".equals(source) && tpSuppliers != null && !tpSuppliers.isEmpty() && !tpSuppliers.contains(p.supplierId)) continue;
            if (supplierId != null && !supplierId.isEmpty() && !supplierId.equals(p.supplierId)) continue;
            if (title != null && !title.isEmpty() && !p.title.contains(title)) continue;
            if (tagIds != null && !tagIds.isEmpty() && !tagIds.contains(p.tagId)) continue;
            if ("special".equals(source) && !String.valueOf(r.p.get("special_id")).equals(p.brandId)) continue;
            if ("prestore".equals(source) && (prestore(r.p.get("prestore_id")) == null || !prestore(r.p.get("prestore_id")).products.contains(p))) continue;
            found.add(p);
        }
        JSONObject orderBy = r.p.get("order_by") == null ? null : JSON.parseObject(r.p.get("order_by"));
        if (!"team".equals(source) || orderBy != null) {
            sort(found, orderBy == null ? "" : orderBy.getString("item"), orderBy == null ? "" : orderBy.getString("order"));
        }
        JSONObject limit = r.p.get("limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("limit"));
        int offset = limit.getIntValue("offset"), size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        int fresh = 0;
        for (int i = 0; i < found.size(); i++) {
            if (i >= offset && i < offset + size && picked != null) {
                JSONObject o = json(found.get(i), a);
                o.put("team_id", teamId);
                o.put("is_selected", picked.contains(found.get(i).id) ? 1 : 0);
                o.put("tp_tag_arr", Teams.productTags(teamId, found.get(i).id));
                o.put("has_auth", "success".equals(bStatus(a, found.get(i).supplierId)) ? 1 : 0);
                page.add(o);
            } else if (i >= offset && i < offset + size) page.add(json(found.get(i), a));
            if (isNew(a, found.get(i))) fresh++;
        }
        String status = bStatus(a, supplierId == null || supplierId.isEmpty() ? ApiServer.SUPPLIER_ID : supplierId);
        return obj("count", found.size(), "count1", fresh, "product_arr", page, "b_status", status == null ? "" : status,
                "is_bshop", "success".equals(status) ? 1 : 0);
    }

    /** The team's goods, in the team's order. */
    private static List<Product> teamGoods(List<String> picked) {
        List<Product> list = new ArrayList<>();
        for (String id : picked) if (products.containsKey(id)) list.add(products.get(id));
        return list;
    }

    private static boolean hasAny(JSONArray tags, JSONArray tagIds) {
        for (Object t : tags) if (tagIds.contains(((JSONObject) t).getString("tag_id"))) return true;
        return false;
    }

    /** item: sell_count, created_at or price (the retail price); none: newest first. */
    private static void sort(List<Product> list, String item, String order) {
        Comparator<Product> by;
        if ("updated_at".equals(item)) item = "created_at"; // a product is not changed after it is put on sale
        if ("sell_count".equals(item)) {
            by = new Comparator<Product>() {
                public int compare(Product x, Product y) {
                    return Integer.compare(x.sellCount, y.sellCount);
                }
            };
        } else if ("price".equals(item)) {
            by = new Comparator<Product>() {
                public int compare(Product x, Product y) {
                    return Catalogue.compare(x.price, y.price);
                }
            };
        } else {
            by = new Comparator<Product>() {
                public int compare(Product x, Product y) {
                    return x.createdAt != y.createdAt ? Long.compare(x.createdAt, y.createdAt) : Integer.compare(x.seq, y.seq);
                }
            };
            if (item == null || item.isEmpty()) order = "desc";
        }
        Collections.sort(list, "asc".equals(order) ? by : Collections.reverseOrder(by));
    }

    /** One product with its page's URL; read_new_product=1 marks it seen by the shop. */
    private static synchronized JSONObject detail(Request r, String id) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Product p = product(id);
        if ("1".equals(r.p.get("read_new_product"))) {
            if (!seen.containsKey(a.shopId)) seen.put(a.shopId, new HashSet<String>());
            seen.get(a.shopId).add(p.id);
        }
        JSONObject o = json(p, a);
        o.put("url", "https://" + r.host + "/apps/show/" + p.id);
        return obj("product", o, "supplier", supplierJson(supplier(p.supplierId)));
    }

    /** A temporary product of the shop's own prices, each between the SKU's cost and its highest price. */
    private static synchronized JSONObject createTmpProduct(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        JSONObject d = r.data();
        Product p = product(d.getString("product_id"));
        JSONArray arr = d.getJSONArray("sku_arr");
        if (arr == null || arr.isEmpty()) throw new ApiServer.Fail(200, "400", "请设置商品价格");
        TmpProduct t = new TmpProduct("tp" + ++lastId, a.shopId, p, d.getString("team_id"), d.getString("desc"));
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Sku s = sku(o.getString("sku_id"));
            String price = o.getString("c_price");
            if (s.product != p) throw new ApiServer.Fail(200, "400", "商品规格不存在");
            if (price == null || !price.matches("\\d+(\\.\\d+)?")) throw new ApiServer.Fail(200, "400", "价格格式不正确");
            if (compare(price, s.cost) < 0) throw new ApiServer.Fail(200, "30010", "售价不能低于成本价");
            if (compare(price, maxPrice(s)) > 0) throw new ApiServer.Fail(200, "30011", "售价不能高于最高零售价");
            t.prices.put(s.id, price);
        }
        tmpProducts.put(t.id, t);
        String url = "https://" + r.host + "/apps/show/" + p.id + "/tmp_id/" + t.id;
        return obj("tmp_id", t.id, "url", url, "short_url", url);
    }

    /** A temporary product as its page and the forward's detail read it: the product at the shop's prices. */
    private static synchronized JSONObject tmpProductDetail(Request r, String id) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        TmpProduct t = tmpProducts.get(id);
        if (t == null) throw new ApiServer.Fail(200, "404", "转发的商品不存在");
        JSONObject o = json(t.product, a);
        String min = null;
        for (Object x : o.getJSONArray("sku_arr")) {
            JSONObject sku = (JSONObject) x;
            String price = t.prices.get(sku.getString("sku_id"));
            if (price == null) continue;
            sku.put("retail_price", price);
            sku.put("price", price);
            if (min == null || compare(price, min) < 0) min = price;
        }
        if (min != null) o.put("retail_price", min);
        o.put("yl_desc", t.desc);
        String url = "https://" + r.host + "/apps/show/" + t.product.id + "/tmp_id/" + t.id;
        return obj("tmp_product_id", t.id, "product_id", t.product.id, "url", url, "short_url", url, "product", o);
    }

    /** The shop forwards its temporary product: the product's forward count goes up. */
    private static synchronized JSONObject forward(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        JSONObject d = r.data();
        TmpProduct t = tmpProducts.get(d.getString("tmp_product_id"));
        if (t == null || !t.shopId.equals(a.shopId)) throw new ApiServer.Fail(200, "404", "转发的商品不存在");
        t.forwarded++;
        t.product.forwardCount++;
        return obj("tmp_product_id", t.id, "forward_count", t.product.forwardCount);
    }

    /** A record of something the shop shared on a platform. */
    private static synchronized JSONObject forwardRecord(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        JSONObject d = r.data();
        if (!a.shopId.equals(d.getString("owner_id"))) throw new ApiServer.Fail(200, "403", "无权操作");
        JSONObject f = obj("id", "f" + ++lastId, "owner_type", d.getString("owner_type"), "owner_id", a.shopId,
                "platform", d.getString("platform"), "from_type", d.getString("from_type"), "from_id", d.getString("from_id"),
                "f_type", d.getString("f_type"), "f_id", d.getString("f_id"), "created_at", System.currentTimeMillis() / 1000);
        forwards.add(f);
        return f;
    }

    static String officialTeamId(Supplier s) {
        return s.officialTeamId != null ? s.officialTeamId : "9" + s.id;
    }

    /** A supplier's home page: its profile, official team, counts and rating. */
    private static synchronized JSONObject supplierInfo(Request r, String id) throws ApiServer.Fail {
        r.account();
        if (!suppliers.containsKey(id) && !ApiServer.SUPPLIER_ID.equals(id)) throw new ApiServer.Fail(200, "404", "供应商不存在");
        Supplier s = supplier(id);
        int distributors = 0;
        for (String key : follows.keySet()) if (key.endsWith("/" + id) && "success".equals(follows.get(key))) distributors++;
        return supplierJson(s).fluentPut("follow_count", distributors).fluentPut("bshop_count", distributors)
                .fluentPut("url", "https://" + r.host + "/apps/sindex/id/" + s.id);
    }

    /** The supplier's official team as the team info of its home page: team, supplier, goods link, its distributors' menu, posts. */
    private static synchronized JSONObject officialTeam(Request r) throws ApiServer.Fail {
        r.account();
        String teamId = r.seg.length > 6 ? r.seg[6] : "";
        Supplier s = null;
        for (Supplier x : suppliers.values()) if (officialTeamId(x).equals(teamId)) s = x;
        if (s == null) throw new ApiServer.Fail(200, "404", "团队不存在");
        JSONArray buttons = new JSONArray();
        buttons.add(obj("name", "全部商品", "action_type", "native", "action_param", "ylwfx:allgoods:supplier_id=" + s.id));
        if (!s.phone.isEmpty()) {
            buttons.add(obj("name", "联系供应商", "action_type", "service", "action_param", "service:telphone:telphone=" + s.phone));
        }
        String title = s.title + "的店铺";
        return obj("team", obj("id", teamId, "team_id", teamId, "team_name", s.title, "team_avatar", s.logo,
                        "team_background", s.banner, "team_description", s.desc, "supplier_id", s.id, "type", "official"),
                "supplier", supplierJson(s).fluentPut("source", "supplier_home")
                        .fluentPut("default_share", obj("share_title", title, "share_desc", s.desc)),
                "products_url", obj("link", "ylwfx:allgoods:supplier_id=" + s.id, "action_type", "native"),
                "url", "https://" + r.host + "/apps/sindex/id/" + s.id, "posts_num", Posts.count(teamId),
                "menubar", obj("button", buttons));
    }

    private static synchronized JSONObject authInfo(Request r) throws ApiServer.Fail {
        r.account();
        Supplier s = supplier(r.p.get("supplier_id"));
        return obj("type", s.authName.isEmpty() ? "" : "enterprise", "credit_level", String.valueOf(s.creditLevel),
                "auth_info", s.authName.isEmpty() ? null : obj("name", s.authName, "color", "#4481eb", "icon", ""));
    }

    /** The user applies to distribute for the supplier; a blocked one is refused, the others become distributors. */
    private static synchronized JSONObject applyShop(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        JSONObject d = r.data();
        String supplierId = d.getString("supplier_id");
        if (!a.shopId.equals(d.getString("shop_id"))) throw new ApiServer.Fail(200, "403", "无权操作");
        if (!suppliers.containsKey(supplierId) && !ApiServer.SUPPLIER_ID.equals(supplierId)) {
            throw new ApiServer.Fail(200, "404", "供应商不存在");
        }
        if ("forbid".equals(bStatus(a, supplierId))) throw new ApiServer.Fail(200, "30020", "您已被供应商禁止分销");
        standing(a, supplierId, "success");
        return obj("supplier_id", supplierId, "shop_id", a.shopId, "b_status", "success");
    }

    static JSONObject supplierJson(Supplier s) {
        int count = 0;
        for (Product p : products.values()) if (p.supplierId.equals(s.id)) count++;
        return obj("supplier_id", s.id, "supplier_title", s.title, "nick", s.title, "pic_path", s.logo,
                "supplier_banner", s.banner, "desc", s.desc, "bulletin", s.bulletin, "location", s.location,
                "product_count", count, "official_team_id", officialTeamId(s),
                "rate_info", obj("service_rate", s.serviceRate, "desc_rate", s.descRate, "deliver_rate", s.deliverRate),
                "info", obj("kefu", s.phone, "qq", s.qq, "location", s.location));
    }

    /** Suppliers, teams and goods whose name holds the keyword, each list paged by its own limit. */
    private static synchronized JSONObject globalSearch(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String key = String.valueOf(r.p.get("title")).trim();
        List<Object> su = new ArrayList<>(), sp = new ArrayList<>(), team = new ArrayList<>();
        for (Supplier s : suppliers.values()) {
            if (!s.title.contains(key)) continue;
            su.add(obj("supplier_id", s.id, "supplier_title", s.title, "pic_path", s.logo, "supplier_banner", s.banner,
                    "team_id", officialTeamId(s), "verified", 0, "authenticated", 0, "credit_level", s.creditLevel));
        }
        for (String id : Teams.named(key)) {
            team.add(obj("team_id", id, "team_name", Teams.name(id), "team_avatar", Teams.avatar(id),
                    "team_description", Teams.field(id, "team_description"), "supplier_id", Teams.field(id, "supplier_id")));
        }
        for (Product p : products.values()) {
            if (!p.title.contains(key)) continue;
            JSONObject o = json(p, a);
            sp.add(obj("product_id", p.id, "supplier_id", p.supplierId, "supplier_title", o.get("supplier_title"), "title", p.title,
                    "img", o.get("img"), "retail_price", p.price, "vip_price", p.cost, "min_retail_price", o.get("min_retail_price"),
                    "max_retail_price", o.get("max_retail_price"), "created_at", String.valueOf(p.createdAt)));
        }
        return obj("supplier", obj("count", su.size(), "su_arr", page(su, r.p.get("su_limit"))),
                "team", obj("count", team.size(), "team_arr", page(team, r.p.get("team_limit"))),
                "supplier_product", obj("count", sp.size(), "sp_arr", page(sp, r.p.get("sp_limit"))));
    }

    /**
     * Recently put on sale (newest first): the goods of the suppliers the user distributes for; with goods_limit it is the
     * search of both the user's own shop goods (sale, paged by limit) and those goods (goods_source, by goods_limit).
     */
    private static synchronized JSONObject onSale(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String title = r.p.get("title");
        List<Object> source = new ArrayList<>(), sale = new ArrayList<>();
        List<Product> all = new ArrayList<>(products.values());
        sort(all, "created_at", "desc");
        for (Product p : all) {
            if (title != null && !p.title.contains(title)) continue;
            if ("success".equals(bStatus(a, p.supplierId))) source.add(json(p, a));
            if (Shops.inShop(a, p.id) != null) sale.add(json(p, a));
        }
        if (!r.p.containsKey("goods_limit")) return obj("count", source.size(), "product_arr", page(source, r.p.get("limit")));
        return obj("sale", obj("count", sale.size(), "product_arr", page(sale, r.p.get("limit"))),
                "goods_source", obj("count", source.size(), "product_arr", page(source, r.p.get("goods_limit"))));
    }

    /** The part of the list a limit parameter ({offset, limit}) asks for. */
    private static JSONArray page(List<Object> list, String limitParam) {
        JSONObject limit = limitParam == null ? new JSONObject() : JSON.parseObject(limitParam);
        int offset = limit.getIntValue("offset"), size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray out = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + size; i++) out.add(list.get(i));
        return out;
    }

    /** The supplier's brands as its brand topics (specials), a page of them. */
    private static synchronized JSONObject brandTopics(Request r) throws ApiServer.Fail {
        r.account();
        JSONObject limit = r.p.get("limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("limit"));
        int offset = limit.getIntValue("offset"), size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10, i = 0;
        JSONArray out = new JSONArray();
        for (Brand b : brands.values()) {
            if (!b.supplierId.equals(r.p.get("supplier_id"))) continue;
            if (i >= offset && i < offset + size) {
                out.add(obj("special_id", b.id, "supplier_id", b.supplierId, "title", b.name, "img", b.logo, "desc", b.desc));
            }
            i++;
        }
        return obj("special_arr", out, "count", i);
    }

    /** The supplier's categories, each with its tags. */
    private static synchronized JSONObject productCategories(String supplierId) {
        JSONArray out = new JSONArray();
        for (Category c : categories.values()) {
            if (!c.supplierId.equals(supplierId)) continue;
            JSONArray ts = new JSONArray();
            for (int i = 0; i < c.tags.size(); i++) {
                ts.add(obj("tag_id", c.tags.get(i).id, "name", c.tags.get(i).name, "category_id", c.id, "position", i));
            }
            out.add(obj("category_id", c.id, "name", c.name, "tags", ts));
        }
        return obj("category_arr", out);
    }

    /** The shop's tie to the supplier, or {} where it has none. */
    private static synchronized JSONObject followInfo(ApiServer.Account a, String supplierId) {
        String status = bStatus(a, supplierId);
        if (status == null) return new JSONObject();
        return obj("follow", obj("supplier_id", supplierId, "shop_id", a.shopId, "b_status", status));
    }
}
