package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.ProductBase;

/**
 * A cart SKU's prices: retail and vip (see ProductBase), the bulk price when a bulk rule applies,
 * and the line total.
 */
public class PriceBean extends ProductBase {
    /**
     * bulk_price is text and stays null until set.
     */
    private String bulk_price;
    /**
     * Line total as text; the field is public and also has a getter.
     */
    public String total_price;

    public String getBulk_price() {
        return bulk_price;
    }

    public void setBulk_price(String bulk_price) {
        this.bulk_price = bulk_price;
    }

    public String getTotal_price() {
        return total_price;
    }
}
