package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * A group buy to create or change: the product, the shop and the terms.
 */
public class HttpCreateGroupBuyBean extends GroupBuyTermsBean {
    /**
     * Terms come from GroupBuyTermsBean, so the times here are seconds too.
     */
    private String pt_product_id;
    private String product_id;
    private String supplier_id;
    public String team_id;
    public String shop_id;
    public String shop_type;
    private String title;
    /**
     * An int flag that stays 0 until setAllow_collect is called.
     */
    public int allow_collect;
    /**
     * Each CreateSku is a sku_id and its group price as text; the setter keeps the caller's list,
     * not a copy.
     */
    private List<PTProductDetailBean.CreateSku> sku_arr;

    public String getPt_product_id() {
        return pt_product_id;
    }

    public void setPt_product_id(String pt_product_id) {
        this.pt_product_id = pt_product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAllow_collect(int allow_collect) {
        this.allow_collect = allow_collect;
    }

    public List<PTProductDetailBean.CreateSku> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<PTProductDetailBean.CreateSku> sku_arr) {
        this.sku_arr = sku_arr;
    }
}
