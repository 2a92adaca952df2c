// Part of the stand-in API server (see ApiServer): the supplier's catalogue (products, SKUs, stock, categories, brands, the supplier's profile), search, product detail, forwarding (jobs C1-C10).
// The catalogue is what the suppliers keep in their own back office: tests give it through the public static input
// methods below (supplier, category, brand, product ... sku). What a user does with it (follows, applications,
// forwards, temporary products, the products each has seen) is kept here as the app sends it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
    /** The products each shop has opened (a product is new to a shop until it opens it). */
    private static final Map<String, Set<String>> seen = new HashMap<>();

    /** A supplier's profile, as its home page shows it. */
    public static class Supplier {
        public final String id;
        public String title, logo = "", banner = "", desc = "", phone = "", qq = "", location = "", bulletin = "";
        /** Scores out of 5: service, description, delivery. */
        public String serviceRate = "5.0", descRate = "5.0", deliverRate = "5.0";
        /** The supplier's official team (a team of Teams), or null. */
        public String officialTeamId;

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

    // ---- input: what the suppliers keep in their back office ----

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

    // ---- for the other areas of the server ----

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

    /** The account's b_status with the supplier: "success" (distributor), "apply", "forbid", "cancel", or null. */
    static String bStatus(ApiServer.Account a, String supplierId) {
        if (ApiServer.SUPPLIER_ID.equals(supplierId)) return a.bStatus;
        return follows.get(a.shopId + "/" + supplierId);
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
                "product_option_arr", p.skus.isEmpty() || p.skus.get(0).option == null ? arr() : arr(obj("name", "规格", "position", 1)),
                "sku_arr", skuArr, "body_html", p.body, "yl_body", p.body, "published", 1,
                "created_at", p.createdAt, "updated_at", p.createdAt,
                "is_new", a != null && isNew(a, p) ? 1 : 0, "is_published_shop", 0);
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
        if (r.is("GET", "/api/wfx/wfx/follow/info")) return ok(followInfo(r.account(), r.p.get("supplier_id")));
        return null;
    }

    /** Products of the suppliers, filtered by what the app sends, sorted and paged. */
    private static synchronized JSONObject list(Request r) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String supplierId = r.p.get("supplier_id"), title = r.p.get("title");
        JSONArray tagIds = JSON.parseArray(r.p.get("tag_id_arr"));
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            if (supplierId != null && !supplierId.isEmpty() && !supplierId.equals(p.supplierId)) continue;
            if (title != null && !title.isEmpty() && !p.title.contains(title)) continue;
            if (tagIds != null && !tagIds.isEmpty() && !tagIds.contains(p.tagId)) continue;
            found.add(p);
        }
        JSONObject orderBy = r.p.get("order_by") == null ? null : JSON.parseObject(r.p.get("order_by"));
        sort(found, orderBy == null ? "" : orderBy.getString("item"), orderBy == null ? "" : orderBy.getString("order"));
        JSONObject limit = r.p.get("limit") == null ? new JSONObject() : JSON.parseObject(r.p.get("limit"));
        int offset = limit.getIntValue("offset"), size = limit.containsKey("limit") ? limit.getIntValue("limit") : 10;
        JSONArray page = new JSONArray();
        int fresh = 0;
        for (int i = 0; i < found.size(); i++) {
            if (i >= offset && i < offset + size) page.add(json(found.get(i), a));
            if (isNew(a, found.get(i))) fresh++;
        }
        String status = bStatus(a, supplierId == null || supplierId.isEmpty() ? ApiServer.SUPPLIER_ID : supplierId);
        return obj("count", found.size(), "count1", fresh, "product_arr", page, "b_status", status == null ? "" : status,
                "is_bshop", "success".equals(status) ? 1 : 0);
    }

    /** item: sell_count, created_at or price (the retail price); none: newest first. */
    private static void sort(List<Product> list, final String item, String order) {
        Comparator<Product> by;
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
