package com.cyneren.wfx.bean.product;

/**
 * Holds the same ProductBean as HttpProductBean, but has no getter.
 */
public class ProductDetail {
    public ProductBean product;
}
