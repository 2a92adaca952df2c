package com.cyneren.wfx.bean.login;

/**
 * The user's shop in the init info.
 */
public class HttpInfoShop_WFX {
    public String shop_id;
    /**
     * An int flag rather than a boolean; it is 0 when it is not filled.
     */
    public int authenticated;
    public String shop_title;
    public String shop_logo;
    public String shop_banner;
    public String desc;
    public String shop_url_rule;
    public String product_url_rule;
}
