package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.product.ProductBean;

import java.util.List;

/**
 * A product's group buy: the product, the terms and the SKUs' group prices.
 */
public class PTProductDetailBean extends GroupBuyTermsBean {
    public ProductBean product;
    /**
     * One group price per SKU; the setter keeps the given list, not a copy.
     */
    private List<PSkuBean> sku_arr;

    public ProductBean getProduct() {
        return product;
    }

    public List<PSkuBean> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<PSkuBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    /**
     * A SKU's group price as it is sent.
     */
    public static class CreateSku {
        /**
         * The sent form carries only the id and the price, not the whole SkuBean.
         */
        public String sku_id;
        public String price;
    }
}
