package com.cyneren.wfx.module.shop.setting;

import java.io.Serializable;

/**
 * The look of the user's shop: cover (shown when show_cover is 1), banner and product list styles,
 * WeChat QR code and QQ.
 */
public class ShopInfoBean implements Serializable {
    /**
     * Serializable, so it can be passed in an Intent or a Bundle.
     */
    public String cover;
    public int show_cover;
    public String shop_banner_style;
    public String product_list_style;
    public String wexin_qrcode;
    public String qq;
}
