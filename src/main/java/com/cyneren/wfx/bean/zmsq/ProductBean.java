/*
 * Data holder for a product card's image, title, current and original price text and sold-count
 * text, with a sample list builder.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public class ProductBean extends BaseData{

    public String image_url;
    public String title;
    public String current_price;
    public String original_price;
    public String sold_count_info;

    /**
     * The list holds ten references to one instance, so a change made through any element shows in
     * all ten.
     */
    public static List<ProductBean> initDate(){

        ProductBean product = new ProductBean();
        product.image_url = "http://images.example/cover2.jpg";
        product.title = "夏季清凉特惠时令水果特价";
        product.current_price = "¥188";
        product.original_price = "¥288";
        product.sold_count_info = "已售99件";

        List<ProductBean> products = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            products.add(product);
        }

        return products;
    }

}
