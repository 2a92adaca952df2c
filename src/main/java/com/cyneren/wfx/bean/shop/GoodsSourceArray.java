package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.util.List;

/**
 * A goods source: type "supplier" or "indep_team", with some of its products and how to share it.
 */
public class GoodsSourceArray {
    public String id;
    public String type;
    public String title;
    public String logo;
    /**
     * credit_level is an int and reads 0 when absent.
     */
    public int credit_level;
    public AuthInfo auth_info;
    public List<Team> supplier_teams;
    public List<Products> products;
    public String share_title;
    public String share_desc;
    public String share_url;

    /**
     * Extends ProductBase, adding the ids, picture and max_retail_price, all as text.
     */
    public static class Products extends ProductBase {
        public String product_id;
        public String team_id;
        public String product_img;
        public String max_retail_price;
    }
}
