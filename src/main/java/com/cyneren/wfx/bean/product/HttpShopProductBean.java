package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ShopProductArr;

/**
 * A product of the user's shop.
 */
public class HttpShopProductBean {
    /**
     * b_product stays null until it is filled.
     */
    public ShopProductArr b_product;
}
