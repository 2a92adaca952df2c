package com.cyneren.wfx.module.shop.setting;

/**
 * The user's shop as the shop endpoints return it.
 */
public class BShopInfoBean {
    public String b_id;
    public String supplier_id;
    public String passport_id;
    public String title;
    public String desc;
    public String pic_path;
    public String shop_banner;
    public String shop_url_rule;
    public String product_url_rule;
    public ShopInfoBean shop_info;

    /**
     * Returns the field as is; it is null until set.
     */
    public ShopInfoBean getShop_info() {
        return shop_info;
    }
}
