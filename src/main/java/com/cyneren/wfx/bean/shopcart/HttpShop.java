package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * A supplier's cart as it is sent to the server: all its SKUs (cart).
 */
public class HttpShop {
    private String shop_id;
    private String supplier_id;
    /**
     * One HttpShop per supplier. setCart keeps the given list, so later edits to it show here.
     */
    public List<HttpCart> cart;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setCart(List<HttpCart> cart) {
        this.cart = cart;
    }
}
