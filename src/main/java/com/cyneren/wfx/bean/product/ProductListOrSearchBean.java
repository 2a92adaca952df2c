package com.cyneren.wfx.bean.product;

/**
 * The filter of a product list request; empty fields are not sent, page counts from 0 by 10.
 */
public class ProductListOrSearchBean {
    public String shop_id;
    public String supplier_id;
    public String team_id;
    public String title;
    public String fromsource;
    public String tag_id_arr;
    public String tp_tag_id_arr;
    public String tp_tag_id_arr_not;
    public String prestore_id;
    public String orderItem;
    public String order;
    /**
     * page defaults to 0, so a new filter asks for the first page.
     */
    public int page;
}
