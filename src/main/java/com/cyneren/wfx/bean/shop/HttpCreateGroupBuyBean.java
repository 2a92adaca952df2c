package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * A group buy to create or change; times in seconds, first_discount off the first order.
 */
public class HttpCreateGroupBuyBean {
    private String pt_product_id;
    private String product_id;
    private String supplier_id;
    public String team_id;
    public String shop_id;
    public String shop_type;
    private String title;
    private long start_time;
    private long end_time;
    private float first_discount;
    private int join_num;
    private int buy_limit;
    public int allow_collect;
    private String succ_qr_code;
    private String succ_reminder;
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

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public float getFirst_discount() {
        return first_discount;
    }

    public void setFirst_discount(float first_discount) {
        this.first_discount = first_discount;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public void setAllow_collect(int allow_collect) {
        this.allow_collect = allow_collect;
    }

    public String getSucc_qr_code() {
        return succ_qr_code;
    }

    public void setSucc_qr_code(String succ_qr_code) {
        this.succ_qr_code = succ_qr_code;
    }

    public String getSucc_reminder() {
        return succ_reminder;
    }

    public void setSucc_reminder(String succ_reminder) {
        this.succ_reminder = succ_reminder;
    }

    public List<PTProductDetailBean.CreateSku> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<PTProductDetailBean.CreateSku> sku_arr) {
        this.sku_arr = sku_arr;
    }
}
