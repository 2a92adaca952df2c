/*
 * Turns product SKU selections into per-supplier cart beans, sums the prices of checked lines,
 * merges server refreshes into an in-memory cart list, and removes rejected SKUs from that list
 * and from a supplier-keyed map. It also builds the request payloads for syncing and checkout. The
 * list and map passed in are changed in place, and lines are matched by supplier id first, then by
 * sku id. The optional ShoppingCartDao argument decides whether a removal is also written to the
 * database.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ErrorShoppingBean;
import com.cyneren.wfx.bean.shopcart.HttpCart;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车相关的逻辑类
 */
public class ShoppingCartLogic {

    // 根据sku,构造shop对象,方便数据库操作
    public static ShoppingCartBean parseSku2Shop(String shopId, String supplierId,String teamId,List<SkuBean> skuList,int published) {
        // Returns null for an empty list and also when every SKU has num 0, so callers must treat
        // null as nothing to add. Each remaining SKU becomes one order line: getNum is the cart
        // quantity and getQuantity is stored as the stock string. Example: SKUs with num 0, 2 and
        // 1 give a bean with two lines of quantity 2 and 1.
        if (!Utils.isListNotEmpty(skuList)) {
            return null;
        }
        ShoppingCartBean bean = new ShoppingCartBean();
        bean.setSupplier_id(supplierId);
        bean.setShop_id(shopId);

        List<OrdersBean> ordersBeanList = new ArrayList<OrdersBean>();

        for (SkuBean skuBean : skuList) {
            if (skuBean.getNum() == 0) {
                continue;
            }
            OrdersBean ordersBean = new OrdersBean();
            ordersBean.setTeam_id(teamId);
            ordersBean.setSku_id(skuBean.getSku_id());
            ordersBean.setStock(String.valueOf(skuBean.getQuantity()));
            ordersBean.setQuantity(skuBean.getNum());
            ordersBean.setPublished(published);
            ordersBean.setProduct_id(skuBean.getProduct_id());
            ordersBeanList.add(ordersBean);
        }
        //sku数量为0时,不能在购物车中显示
        if(ordersBeanList.size()==0){
            return null;
        }
        bean.setOrders(ordersBeanList);
        return bean;
    }

    // 计算总价,不用计算打折
    public static Double calculateTotalPrice(List<ShoppingCartBean> list) {
        // Adds the total_price string of each checked line. Unchecked lines, lines without a price
        // and shops with null orders add nothing, so an empty or all-unchecked cart yields 0.
        if (list == null) {
            return 0d;
        }
        Double d_total = 0d;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean shoppingCartBean = list.get(i);
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (orders != null) {
                for (OrdersBean ordersBean : orders) {
                    if (!ordersBean.isChecked()) {
                        continue;
                    }
                    PriceBean price = ordersBean.getPrice();
                    if (price == null) {
                        continue;
                    }
                    String total_price = price.getTotal_price();
                    d_total += Utils.str2Double(total_price);
                }
            }
        }
        return d_total;
    }

    /**
     * Unlike calculateTotalPrice, recomputes each checked line as quantity times its VIP price
     * from getVip_priceBySpliteRule instead of using total_price. Example: quantity 3 at "12.5"
     * adds 37.5.
     */
    public static Double calculateTotalPrice2(List<ShoppingCartBean> list) {
        if (list == null) {
            return 0d;
        }
        Double d_total = 0d;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean shoppingCartBean = list.get(i);
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (orders != null) {
                for (OrdersBean ordersBean : orders) {
                    if (!ordersBean.isChecked()) {
                        continue;
                    }
                    PriceBean price = ordersBean.getPrice();
                    if (price == null) {
                        continue;
                    }
                    String price_str = price.getVip_priceBySpliteRule();
                    d_total += ordersBean.getQuantity() * Utils.str2Double(price_str);
                }
            }
        }
        return d_total;
    }

    /**
     * For each refreshed shop, first stamps the update time from updatedMaps when its supplier id
     * has an entry, then merges it into shoppingList, so the merged entry carries that time.
     * updatedMaps must be non-null whenever shoppingUpdated has items.
     */
    public static void updatedShoppingCart(List<ShoppingCartBean> shoppingList,
                                           List<ShoppingCartBean> shoppingUpdated, Map<String, Long> updatedMaps) {
        if (!Utils.isListNotEmpty(shoppingUpdated)) {
            return;
        }
        for (ShoppingCartBean shoppingCartBean : shoppingUpdated) {
            String supplier_id = shoppingCartBean.getSupplier_id();
            if (updatedMaps.get(supplier_id) != null) {
                shoppingCartBean.setUpdate_at(updatedMaps.get(supplier_id));
            }
            updateShopCartInfo(shoppingList, shoppingCartBean);
        }
    }

    // 删除无效的sku
    public static void removeInVaildSku(String str, List<ShoppingCartBean> list,
                                        Map<String, ShoppingCartBean> map) {
        // str is a JSON array of ErrorShoppingBean entries parsed with fastjson. Each supplier and
        // SKU pair is removed from both the map and the list. The DAO argument is null, so only
        // memory changes and the database is left as it was.
        if (str == null) {
            return;
        }
        List<ErrorShoppingBean> lists = JSON.parseArray(str, ErrorShoppingBean.class);
        if (!Utils.isListNotEmpty(lists)) {
            return;
        }

        for (ErrorShoppingBean errorShoppingBean : lists) {
            String supplier_id = errorShoppingBean.getSupplier_id();
            String sku_id = errorShoppingBean.getSku_id();
            deleteSkuFromShoppingCart(supplier_id, sku_id, map);
            deleteSkuFromCartList(list, supplier_id, sku_id, null);
        }
    }

    /**
     * 删除某个sku
     *
     * @param list        shoppingCartBean list
     * @param supplier_id 供应商id
     * @param sku_id      待删除的SKU
     * @param shopCartDao 操作数据库的
     */
    public static void deleteSkuFromCartList(List<ShoppingCartBean> list, String supplier_id,
                                             String sku_id, ShoppingCartDao shopCartDao) {
        // Walks every shop, not only the matching supplier, and drops any shop whose orders are
        // null whatever its supplier. In a matching shop every line with the SKU id is removed. If
        // no lines remain, the shop leaves the list and, given a DAO, its row is removed by
        // supplier id; otherwise the shop is saved again. Removing through the iterators keeps the
        // loops free of ConcurrentModificationException.
        Iterator<ShoppingCartBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ShoppingCartBean shoppingCartBean = iterator.next();
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (orders == null) {
                iterator.remove();
                continue;
            }

            if (!shoppingCartBean.getSupplier_id().equals(supplier_id)) {
                continue;
            }

            for (Iterator<OrdersBean> iter = orders.iterator(); iter.hasNext();) {
                OrdersBean ordersBean = iter.next();
                if (!ordersBean.getSku_id().equals(sku_id)) {
                    continue;
                }
                iter.remove();
            }

            if (orders.size() == 0) {
                iterator.remove();
                if (shopCartDao != null) {
                    shopCartDao.removeShoppingCart(shoppingCartBean.getSupplier_id());
                }
            } else {
                if (shopCartDao != null) {
                    shopCartDao.saveShoppingCart(shoppingCartBean);
                }
            }
        }
    }

    /**
     * Map counterpart of deleteSkuFromCartList, with no persistence. It drops every line with the
     * SKU id and removes the map entry once the shop has no lines. A missing supplier, or a shop
     * whose orders are already empty, is left as is.
     */
    public static void deleteSkuFromShoppingCart(String supplier_id, String sku_id,
                                                 Map<String, ShoppingCartBean> maps) {
        ShoppingCartBean shoppingCartBean = maps.get(supplier_id);
        if (shoppingCartBean == null) {
            return;
        }
        List<OrdersBean> orders = shoppingCartBean.getOrders();
        if (!Utils.isListNotEmpty(orders)) {
            return;
        }
        for (Iterator<OrdersBean> iter = orders.iterator(); iter.hasNext();) {
            OrdersBean ordersBean = iter.next();
            if (ordersBean.getSku_id().equals(sku_id)) {
                iter.remove();
            }
        }

        if (orders.size() == 0) {
            maps.remove(supplier_id);
        }
    }

    /**
     * Merges one refreshed shop into each list entry with the same supplier id. Title and update
     * time are always copied; lines are refreshed only when the entry already has some. An update
     * with no lines sets the entry's orders to null, which deleteSkuFromCartList later removes.
     * The method is synchronized on the class, so concurrent merges run one at a time.
     */
    private synchronized static void updateShopCartInfo(List<ShoppingCartBean> list,
                                                        ShoppingCartBean shoppingCartBean) {

        for (ShoppingCartBean shoppingCartBean1 : list) {
            if (!shoppingCartBean1.getSupplier_id().equals(shoppingCartBean.getSupplier_id())) {
                continue;
            }

            shoppingCartBean1.setSupplier_title(shoppingCartBean.getSupplier_title());

            shoppingCartBean1.setUpdate_at(shoppingCartBean.getUpdate_at());

            List<OrdersBean> orders = shoppingCartBean1.getOrders();
            if (!Utils.isListNotEmpty(orders)) {
                continue;
            }
            List<OrdersBean> updatedOrders = shoppingCartBean.getOrders();
            if (!Utils.isListNotEmpty(updatedOrders)) {
                shoppingCartBean1.setOrders(null);
            } else {
                // Only local lines that the update also contains are refreshed: local-only lines
                // stay unchanged and update-only lines are not added. Quantity and team id are
                // never copied, so the user's chosen amounts survive a refresh.
                for (OrdersBean ordersBean : orders) {
                    for (OrdersBean updatedOrdersBean : updatedOrders) {
                        if (!ordersBean.getSku_id().equals(updatedOrdersBean.getSku_id())) {
                            continue;
                        }
                        // 保留原有的选中状态
                        boolean checked = ordersBean.isChecked();
                        ordersBean.setSku(updatedOrdersBean.getSku());
                        ordersBean.setImg(updatedOrdersBean.getImg());
                        ordersBean.setProduct_id(updatedOrdersBean.getProduct_id());
                        ordersBean.setProduct_title(updatedOrdersBean.getProduct_title());
                        ordersBean.setProduct_type(updatedOrdersBean.getProduct_type());
                        ordersBean.setProps_arr(updatedOrdersBean.getProps_arr());
                        ordersBean.setPublished(updatedOrdersBean.getPublished());
                        ordersBean.setStock(updatedOrdersBean.getStock());
                        ordersBean.setPrice(updatedOrdersBean.getPrice());
                        ordersBean.setIsChecked(checked);
                    }
                }
            }
        }
    }

    /**
     * Appends each property name followed by a tab, so the result ends with a tab; a blank name
     * becomes 默认. Example: names 红 and an empty one give 红, tab, 默认, tab. Null or an empty list
     * gives an empty string.
     */
    public static String getSkuDec(List<PropsArrBean> descs) {
        if (descs == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PropsArrBean descBean : descs) {
            String desName = descBean.getName();
            if (TextUtils.isEmpty(desName)) {
                desName = "默认";
            }
            builder.append(desName);
            builder.append("\t");
        }
        return builder.toString();
    }

    // 转成http需要格式
    public static List<HttpShop> parseShop2HttpBean(List<ShoppingCartBean> list) {
        // Sync payload that includes every shop, even one with no lines, and every line whether
        // checked or not. A shop without lines gets an HttpShop whose cart is never set. Returns
        // null, not an empty list, for null or empty input.
        if (!Utils.isListNotEmpty(list)) {
            return null;
        }
        List<HttpShop> shopList = new ArrayList<HttpShop>();
        for (ShoppingCartBean shoppingCartBean : list) {
            HttpShop httpShop = new HttpShop();
            httpShop.setShop_id(shoppingCartBean.getShop_id());
            httpShop.setSupplier_id(shoppingCartBean.getSupplier_id());
            shopList.add(httpShop);
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (!Utils.isListNotEmpty(orders)) {
                continue;
            }
            List<HttpCart> cart = new ArrayList<HttpCart>();
            for (OrdersBean ordersBean : orders) {
                HttpCart httpCart = new HttpCart();
                httpCart.setTeam_id(ordersBean.getTeam_id());
                // A stored quantity of 0 is sent as 1, so no line goes out with a zero amount.
                long quantity = ordersBean.getQuantity() == 0 ? 1 : ordersBean.getQuantity();
                httpCart.setQuantity(quantity);
                httpCart.setSku_id(ordersBean.getSku_id());
                cart.add(httpCart);
            }
            httpShop.setCart(cart);
        }
        return shopList;
    }

    /**
     * 转成http需要格式--结算时用
     * 
     * @param list
     * @return
     */
    public static List<ShoppingCartBean> parseCheckedShopToHttpBean(List<ShoppingCartBean> list) {
        // Checkout payload made of new ShoppingCartBean copies. Each copy holds only shop id,
        // supplier id and, for each qualifying line, team id, quantity and sku id. Every shop is
        // kept even when none of its lines qualify, in which case its orders list is empty. A shop
        // with null orders is kept with orders unset. Null input returns null; an empty list
        // returns an empty list.
        if (list == null) {
            return null;
        }
        List<ShoppingCartBean> shopList = new ArrayList<ShoppingCartBean>();
        for (ShoppingCartBean shoppingCartBean : list) {
            ShoppingCartBean httpShop = new ShoppingCartBean();
            httpShop.setShop_id(shoppingCartBean.getShop_id());
            httpShop.setSupplier_id(shoppingCartBean.getSupplier_id());
            shopList.add(httpShop);
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (orders == null) {
                continue;
            }
            List<OrdersBean> cart = new ArrayList<OrdersBean>();
            for (OrdersBean ordersBean : orders) {
                if (ordersBean.isChecked() &&
                        ordersBean.getPublished() == 1 && ordersBean.getQuantity() != 0) {// 选中的sku，上架状态为1的,数量不能为0
                    OrdersBean httpCart = new OrdersBean();
                    httpCart.setTeam_id(ordersBean.getTeam_id());
                    httpCart.setQuantity(ordersBean.getQuantity());
                    httpCart.setSku_id(ordersBean.getSku_id());
                    cart.add(httpCart);
                }
            }
            httpShop.setOrders(cart);
        }
        return shopList;
    }

    /**
     * Counts order lines, not units: two shops with 2 and 3 lines give 5 whatever each line's
     * quantity is. Shops with null or empty orders add nothing.
     */
    public static int getShopCartCount(List<ShoppingCartBean> list) {
        if (!Utils.isListNotEmpty(list)) {
            return 0;
        }
        int count = 0;
        for (ShoppingCartBean shoppingCartBean : list) {
            if (!Utils.isListNotEmpty(shoppingCartBean.getOrders())) {
                continue;
            }
            count += shoppingCartBean.getOrders().size();
        }
        return count;
    }
}
