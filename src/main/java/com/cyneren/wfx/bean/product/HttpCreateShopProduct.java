/*
 * Public-field holder for a shop product creation request: identifiers, a price string, a product
 * type, and lists of tag and SKU entries built from the two nested classes.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

public class HttpCreateShopProduct {
    public static class HttpCreateTag {
        public String tag_id;
        public String name;
    }

    public static class HttpCreateSku {
        public String sku_id;
        public String price;
    }

    public String team_id;

    public String passport_id;

    public String supplier_id;

    public String shop_id;

    public String price;

    public String trade_id;

    public String product_id;

    public List<HttpCreateTag> tag_arr;

    public List<HttpCreateSku> sku_arr;

    public String product_type;

}
