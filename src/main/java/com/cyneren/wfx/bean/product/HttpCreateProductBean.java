package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * A product forwarded with the user's own prices (a temporary product).
 */
public class HttpCreateProductBean {
    /**
     * shop_id, team_id and sku_arr are public with setters only; the rest are private with getters
     * and setters.
     */
    public String shop_id;
    private String passport_id;
    private String supplier_id;
    public String team_id;
    private String product_id;
    /**
     * tmp_product_id and product_id are separate fields; setting one leaves the other as it was.
     */
    private String tmp_product_id;
    private String desc;
    public List<HttpProSku> sku_arr;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTmp_product_id() {
        return tmp_product_id;
    }

    public void setTmp_product_id(String tmp_product_id) {
        this.tmp_product_id = tmp_product_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show here too.
     */
    public void setSku_arr(List<HttpProSku> sku_arr) {
        this.sku_arr = sku_arr;
    }
}
