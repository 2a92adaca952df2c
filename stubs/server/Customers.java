// Part of the stand-in API server (see ApiServer): receiving addresses and the user's customers.
// It keeps each passport's own addresses and each shop's customers with their addresses, matches a pasted
// address against the zones ApiServer holds, and answers from what it keeps. A customer who bought through the
// shop's web page is input (addCustomer).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ApiServer.now;

public class Customers {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static int lastId;
    /** passport id -> its own addresses, oldest first */
    private static final Map<String, List<Address>> passportAddresses = new LinkedHashMap<>();
    /** customer id -> customer, of every shop */
    private static final Map<String, Customer> customers = new LinkedHashMap<>();

    static class Address {
        String id, name, mobile, province, city, district, zipCodePath, address1;
        int defaultTag;
        long createdAt = now(), updatedAt = createdAt;

        JSONObject json() {
            String[] codes = zipCodePath.split(";");
            return ApiServer.obj("addr_id", id, "name", name, "mobile", mobile, "country", "中国", "province", province,
                    "city", city, "district", district, "zip_code_path", zipCodePath, "zipcode", codes[codes.length - 1],
                    "address1", address1, "default_tag", defaultTag, "created_at", createdAt, "updated_at", updatedAt);
        }
    }

    static class Customer {
        String id, shopId, passportId = "", nickname, truename, mobile, note = "";
        int deleted;
        long createdAt = now(), updatedAt = createdAt;
        final List<Address> addresses = new ArrayList<>();

        JSONObject json() {
            JSONArray arr = new JSONArray();
            for (Address a : addresses) arr.add(a.json());
            return ApiServer.obj("customer_id", id, "shop_id", shopId, "passport_id", passportId, "nickname", nickname,
                    "truename", truename, "mobile", mobile, "note", note, "avatar", "", "deleted", deleted,
                    "address_count", addresses.size(), "orders_count", Orders.countOf(id), "created_at", createdAt, "updated_at", updatedAt, "address_arr", arr);
        }
    }

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        String[] seg = r.seg;
        if (r.path.startsWith("/api/nova-passport/passport/") && seg.length >= 6 && seg[5].equals("address")) {
            ApiServer.Account a = r.account();
            if (!seg[4].equals(a.passportId)) throw new ApiServer.Fail(200, "403", "无权操作该地址");
            List<Address> own = addressesOf(a.passportId);
            if (seg.length == 6) {
                if (r.method.equals("GET")) return ApiServer.ok(list(own));
                return ApiServer.ok(add(own, r.data()).id);
            }
            return ApiServer.ok(change(own, seg[6], r));
        }
        if (r.is("GET", "/api/manager/address/match")) {
            r.account();
            return ApiServer.ok(parse(String.valueOf(r.p.get("address"))));
        }
        if (r.path.startsWith("/api/nova-shop-cus/admin/shop/") && seg.length >= 7) {
            ApiServer.Account a = r.account();
            if (!seg[5].equals(a.shopId)) throw new ApiServer.Fail(200, "403", "无权查看该店铺的客户");
            if (seg[6].equals("list-shop-customer")) return ApiServer.ok(customerList(a.shopId, r.p));
            if (!seg[6].equals("shop-customer")) return null;
            if (seg.length == 7 && r.method.equals("POST")) return ApiServer.ok(createCustomer(a.shopId, JSON.parseObject(r.p.get("data"))));
            Customer c = customers.get(seg[7]);
            if (c == null || !c.shopId.equals(a.shopId) || c.deleted == 1) throw new ApiServer.Fail(200, "404", "客户不存在");
            if (seg.length == 8) {
                if (r.method.equals("GET")) return ApiServer.ok(c.json());
                if (r.method.equals("DELETE")) {
                    c.deleted = 1;
                    c.updatedAt = now();
                    return ApiServer.ok(new JSONObject());
                }
                JSONObject d = r.data();
                if (!MOBILE.matcher(String.valueOf(d.getString("mobile"))).matches()) throw new ApiServer.Fail(200, "400", "手机号格式不正确");
                c.truename = d.getString("truename");
                c.nickname = d.getString("nickname");
                c.mobile = d.getString("mobile");
                if (d.containsKey("note")) c.note = d.getString("note");
                c.updatedAt = now();
                return ApiServer.ok(c.json());
            }
            if (!seg[8].equals("address")) return null;
            c.updatedAt = now();
            if (seg.length == 9) return ApiServer.ok(ApiServer.obj("customer_id", c.id, "addr_id", add(c.addresses, r.data()).id));
            return ApiServer.ok(change(c.addresses, seg[9], r));
        }
        return null;
    }

    /** A customer who bought from the shop through its web page; returns the customer id. */
    public static synchronized String addCustomer(String sellerMobile, String name, String mobile) {
        Customer c = new Customer();
        c.id = String.valueOf(700000 + ++lastId);
        c.shopId = ApiServer.account(sellerMobile).shopId;
        c.nickname = name;
        c.truename = name;
        c.mobile = mobile;
        customers.put(c.id, c);
        return c.id;
    }

    /** An address the user saved on the shop's web page, from a text as the address match reads it; its id. */
    public static synchronized String addAddress(String mobile, String text) {
        JSONObject parsed = parse(text), area = parsed.getJSONObject("area");
        String[] names = area.getString("text").split(","), codes = area.getString("zip_code").split(",");
        try {
            return add(addressesOf(ApiServer.account(mobile).passportId), ApiServer.obj("name", parsed.getString("name"),
                    "mobile", parsed.getString("mobile"), "province", names[0], "city", names[1], "district", names[2],
                    "zip_code_path", codes[0] + ";" + codes[1] + ";" + codes[2], "address1", parsed.getString("address"))).id;
        } catch (ApiServer.Fail f) {
            throw new IllegalArgumentException(f.getMessage());
        }
    }

    /** A customer who bought through the shop's web page and left an address ("name mobile area street"). */
    public static synchronized String addCustomer(String sellerMobile, String name, String mobile, String address) {
        String id = addCustomer(sellerMobile, name, mobile);
        JSONObject parsed = parse(address), area = parsed.getJSONObject("area");
        String[] names = area.getString("text").split(","), codes = area.getString("zip_code").split(",");
        try {
            add(customers.get(id).addresses, ApiServer.obj("name", parsed.getString("name"), "mobile", parsed.getString("mobile"),
                    "province", names[0], "city", names[1], "district", names[2],
                    "zip_code_path", codes[0] + ";" + codes[1] + ";" + codes[2], "address1", parsed.getString("address")));
        } catch (ApiServer.Fail f) {
            throw new IllegalArgumentException(f.getMessage());
        }
        return id;
    }

    /** The shop's customer (not deleted) with the mobile, or null. */
    static Customer customerOf(String shopId, String mobile) {
        for (Customer c : customers.values()) if (c.shopId.equals(shopId) && c.deleted == 0 && c.mobile.equals(mobile)) return c;
        return null;
    }

    /** The names of the shop's customers (not deleted), as they stand now. */
    public static synchronized List<String> customerNames(String sellerMobile) {
        List<String> names = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (c.shopId.equals(ApiServer.account(sellerMobile).shopId) && c.deleted == 0) names.add(c.truename);
        }
        return names;
    }

    /** "name mobile area address" of the passport's own addresses, the default first. */
    public static synchronized List<String> addresses(String mobile) {
        List<String> out = new ArrayList<>();
        for (Address a : addressesOf(ApiServer.account(mobile).passportId)) {
            out.add(a.name + " " + a.mobile + " " + a.province + a.city + a.district + a.address1);
        }
        return out;
    }

    static Customer customer(String id) {
        return customers.get(id);
    }

    /** The passport's own addresses, the default first. */
    static List<Address> addressesOf(String passportId) {
        if (!passportAddresses.containsKey(passportId)) passportAddresses.put(passportId, new ArrayList<Address>());
        List<Address> own = passportAddresses.get(passportId);
        sort(own);
        return own;
    }

    private static void sort(List<Address> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).defaultTag == 1 && i > 0) list.add(0, list.remove(i));
        }
    }

    private static JSONArray list(List<Address> list) {
        sort(list);
        JSONArray arr = new JSONArray();
        for (Address a : list) arr.add(a.json());
        return arr;
    }

    private static Address add(List<Address> list, JSONObject d) throws ApiServer.Fail {
        Address a = new Address();
        a.id = String.valueOf(800000 + ++lastId);
        fill(a, d);
        list.add(a);
        if (a.defaultTag == 1 || list.size() == 1) makeDefault(list, a);
        return a;
    }

    /** A set default (POST), an update (PUT) or a delete (DELETE) of one address of the list. */
    private static Object change(List<Address> list, String id, Request r) throws ApiServer.Fail {
        Address a = null;
        for (Address x : list) if (x.id.equals(id)) a = x;
        if (a == null) throw new ApiServer.Fail(200, "404", "地址不存在");
        if (r.method.equals("DELETE")) {
            list.remove(a);
            if (a.defaultTag == 1 && !list.isEmpty()) list.get(0).defaultTag = 1;
        } else if (r.method.equals("PUT")) {
            fill(a, r.data());
            a.updatedAt = now();
            if (a.defaultTag == 1) makeDefault(list, a);
        } else {
            makeDefault(list, a);
        }
        return a.json();
    }

    private static void makeDefault(List<Address> list, Address a) {
        for (Address x : list) x.defaultTag = x == a ? 1 : 0;
        sort(list);
    }

    private static void fill(Address a, JSONObject d) throws ApiServer.Fail {
        a.name = d.getString("name");
        a.mobile = d.getString("mobile");
        a.province = d.getString("province");
        a.city = d.getString("city");
        a.district = d.getString("district");
        a.zipCodePath = d.getString("zip_code_path");
        a.address1 = d.getString("address1");
        a.defaultTag = d.getIntValue("default_tag");
        if (a.name == null || a.name.isEmpty() || a.address1 == null || a.address1.isEmpty()) {
            throw new ApiServer.Fail(200, "400", "收货人和详细地址不能为空");
        }
        if (!MOBILE.matcher(String.valueOf(a.mobile)).matches()) throw new ApiServer.Fail(200, "400", "手机号格式不正确");
        if (a.zipCodePath == null || a.zipCodePath.split(";").length != 3) throw new ApiServer.Fail(200, "400", "请选择所在地区");
    }

    private static JSONObject createCustomer(String shopId, JSONObject d) throws ApiServer.Fail {
        if (d == null) throw new ApiServer.Fail(200, "400", "缺少参数 data");
        for (Customer c : customers.values()) {
            if (c.shopId.equals(shopId) && c.deleted == 0 && c.mobile.equals(d.getString("mobile"))) {
                throw new ApiServer.Fail(200, "10006", "该手机号已是您的客户");
            }
        }
        Customer c = new Customer();
        c.shopId = shopId;
        c.nickname = d.getString("nickname");
        c.truename = d.getString("truename");
        c.mobile = d.getString("mobile");
        if (d.containsKey("note")) c.note = d.getString("note");
        JSONArray arr = d.getJSONArray("address_arr");
        for (int i = 0; arr != null && i < arr.size(); i++) add(c.addresses, arr.getJSONObject(i));
        c.id = String.valueOf(700000 + ++lastId);
        customers.put(c.id, c);
        return ApiServer.obj("customer_id", c.id);
    }

    /** The shop's customers changed after last_updated_at ("incr", deleted ones too), else all living ones. */
    private static JSONObject customerList(String shopId, Map<String, String> p) {
        boolean incr = "incr".equals(p.get("pull_way"));
        long since = p.get("last_updated_at") == null ? 0 : Long.parseLong(p.get("last_updated_at"));
        List<Customer> found = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (c.shopId.equals(shopId) && (incr ? c.updatedAt > since : c.deleted == 0)) found.add(c);
        }
        Collections.sort(found, new Comparator<Customer>() {
            @Override
            public int compare(Customer x, Customer y) {
                return Long.compare(x.updatedAt, y.updatedAt);
            }
        });
        JSONObject limit = JSON.parseObject(p.get("limit"));
        int offset = limit == null ? 0 : limit.getIntValue("offset"), size = limit == null ? found.size() : limit.getIntValue("limit");
        JSONArray arr = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + size); i++) {
            JSONObject o = found.get(i).json();
            o.remove("address_arr");
            arr.add(o);
        }
        return ApiServer.obj("count", found.size(), "sc_arr", arr);
    }

    /**
     * Splits a pasted address: the mobile, the zones of ApiServer named in it (province, city, district), the
     * street after them, and the name in what is left. No area when the three zones are not all found.
     */
    static JSONObject parse(String text) {
        String mobile = "", rest = text;
        Matcher m = MOBILE.matcher(text);
        if (m.find()) {
            mobile = m.group();
            rest = text.substring(0, m.start()) + " " + text.substring(m.end());
        }
        JSONObject area = null;
        String address = "", name = "";
        for (String part : rest.split("[\\s,，;；:：]+")) {
            String[][] found = new String[3][];
            int end = zones(part, found);
            if (area == null && end > 0) {
                area = ApiServer.obj("text", found[0][1] + "," + found[1][1] + "," + found[2][1],
                        "zip_code", found[0][0] + "," + found[1][0] + "," + found[2][0]);
                address = part.substring(end);
            } else if (name.isEmpty() && !part.isEmpty()) {
                name = part.replaceAll("^(收货人|姓名)", "");
            }
        }
        return ApiServer.obj("name", name, "mobile", mobile, "address", address, "area", area);
    }

    /** Finds province, city and district in the text (a city may go unnamed where it is its province's namesake); returns where they end, or 0. */
    private static int zones(String text, String[][] found) {
        int start = 0;
        String parent = "provinces";
        for (int level = 0; level < 3; level++) {
            int best = -1, end = 0;
            for (String[] z : ApiServer.ZONES) {
                if (!z[2].equals(parent)) continue;
                String shortName = z[1].replaceAll("(省|市|区)$", "");
                int i = text.indexOf(z[1], start), len = z[1].length();
                if (i < 0) {
                    i = text.indexOf(shortName, start);
                    len = shortName.length();
                }
                if (i < 0 && level == 1 && z[1].equals(found[0][1])) {
                    i = start;
                    len = 0;
                }
                if (i >= 0 && (best < 0 || i < best)) {
                    best = i;
                    end = i + len;
                    found[level] = z;
                }
            }
            if (best < 0) return 0;
            start = end;
            parent = found[level][0];
        }
        return start;
    }
}
