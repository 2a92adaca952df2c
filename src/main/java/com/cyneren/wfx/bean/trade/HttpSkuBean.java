package com.cyneren.wfx.bean.trade;

/**
 * An item of an order to create.
 */
public class HttpSkuBean {
    /**
     * These are public with no accessors; sku_id, quantity and price go through getters and
     * setters.
     */
    public String team_id;
    public String product_id;
    public String supplier_id;
    private String sku_id;
    private long quantity;
    /**
     * Text, sent as set.
     */
    private String price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
