package com.cyneren.wfx.bean.product;

public class HttpProductBean {
    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }
}
