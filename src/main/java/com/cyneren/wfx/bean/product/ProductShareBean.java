package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * What a product share picture shows.
 */
public class ProductShareBean {
    public String product_id;
    public String content;
    public String imageUrl;
    public String infoUrl;
    public String salePrice;
    public String originalPrice;
    public String coupon;
    /**
     * tags and the price strings stay null until set.
     */
    public List<String> tags;
}
