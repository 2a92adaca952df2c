// Part of the stand-in API server (see ApiServer): cart, orders, their totals, payment and the order lists, detail and
// after-sales. An order (a parent trade, the unit that is paid) holds one trade per supplier, each with
// its items, priced and stocked from the supplier's catalogue (Catalogue). It is created temporary, made formal with
// an address and shipping, paid, shipped, received; every state and total is computed from what happened to it.
// Paying from the deposit is computed here (Mine keeps the balance), but for a membership; WeChat pay and Alipay
// are billing stand-ins that leave an order unpaid, and so is the deposit for a membership. Input from outside the
// app: the supplier's shipping rules and shipping of an order, a refund asked for on the refund page and the
// supplier's answer, and a test's own mark of a payment.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ApiServer.now;

public class Orders {
    private static int lastId;
    /** parent id -> order, oldest first */
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    /** batch pay id -> the orders paid together */
    private static final Map<String, List<Order>> batches = new LinkedHashMap<>();
    /** product id -> (province -> shipping price); a product without rules ships everywhere free */
    private static final Map<String, Map<String, Double>> shipping = new LinkedHashMap<>();
    private static final List<Refund> refunds = new ArrayList<>();
    /** The group-chain service's lists by their code: the receivers a WeChat group signed up, to order for each. */
    private static final Map<String, JSONArray> groupChains = new LinkedHashMap<>();
    private static final String GROUP_CHAIN_PATH = "/api/mmjl/address", GROUP_CHAIN_PREFIX = "买卖接龙【", GROUP_CHAIN_SUFFIX = "】";

    /** A parent trade: what the buyer pays for at once. */
    static class Order {
        String id, shopId, passportId, mobile, createType = "", createInfo, customerId, cancelReason;
        boolean formal, membership;
        String status = "open", financial = "pending", fulfillment, paymentType, transId, proof;
        boolean delayed, rated, offline, receiptPriced;
        JSONObject address;
        long createdAt = now(), paidAt, closedAt;
        final List<Trade> trades = new ArrayList<>();

        double due() {
            double sum = 0;
            for (Trade t : trades) sum += t.goods() + t.shippingPrice;
            return round(sum);
        }
    }

    /** One supplier's part of an order. */
    static class Trade {
        String id, supplierId, supplierTitle, note, shippingType, shippingLabel;
        double shippingPrice;
        JSONObject invoice;
        String trackingCompany, trackingNumber;
        final List<Item> items = new ArrayList<>();

        double goods() {
            double sum = 0;
            for (Item i : items) sum += i.price * i.quantity;
            return round(sum);
        }
    }

    static class Item {
        String id, skuId, productId, title, img, teamId, receiptPrice;
        JSONArray props;
        double price, retailPrice;
        long quantity;
    }

    static class Refund {
        Order order;
        Item item;
        String status = "apply", reason;
        double price;
        long createdAt = now();
    }

    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        String p = r.path;
        if (r.is("GET", GROUP_CHAIN_PATH)) {
            JSONArray list = groupChains.get(r.p.get("code"));
            return ApiServer.obj("lists", list == null ? new JSONArray() : list).toJSONString();
        }
        if (p.equals("/api/nova-cart/cart/b")) return cart(r.account(), JSON.parseArray(r.p.get("data")));
        if (r.is("POST", "/api/s-trade/s-trade/v1/create")) return ApiServer.ok(create(r.account(), r.data()));
        if (p.equals("/api/s-trade/s-trade/v1/fullinfo/get")) return ApiServer.ok(detail(own(r, r.p.get("tid"))));
        if (p.equals("/api/nova-cart/cart/v1/s-trade/shipping-price")) return ApiServer.ok(postage(r));
        if (p.equals("/api/nova-cart/cart/share/shipping-price")) return ApiServer.ok(shareShipping(r.data()));
        if (r.is("POST", "/api/s-trade/s-trade/v1/tmp-trade/to-trade")) return ApiServer.ok(toTrade(r));
        if (r.is("POST", "/api/s-trade/s-trade/v1/batch-create")) return ApiServer.ok(batchCreate(r.account(), r.data()));
        if (p.startsWith("/api/nova-cashier/checkout/pay/")) return pay(r, p.substring("/api/nova-cashier/checkout/pay/".length()));
        if (p.equals("/api/s-trade/s-trade/v1/payment/get")) return ApiServer.ok(payment(own(r, r.p.get("tid"))));
        if (p.equals("/api/s-trade/s-trade/v1/shop-trade")) return ApiServer.ok(list(r.account(), r.p, null));
        if (p.equals("/api/nova-trade/trade/v1/customer-trade")) return ApiServer.ok(list(r.account(), r.p, r.p.get("shop_customer_id")));
        if (r.is("PUT", "/api/s-trade/s-trade/v1/cancel")) return ApiServer.ok(cancel(own(r, r.p.get("tid")), r.data()));
        if (r.is("POST", "/api/s-trade/s-trade/v1/finish")) return ApiServer.ok(finish(own(r, r.p.get("tid"))));
        if (r.is("POST", "/api/s-trade/s-trade/v1/delayed_receipt")) return ApiServer.ok(extend(own(r, r.p.get("trade_id"))));
        if (p.equals("/api/s-trade/s-trade/v1/refund-trade/list")) return ApiServer.ok(refundList(r.account(), r.p));
        if (r.is("POST", "/api/s-trade/s-trade/v1/set_trade_receipt_price")) return ApiServer.ok(receiptPrice(r));
        return null;
    }

    /** How the app finds a group-chain command in what the user copied, and where it fetches its list (version's conf_info). */
    static JSONObject groupChainPattern(String host) {
        return ApiServer.obj("urlpath", "https://" + host + GROUP_CHAIN_PATH, "prefix", GROUP_CHAIN_PREFIX, "suffix", GROUP_CHAIN_SUFFIX);
    }

    /**
     * A group chain (接龙) in a WeChat group: each receiver as "name mobile area street" and the quantity they want;
     * returns the command its members copy.
     */
    public static synchronized String groupChain(Object... receiversAndQuantities) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < receiversAndQuantities.length; i += 2) {
            JSONObject parsed = Customers.parse((String) receiversAndQuantities[i]);
            String[] area = parsed.getJSONObject("area").getString("text").split(",");
            list.add(ApiServer.obj("name", parsed.getString("name"), "mobile", parsed.getString("mobile"), "country", "中国",
                    "province", area[0], "city", area[1], "district", area[2], "address1", parsed.getString("address"),
                    "num", String.valueOf(receiversAndQuantities[i + 1])));
        }
        String code = "J" + (70000000 + ++lastId);
        groupChains.put(code, list);
        return GROUP_CHAIN_PREFIX + code + GROUP_CHAIN_SUFFIX;
    }

    /** The supplier's pay settings, as init-info's ent_info carries them: WeChat pay, Alipay and offline pay. */
    static JSONObject entInfo() {
        return ApiServer.obj("pay_types", ApiServer.arr("wechat", "alipay"), "offline_open", 1);
    }

    // ---- input from outside the app ----

    /** The supplier ships the product to the province at this price; once one is set, its other provinces are refused. */
    public static synchronized void setShipping(String productId, String province, double price) {
        if (!shipping.containsKey(productId)) shipping.put(productId, new LinkedHashMap<String, Double>());
        shipping.get(productId).put(province, price);
    }

    /** The supplier ships the order (its parent id) with a tracking number. */
    public static synchronized void ship(String orderId, String company, String number) {
        Order o = orders.get(orderId);
        if (!"paid".equals(o.financial) || !"open".equals(o.status)) throw new IllegalStateException("not paid: " + orderId);
        o.fulfillment = "fulfilled";
        for (Trade t : o.trades) {
            t.trackingCompany = company;
            t.trackingNumber = number;
        }
    }

    /**
     * The membership the supplier's purchase page (outside the app) ordered for the user: its pay id. Paid, the
     * user becomes the supplier's member (b_status success).
     */
    public static synchronized String membership(String mobile, String price) {
        Order o = newOrder(ApiServer.account(mobile));
        o.formal = o.membership = true;
        Trade t = new Trade();
        Item fee = new Item();
        fee.title = "会员";
        fee.price = Double.parseDouble(price);
        fee.quantity = 1;
        t.items.add(fee);
        o.trades.add(t);
        orders.put(o.id, o);
        return o.id;
    }

    /** A test's own mark that the billing service took the order's (or batch's) payment. */
    public static synchronized void markPaid(String payId, String paymentType) {
        try {
            for (Order o : payable(payId)) paid(o, paymentType);
        } catch (ApiServer.Fail f) {
            throw new IllegalArgumentException(f.getMessage());
        }
    }

    /** The offline pay page's form: the buyer's proof of a bank transfer (an uploaded picture's URL). */
    public static synchronized void offlineProof(String orderId, String transId, String imageUrl) {
        Order o = orders.get(orderId);
        if (!o.offline || !transId.equals(o.transId)) throw new IllegalStateException("no offline payment " + transId);
        o.proof = imageUrl;
    }

    /** The proof kept for the order's offline payment, or null. */
    public static synchronized String offlineProof(String orderId) {
        return orders.get(orderId).proof;
    }

    /** The invoice kept for the order's first trade ("type title"), or null. */
    public static synchronized String invoice(String orderId) {
        JSONObject i = orders.get(orderId).trades.get(0).invoice;
        return i == null ? null : i.getString("invoice_type") + " " + i.getString("invoice_title");
    }

    /** The refund page's form: the buyer asks for the item's money back. */
    public static synchronized void applyRefund(String orderId, String skuId, String reason) {
        Order o = orders.get(orderId);
        for (Trade t : o.trades) {
            for (Item i : t.items) {
                if (i.skuId.equals(skuId)) {
                    Refund f = new Refund();
                    f.order = o;
                    f.item = i;
                    f.reason = reason;
                    f.price = round(i.price * i.quantity);
                    refunds.add(f);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no item " + skuId + " in " + orderId);
    }

    /** The supplier's answer to a refund: "refunded", "refused" or "closed". */
    public static synchronized void answerRefund(String orderId, String skuId, String status) {
        for (Refund f : refunds) if (f.order.id.equals(orderId) && f.item.skuId.equals(skuId)) f.status = status;
    }

    /** The ids of the user's orders (formal ones), newest first. */
    public static synchronized List<String> orderIds(String mobile) {
        List<String> ids = new ArrayList<>();
        for (Order o : orders.values()) if (o.formal && o.mobile.equals(mobile)) ids.add(0, o.id);
        return ids;
    }

    /** How many of the user's orders were made for the customer (by name). */
    public static synchronized int ordersOfCustomer(String mobile, String customerName) {
        int n = 0;
        for (Order o : orders.values()) {
            Customers.Customer c = o.customerId == null ? null : Customers.customer(o.customerId);
            if (o.formal && o.mobile.equals(mobile) && c != null && customerName.equals(c.truename)) n++;
        }
        return n;
    }

    /** "status financial fulfillment due" of an order, as the server keeps it. */
    public static synchronized String state(String orderId) {
        Order o = orders.get(orderId);
        return o.status + " " + o.financial + " " + o.fulfillment + " " + money(o.due());
    }

    // ---- the cart ----

    /** The cart's SKUs as the catalogue has them now; SKUs gone from it are named in data_error. */
    private static String cart(ApiServer.Account a, JSONArray shops) throws ApiServer.Fail {
        JSONArray out = new JSONArray(), errors = new JSONArray();
        for (int i = 0; shops != null && i < shops.size(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            JSONArray lines = new JSONArray();
            JSONArray cart = shop.getJSONArray("cart");
            for (int j = 0; cart != null && j < cart.size(); j++) {
                JSONObject line = cart.getJSONObject(j);
                Catalogue.Sku sku = sku(line.getString("sku_id"));
                if (sku == null) {
                    errors.add(ApiServer.obj("supplier_id", shop.getString("supplier_id"), "sku_id", line.getString("sku_id")));
                    continue;
                }
                lines.add(ApiServer.obj("sku_id", sku.id, "sku", sku.id, "team_id", line.getString("team_id"),
                        "product_id", sku.product.id, "product_title", sku.product.title, "img", img(sku),
                        "props_arr", props(sku), "published", 1, "quantity", line.getLongValue("quantity"),
                        "stock", String.valueOf(stock(sku)),
                        "price", ApiServer.obj("vip_price", sku.cost, "retail_price", sku.price,
                                "total_price", money(Double.parseDouble(sku.cost) * line.getLongValue("quantity")))));
            }
            out.add(ApiServer.obj("supplier_id", shop.getString("supplier_id"), "supplier_title", ApiServer.SUPPLIER_TITLE,
                    "shop_id", a.shopId, "orders", lines, "update_at", now()));
        }
        return ApiServer.obj("status", "success", "data", out, "data_error", errors).toJSONString();
    }

    // ---- creating orders ----

    /** A temporary order of the SKUs, priced from the catalogue; its id. */
    private static JSONObject create(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        Order o = newOrder(a);
        o.createType = d.getString("create_type") == null ? "" : d.getString("create_type");
        o.createInfo = d.getString("create_info");
        JSONArray arr = d.getJSONArray("trade_arr");
        for (int i = 0; arr != null && i < arr.size(); i++) {
            JSONArray items = arr.getJSONObject(i).getJSONArray("trade_item_arr");
            for (int j = 0; items != null && j < items.size(); j++) {
                JSONObject it = items.getJSONObject(j);
                addItem(o, it.getString("sku_id"), it.getLongValue("quantity"), it.getString("team_id"));
            }
        }
        if (o.trades.isEmpty()) throw new ApiServer.Fail(200, "10003", "选中商品的数量不能为0");
        orders.put(o.id, o);
        return ApiServer.obj("trade_id", o.id);
    }

    private static Order newOrder(ApiServer.Account a) {
        Order o = new Order();
        o.id = String.valueOf(20000000 + ++lastId);
        o.shopId = a.shopId;
        o.passportId = a.passportId;
        o.mobile = a.mobile;
        return o;
    }

    private static void addItem(Order o, String skuId, long quantity, String teamId) throws ApiServer.Fail {
        Catalogue.Sku sku = sku(skuId);
        if (sku == null) throw new ApiServer.Fail(200, "404", "商品已下架");
        if (quantity <= 0) throw new ApiServer.Fail(200, "10003", "选中商品的数量不能为0");
        if (quantity > stock(sku)) throw new ApiServer.Fail(200, "30001", "库存不足");
        String supplierId = sku.product.supplierId;
        Trade t = null;
        for (Trade x : o.trades) if (x.supplierId.equals(supplierId)) t = x;
        if (t == null) {
            t = new Trade();
            t.id = String.valueOf(30000000 + ++lastId);
            t.supplierId = supplierId;
            t.supplierTitle = Catalogue.supplier(supplierId).title;
            o.trades.add(t);
        }
        Item i = new Item();
        i.id = String.valueOf(40000000 + ++lastId);
        i.skuId = skuId;
        i.productId = sku.product.id;
        i.title = sku.product.title;
        i.img = img(sku);
        i.props = props(sku);
        i.price = Double.parseDouble(sku.cost);
        i.retailPrice = Double.parseDouble(sku.price);
        i.quantity = quantity;
        i.teamId = teamId;
        t.items.add(i);
    }

    /** Shipping of each trade of a temporary order to the address. */
    private static JSONObject postage(Request r) throws ApiServer.Fail {
        JSONObject d = r.data();
        Order o = own(r, d.getString("trade_id"));
        JSONObject address = d.getJSONObject("address");
        JSONArray arr = new JSONArray();
        for (Trade t : o.trades) {
            arr.add(ApiServer.obj("trade_id", t.id, "postage_items", ApiServer.arr(shipWay(productsOf(t), address))));
        }
        return ApiServer.obj("postage", arr);
    }

    /** Shipping of the products to an address, for an order of several receivers. */
    private static JSONObject shareShipping(JSONObject d) throws ApiServer.Fail {
        List<String> products = new ArrayList<>();
        JSONArray arr = d.getJSONArray("product_arr");
        for (int i = 0; arr != null && i < arr.size(); i++) products.add(arr.getJSONObject(i).getString("product_id"));
        return ApiServer.obj("results", ApiServer.arr(shipWay(products, d.getJSONObject("address"))));
    }

    private static List<String> productsOf(Trade t) {
        List<String> ids = new ArrayList<>();
        for (Item i : t.items) ids.add(i.productId);
        return ids;
    }

    private static JSONObject shipWay(List<String> products, JSONObject address) throws ApiServer.Fail {
        double price = shippingPrice(products, address == null ? null : address.getString("province"));
        return ApiServer.obj("shipping_type", "express", "label", price == 0 ? "快递 包邮" : "快递",
                "value", price == 0 ? "快递 包邮" : "快递", "detail", "", "shipping_price", money(price), "is_default", 1);
    }

    /** One parcel: the dearest of the products' prices to the province. */
    private static double shippingPrice(List<String> products, String province) throws ApiServer.Fail {
        double price = 0;
        for (String id : products) {
            Map<String, Double> rules = shipping.get(id);
            if (rules == null) continue;
            if (province == null || !rules.containsKey(province)) throw new ApiServer.Fail(200, "36969", "该地址不在配送范围内");
            price = Math.max(price, rules.get(province));
        }
        return price;
    }

    /** Makes a temporary order formal: its address, shipping, notes and invoices; the stock is taken. */
    private static JSONObject toTrade(Request r) throws ApiServer.Fail {
        Order o = own(r, r.p.get("trade_id"));
        if (o.formal) return detail(o);
        JSONObject address = JSON.parseObject(r.p.get("address"));
        if (address == null || address.getString("zip_code_path") == null) throw new ApiServer.Fail(200, "400", "请填写收货地址");
        JSONArray infos = JSON.parseArray(r.p.get("trade_info_arr"));
        for (Trade t : o.trades) {
            for (int i = 0; infos != null && i < infos.size(); i++) {
                JSONObject info = infos.getJSONObject(i);
                if (!t.id.equals(info.getString("trade_id"))) continue;
                t.note = info.getString("note");
                t.invoice = info.getJSONObject("invoice");
                t.shippingType = info.getString("shipping_type");
            }
            t.shippingPrice = shippingPrice(productsOf(t), address.getString("province"));
            t.shippingLabel = "快递";
        }
        takeStock(o);
        o.address = address;
        o.customerId = r.p.get("shop_customer_id");
        o.formal = true;
        return detail(o);
    }

    private static void takeStock(Order o) throws ApiServer.Fail {
        for (Trade t : o.trades) {
            for (Item i : t.items) {
                Catalogue.Sku sku = sku(i.skuId);
                if (sku == null || stock(sku) < i.quantity) throw new ApiServer.Fail(200, "30001", "库存不足");
            }
        }
        for (Trade t : o.trades) for (Item i : t.items) Catalogue.sell(i.skuId, (int) i.quantity);
    }

    /** One formal order per receiver, paid together under one batch id. */
    private static JSONObject batchCreate(ApiServer.Account a, JSONObject d) throws ApiServer.Fail {
        JSONArray arr = d.getJSONArray("trade_arr");
        List<Order> batch = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.size(); i++) {
            JSONObject t = arr.getJSONObject(i);
            Order o = newOrder(a);
            o.createType = d.getString("create_type");
            o.createInfo = d.getString("create_info");
            JSONArray items = t.getJSONArray("trade_item_arr");
            for (int j = 0; items != null && j < items.size(); j++) {
                JSONObject it = items.getJSONObject(j);
                addItem(o, it.getString("sku_id"), it.getLongValue("quantity"), it.getString("team_id"));
            }
            o.address = t.getJSONObject("address");
            Customers.Customer receiver = o.address == null ? null : Customers.customerOf(a.shopId, o.address.getString("mobile"));
            o.customerId = receiver == null ? null : receiver.id;
            for (Trade x : o.trades) {
                x.note = t.getString("note");
                x.shippingType = t.getString("shipping_type");
                x.shippingPrice = shippingPrice(productsOf(x), o.address == null ? null : o.address.getString("province"));
                x.shippingLabel = "快递";
            }
            batch.add(o);
        }
        if (batch.isEmpty()) throw new ApiServer.Fail(200, "400", "请添加收货人");
        for (Order o : batch) takeStock(o);
        String id = "B" + (50000000 + ++lastId);
        for (Order o : batch) {
            o.formal = true;
            orders.put(o.id, o);
        }
        batches.put(id, batch);
        return ApiServer.obj("batch_pay_id", id);
    }

    // ---- paying ----

    private static Object pay(Request r, String way) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        String payId = r.p.get("trade_id");
        List<Order> due = payable(payId);
        double sum = 0;
        for (Order o : due) {
            if (!o.mobile.equals(a.mobile)) throw new ApiServer.Fail(200, "403", "无权支付该订单");
            if (!o.formal || !"open".equals(o.status)) throw new ApiServer.Fail(200, "400", "订单不可支付");
            if (!"paid".equals(o.financial)) sum += o.due();
        }
        String price = money(sum);
        switch (way) {
            case "deposit/pay":
                // a membership is a purchase, the billing service's: unpaid, nothing taken, unless a test marked it paid
                for (Order o : due) {
                    if (o.membership && !"paid".equals(o.financial)) throw new ApiServer.Fail(200, "36970", "会员购买未支付");
                }
                if (sum > 0 && !Mine.lowerDeposit(a.mobile, round(sum), payId, "订单支付")) {
                    throw new ApiServer.Fail(200, "36969", "余额不足");
                }
                for (Order o : due) paid(o, "deposit");
                return ApiServer.ok(ApiServer.obj("trade_id", payId, "paid_price", price));
            case "weixin/app": {
                String trans = "W" + (60000000 + ++lastId);
                for (Order o : due) o.transId = trans;
                // the billing service's prepay order; it is paid only when the service says so (markPaid). The
                // supplier's merchant account and the service's signature over the request (its own key: a hash here)
                String partner = "1" + ApiServer.SUPPLIER_ID, time = String.valueOf(now());
                return ApiServer.ok(ApiServer.obj("trans_id", trans, "paid_price", price, "partnerid", partner, "prepayid", trans,
                        "noncestr", trans, "timestamp", time, "sign", Integer.toHexString((partner + trans + time).hashCode())));
            }
            case "weixin/info": {
                boolean paid = !due.isEmpty();
                for (Order o : due) paid &= "paid".equals(o.financial);
                return ApiServer.ok(paid ? "paid" : "");
            }
            case "alipay_mobile":
                return ApiServer.obj("status", "success", "paid_price", price,
                        "data", "out_trade_no=" + payId + "&total_fee=" + price).toJSONString();
            case "offline/pay": {
                String trans = "F" + (60000000 + ++lastId);
                for (Order o : due) {
                    o.offline = true;
                    o.transId = trans;
                }
                return ApiServer.ok(ApiServer.obj("trade_id", payId, "trans_id", trans));
            }
            default:
                return null;
        }
    }

    /** The orders a pay id stands for: one order, or a batch. */
    private static List<Order> payable(String payId) throws ApiServer.Fail {
        if (payId != null && batches.containsKey(payId)) return batches.get(payId);
        Order o = payId == null ? null : orders.get(payId);
        if (o == null) throw new ApiServer.Fail(200, "404", "订单不存在");
        return Collections.singletonList(o);
    }

    private static void paid(Order o, String paymentType) {
        if ("paid".equals(o.financial)) return;
        o.financial = "paid";
        o.paymentType = paymentType;
        o.paidAt = now();
        if (o.membership) ApiServer.account(o.mobile).bStatus = "success";
    }

    private static JSONObject payment(Order o) {
        return ApiServer.obj("payment", "paid".equals(o.financial)
                ? ApiServer.obj("paid_price", money(o.due()), "paid_at", o.paidAt, "title", title(o),
                "payment_type", o.paymentType, "trade_id", o.id) : null);
    }

    // ---- after paying ----

    private static JSONObject cancel(Order o, JSONObject d) throws ApiServer.Fail {
        if (!"open".equals(o.status) || !"pending".equals(o.financial)) throw new ApiServer.Fail(200, "400", "该订单不能取消");
        o.status = "cancelled";
        o.closedAt = now();
        o.cancelReason = d == null ? null : d.getString("cancel_reason");
        if (o.formal) for (Trade t : o.trades) for (Item i : t.items) Catalogue.sell(i.skuId, (int) -i.quantity); // back in stock
        return detail(o);
    }

    private static JSONObject finish(Order o) throws ApiServer.Fail {
        if (!"fulfilled".equals(o.fulfillment) || !"open".equals(o.status)) throw new ApiServer.Fail(200, "400", "该订单尚未发货");
        o.status = "closed";
        o.fulfillment = "received";
        o.closedAt = now();
        return detail(o);
    }

    private static JSONObject extend(Order o) throws ApiServer.Fail {
        if (!"fulfilled".equals(o.fulfillment) || !"open".equals(o.status)) throw new ApiServer.Fail(200, "400", "该订单尚未发货");
        if (o.delayed) throw new ApiServer.Fail(200, "400", "已延长过收货时间");
        o.delayed = true;
        return detail(o);
    }

    /** The receipt: the prices the buyer is shown for the order's SKUs. */
    private static JSONObject receiptPrice(Request r) throws ApiServer.Fail {
        JSONObject d = r.data();
        Order o = own(r, d.getString("trade_id"));
        JSONArray arr = d.getJSONArray("sku_arr");
        for (int k = 0; arr != null && k < arr.size(); k++) {
            JSONObject s = arr.getJSONObject(k);
            for (Trade t : o.trades) for (Item i : t.items) if (i.skuId.equals(s.getString("sku_id"))) i.receiptPrice = s.getString("price");
        }
        o.receiptPriced = true;
        return ApiServer.obj("trade_id", o.id);
    }

    // ---- what the app shows ----

    private static Order own(Request r, String id) throws ApiServer.Fail {
        ApiServer.Account a = r.account();
        Order o = id == null ? null : orders.get(id);
        if (o == null || !o.mobile.equals(a.mobile)) throw new ApiServer.Fail(200, "404", "订单不存在");
        return o;
    }

    /** Orders of the user (or of one of the user's customers) that match the list's filters, one page of them. */
    private static JSONObject list(ApiServer.Account a, Map<String, String> p, String customerId) {
        List<Order> found = new ArrayList<>();
        JSONArray types = JSON.parseArray(p.get("create_type"));
        String title = p.get("title");
        for (Order o : orders.values()) {
            if (!o.formal || !o.mobile.equals(a.mobile)) continue;
            if (customerId != null && !customerId.equals(o.customerId)) continue;
            if (types != null && !types.contains(o.createType)) continue;
            if (p.containsKey("financial_status") && !p.get("financial_status").equals(o.financial)) continue;
            if (p.containsKey("status") && !p.get("status").equals(o.status)) continue;
            if (p.containsKey("fulfillment_status") && !p.get("fulfillment_status").equals(String.valueOf(o.fulfillment))) continue;
            if ("pending".equals(p.get("rate_status")) && !rateDue(o)) continue;
            if (title != null && !title.isEmpty() && !matches(o, title)) continue;
            if (isTime(p.get("start_created")) && o.createdAt < Long.parseLong(p.get("start_created"))) continue;
            if (isTime(p.get("end_created")) && o.createdAt >= Long.parseLong(p.get("end_created"))) continue;
            found.add(0, o);
        }
        JSONObject limit = JSON.parseObject(p.get("limit"));
        int offset = limit == null ? 0 : limit.getIntValue("offset"), size = limit == null ? 10 : limit.getIntValue("limit");
        JSONArray arr = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + size); i++) arr.add(detail(found.get(i)));
        return ApiServer.obj("count", found.size(), "trade_arr", arr);
    }

    private static boolean isTime(String s) {
        return s != null && s.matches("\\d+");
    }

    /** The search's key: the receiver's name or mobile, the order number or a product's title. */
    private static boolean matches(Order o, String key) {
        if (o.id.contains(key)) return true;
        if (o.address != null && (String.valueOf(o.address.getString("name")).contains(key)
                || String.valueOf(o.address.getString("mobile")).contains(key))) return true;
        for (Trade t : o.trades) for (Item i : t.items) if (i.title.contains(key)) return true;
        return false;
    }

    private static boolean rateDue(Order o) {
        return "received".equals(o.fulfillment) && !o.rated;
    }

    private static JSONObject refundList(ApiServer.Account a, Map<String, String> p) {
        String status = p.get("status");
        List<Refund> found = new ArrayList<>();
        for (Refund f : refunds) {
            if (f.order.mobile.equals(a.mobile) && (status == null || status.isEmpty() || status.equals(f.status))) found.add(0, f);
        }
        JSONObject limit = JSON.parseObject(p.get("limit"));
        int offset = limit == null ? 0 : limit.getIntValue("offset"), size = limit == null ? 10 : limit.getIntValue("limit");
        JSONArray arr = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + size); i++) {
            Refund f = found.get(i);
            arr.add(ApiServer.obj("prt_trade_id", f.order.id, "item_id", f.item.id, "sku_id", f.item.skuId, "title", f.item.title,
                    "img", f.item.img, "props", f.item.props == null ? "[]" : f.item.props.toJSONString(),
                    "item_price", money(f.item.price), "quantity", f.item.quantity, "total_price", round(f.item.price * f.item.quantity),
                    "refund_price", f.price, "status", f.status,
                    "receiver_name", f.order.address == null ? null : f.order.address.getString("name"), "created_at", f.createdAt));
        }
        return ApiServer.obj("count", found.size(), "trade_arr", arr);
    }

    /** An order as its detail, list rows and result pages read it (TradeArr), its trades in trade_arr. */
    private static JSONObject detail(Order o) {
        JSONArray trades = new JSONArray();
        for (Trade t : o.trades) trades.add(trade(o, t));
        JSONObject d = common(o);
        d.put("id", o.id);
        d.put("trade_id", o.id);
        d.put("total_price", money(o.due()));
        d.put("total_items_price", money(o.due()));
        d.put("trade_info", ApiServer.obj("total_price", money(o.due())));
        d.put("shipping_price", money(o.due() - goods(o)));
        d.put("paid_price", "paid".equals(o.financial) ? money(o.due()) : "0.00");
        d.put("payment", payment(o).get("payment"));
        d.put("name", title(o));
        d.put("supplier_info", trades.isEmpty() ? null : ((JSONObject) trades.get(0)).get("supplier_info"));
        d.put("trade_arr", trades);
        d.put("is_set_trade_receipt_price", o.receiptPriced ? 1 : 0);
        d.put("prestore_accts", new JSONArray());
        return d;
    }

    private static JSONObject trade(Order o, Trade t) {
        JSONArray items = new JSONArray();
        for (Item i : t.items) {
            String refund = null;
            for (Refund f : refunds) if (f.item == i) refund = f.status;
            items.add(ApiServer.obj("item_id", i.id, "trade_id", t.id, "product_id", i.productId, "sku_id", i.skuId, "sku", i.skuId,
                    "title", i.title, "name", i.title, "img", i.img, "props_arr", i.props, "quantity", i.quantity,
                    "price", money(i.price), "sale_price", money(i.price), "vip_price", money(i.price),
                    "retail_price", money(i.retailPrice), "edit_price", i.receiptPrice, "team_id", i.teamId,
                    "supplier_id", t.supplierId, "refund_status", refund, "requires_shipping", 1,
                    "bshop_rate", o.rated ? 1 : 0, "permit_bshop_rate", rateDue(o) ? 1 : 0));
        }
        JSONObject d = common(o);
        d.put("id", t.id);
        d.put("trade_id", t.id);
        d.put("supplier_id", t.supplierId);
        d.put("supplier_info", ApiServer.obj("supplier_title", t.supplierTitle, "tel", "", "customer_service_open", "1",
                "userId", "SA_" + t.supplierId));
        d.put("total_price", money(t.goods()));
        d.put("trade_info", ApiServer.obj("total_price", money(t.goods())));
        d.put("shipping_price", money(t.shippingPrice));
        d.put("shipping_type", t.shippingType);
        d.put("shipping_type_label", t.shippingLabel);
        d.put("note", t.note);
        d.put("invoice", t.invoice);
        d.put("has_invoice", t.invoice == null ? 0 : 1);
        d.put("allow_invoice_types", ApiServer.arr("normal"));
        d.put("name", t.items.isEmpty() ? "" : t.items.get(0).title);
        d.put("trade_item_arr", items);
        if (t.trackingNumber != null) {
            d.put("fulfill_arr", ApiServer.arr(ApiServer.obj("fulfill_id", t.id, "is_no_express", 0,
                    "tracking_company", t.trackingCompany, "tracking_number", t.trackingNumber, "updated_at", o.paidAt)));
        }
        return d;
    }

    /** What an order and its trades share: the states, the parties, the address and times. */
    private static JSONObject common(Order o) {
        JSONObject d = new JSONObject(true);
        d.put("prt_trade_id", o.id);
        d.put("create_type", o.createType);
        d.put("create_info", o.createInfo);
        d.put("status", o.formal ? o.status : "tmp");
        d.put("financial_status", o.financial);
        d.put("fulfillment_status", o.fulfillment);
        d.put("show_status_nr", label(o));
        d.put("show_status", label(o));
        d.put("permit_actions", actions(o));
        d.put("shop_id", o.shopId);
        d.put("passport_id", o.passportId);
        d.put("address", o.address);
        d.put("recv_name", o.address == null ? null : o.address.getString("name"));
        d.put("recv_mobile", o.address == null ? null : o.address.getString("mobile"));
        d.put("has_offline", o.offline && !"paid".equals(o.financial) ? 1 : 0);
        d.put("is_delayed_receipt", o.delayed ? 1 : 0);
        d.put("encourage_avilable", 0);
        d.put("voucher_avilable", 0);
        d.put("created_at", o.createdAt);
        d.put("paid_at", o.paidAt);
        d.put("closed_at", o.closedAt == 0 ? o.createdAt : o.closedAt);
        d.put("cancel_reason", o.cancelReason);
        return d;
    }

    private static String label(Order o) {
        if ("cancelled".equals(o.status)) return "交易关闭";
        if ("pending".equals(o.financial)) return "待付款";
        if (o.fulfillment == null) return "待发货";
        if ("fulfilled".equals(o.fulfillment)) return "待收货";
        return rateDue(o) ? "待评价" : "已完成";
    }

    private static JSONArray actions(Order o) {
        JSONArray a = new JSONArray();
        if (!o.formal || !"open".equals(o.status)) return a;
        if ("pending".equals(o.financial)) {
            a.add("cancel");
            a.add("pay");
        } else {
            if ("fulfilled".equals(o.fulfillment)) {
                a.add("finish");
                a.add("extend");
            }
            a.add("refund");
        }
        return a;
    }

    private static String title(Order o) {
        return o.trades.isEmpty() || o.trades.get(0).items.isEmpty() ? "" : o.trades.get(0).items.get(0).title;
    }

    private static double goods(Order o) {
        double sum = 0;
        for (Trade t : o.trades) sum += t.goods();
        return round(sum);
    }

    /** The catalogue's SKU, or null when it is gone. */
    private static Catalogue.Sku sku(String id) {
        try {
            return Catalogue.sku(id);
        } catch (ApiServer.Fail gone) {
            return null;
        }
    }

    private static long stock(Catalogue.Sku s) {
        return s.stock < 0 ? Long.MAX_VALUE : s.stock;
    }

    private static String img(Catalogue.Sku s) {
        return s.product.images.isEmpty() ? "" : s.product.images.get(0);
    }

    private static JSONArray props(Catalogue.Sku s) {
        return s.option == null ? new JSONArray() : ApiServer.arr(ApiServer.obj("label", "规格", "name", s.option));
    }

    /** The customer's formal orders (by their customer id). */
    static synchronized int countOf(String customerId) {
        int n = 0;
        for (Order o : orders.values()) if (o.formal && customerId.equals(o.customerId)) n++;
        return n;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", round(v));
    }
}
