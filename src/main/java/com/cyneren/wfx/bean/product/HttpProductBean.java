package com.cyneren.wfx.bean.product;

public class HttpProductBean {
    /**
     * product is null until filled; check it before reading.
     */
    public ProductBean product;

    public ProductBean getProduct() {
        return product;
    }
}
