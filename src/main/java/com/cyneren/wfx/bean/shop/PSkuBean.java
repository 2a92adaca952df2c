package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.product.SkuBean;

/**
 * A SKU of a group buy and its group price.
 */
public class PSkuBean {
    public SkuBean sku;
    /**
     * price is the group price for this sku, kept as text.
     */
    private String price;

    public SkuBean getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
