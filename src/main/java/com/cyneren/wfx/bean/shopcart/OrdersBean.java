package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * A SKU in the cart: how many, its stock (text), whether it is on sale (published 1) and its price.
 */
public class OrdersBean {
    private String sku_id;
    private String sku;
    private String team_id;
    private String product_id;
    private String product_title;
    private String product_type;
    private String img;
    /**
     * The SKU's options as label and name pairs; null when unset.
     */
    private List<PropsArrBean> props_arr;
    /**
     * Only 1 means on sale, so the default 0 reads as not on sale.
     */
    private int published;
    private long quantity;
    /**
     * stock is text while quantity is a long. Parse stock before comparing: stock "5" with
     * quantity 6 means too few.
     */
    private String stock;
    /**
     * null until set; PriceBean also carries the line total.
     */
    private PriceBean price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTeam_id() {
        return team_id;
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

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<PropsArrBean> getProps_arr() {
        return props_arr;
    }

    public void setProps_arr(List<PropsArrBean> props_arr) {
        this.props_arr = props_arr;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    /**
     * Cart selection, false at first. The setter is named setIsChecked, not setChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
