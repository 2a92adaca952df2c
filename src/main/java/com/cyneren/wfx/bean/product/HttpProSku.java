package com.cyneren.wfx.bean.product;

/**
 * A SKU's own price (c_price) in a forwarded product.
 */
public class HttpProSku {
    private String sku_id;
    /**
     * c_price is text and is not checked for format here.
     */
    private String c_price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getC_price() {
        return c_price;
    }

    public void setC_price(String c_price) {
        this.c_price = c_price;
    }
}
