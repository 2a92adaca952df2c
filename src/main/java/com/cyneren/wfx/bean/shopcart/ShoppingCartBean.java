package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * A supplier's part of the cart; update_at is when it was first added, in milliseconds.
 */
public class ShoppingCartBean {
    private String supplier_id;
    private String supplier_title;
    private String shop_id;
    /**
     * null until set; check it before iterating.
     */
    private List<OrdersBean> orders;
    /**
     * Milliseconds, unlike the second-based times in Fulfill and the group buy terms, so don't
     * multiply by 1000.
     */
    private long update_at;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    /**
     * Nothing here keeps this in step with the orders' own isChecked flags.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
