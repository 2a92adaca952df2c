package com.cyneren.wfx.bean.my;

/**
 * The user's forwarded products.
 */
public class ProductsList {

    public static class Tmp_product_arrEntity {
    }
}
