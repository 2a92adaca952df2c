/*
 * Holds one trade line item as public fields on top of ProductBase, with its prices as strings,
 * and picks which price to show from the trade's create_type and a split rule.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;

import java.util.List;

public class TradeItemArr extends ProductBase {

    public List<PropsArrBean>  props_arr;
    public String name;
    public String item_id;
    public String product_id;
    public String img;
    public int quantity;
    public String sale_price;
    public String price;
    public int requires_shipping;
    public String team_id;
    public String team_name;
    public String settle_price;
    public String adjust_price;
    public String sku;
    public String supplier_id;
    public int grams;
    public String refund_status;
    public String trade_id;
    public String sku_id;
    public String title;
    public String team_split_amount;
    public String vendor;
    public String edit_price;
    public int bshop_rate;
    public int permit_bshop_rate;
    public String sku_code;
    public String team_owner_bid;
    public String variant_title;
    public String tp_product_id;
    public String tp_sku_id;

    public String getPriceBySpliteRule(String splite_rule) {
        // Returns sale_price unless it is exactly the text "0.00"; e.g. sale_price "0.00" with
        // price "12.50" gives "12.50", while "0" or null is returned as is.
        if (!"0.00".equals(sale_price)) {
            return sale_price;
        } else {
            return price;
        }
    }

    public String getPriceBySpliteRule(String splite_rule,String create_type) {
        // Share trades use sale_price before splite_rule is looked at; otherwise "sq" picks
        // sale_price and anything else, null included, picks price.
        if("share".equals(create_type)){
            return sale_price;
        }else if("sq".equals(splite_rule)){
            return sale_price;
        }else{
            return price;
        }
    }
}
