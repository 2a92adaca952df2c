package com.cyneren.wfx.bean.shop;

public class HttpPTProductBean {
    /**
     * pt_product is null until filled; check it before reading.
     */
    public PTProductDetailBean pt_product;

    public PTProductDetailBean getPt_product() {
        return pt_product;
    }
}
