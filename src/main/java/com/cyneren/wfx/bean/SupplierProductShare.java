package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.product.ProductBean;

/**
 * A supplier's product with the details a share needs (photos, description).
 */
public class SupplierProductShare {
    /**
     * product is null until set; the whole ProductBean is carried.
     */
    public ProductBean product;
}
