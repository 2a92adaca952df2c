package com.cyneren.wfx.bean.shop;

public class HttpPTProductBean {
    private PTProductDetailBean pt_product;

    public PTProductDetailBean getPt_product() {
        return pt_product;
    }

    public void setPt_product(PTProductDetailBean pt_product) {
        this.pt_product = pt_product;
    }
}
