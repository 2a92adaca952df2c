/*
 * Describes one card in a shop list: either a shop (vshop) or a supplier whose shop has not been
 * opened. The getters pick their values from these two objects. getType and getAvatar prefer vshop
 * and fall back to supplier. getMessage also compares the shop id with the id stored in
 * preferences to tell the user's own shop apart. newMyOwnShop and Vshop.GetMyOwnShop build the
 * user's own shop from stored preferences. Vshop.getShopUrl chooses the share-URL variant from
 * shopType.
 */
package com.cyneren.wfx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.io.Serializable;

public class MyShopDataBean implements Serializable {
    private static final long serialVersionUID = -3674607065926800949L;

    public Supplier supplier;
    public Vshop vshop;

    public static final int VIEW_TYPE_SHOP = 1;
    public static final int VIEW_TYPE_OPEN_SHOP = 2;
    /**
     * Kept out of JSON and recomputed on every getType call.
     */
    @JSONField(serialize = false, deserialize = false)
    private int type;

    /**
     * With no vshop the card is VIEW_TYPE_OPEN_SHOP (2); otherwise it is VIEW_TYPE_SHOP (1).
     */
    public int getType() {
        if (vshop == null) {
            type = VIEW_TYPE_OPEN_SHOP;
        } else {
            type = VIEW_TYPE_SHOP;
        }
        return type;
    }

    /**
     * Returns the shop picture if there is a shop, otherwise the supplier picture, otherwise "".
     */
    public String getAvatar() {
        if (vshop != null) {
            return vshop.pic_path;
        } else if (supplier != null) {
            return supplier.pic_path;
        }
        return "";
    }

    /**
     * There are three cases. With no shop, the prompt to open one is returned. If the shop id
     * equals the stored shop id, it is the user's own shop and its shop_desc is returned. For any
     * other shop, the supplier title plus " 专卖店" is returned, or "" if there is no supplier.
     * v_shop_id must be non-null when vshop is set.
     */
    public String getMessage() {
        if (vshop == null) {
            return "已开启专卖店, 你是否要开启你的店铺";
        } else if (vshop.v_shop_id.equals(PreferenceUtil.getInstance().getShopId())) {
            return vshop.shop_desc;
        } else {
            if (supplier != null) {
                return supplier.supplier_title + " 专卖店";
            } else {
                return "";
            }

        }
    }

    /**
     * When vshop is null, supplier must be non-null, or this throws.
     */
    public String getTitle() {
        return vshop == null ? supplier.supplier_title : vshop.shop_title;
    }

    /**
     * Only vshop is filled, from stored preferences; supplier stays null.
     */
    public static MyShopDataBean newMyOwnShop() {
        MyShopDataBean bean = new MyShopDataBean();
        bean.vshop = Vshop.GetMyOwnShop();
        return bean;
    }

    public static class Vshop implements Serializable {
        private static final long serialVersionUID = 5967998568410060102L;

        public static final int SHOP_TYPE_V = 0;

        public String shop_title;
        public String pic_path;
        public ShopInfoBean info;
        public int is_closed;
        public String v_shop_id;
        /**
         * Kept out of JSON, so a shop parsed from JSON keeps 0, which is SHOP_TYPE_V. GetMyOwnShop
         * passes 1 instead.
         */
        @JSONField(serialize = false, deserialize = false)
        public int shopType;
        public String b_id;
        public String passport_id;
        public String shop_url_rule;


        /**
         * Builds the shop from the stored title, logo, id, banner and description, with is_closed
         * 0 and shopType 1.
         */
        public static Vshop GetMyOwnShop() {
            ShopInfoBean infoBean = CommonUtils.getShopInfoBean();
            return new Vshop(PreferenceUtil.getInstance().getShopTitle(), PreferenceUtil.getInstance().getShopLogo(),
                    infoBean, 0, PreferenceUtil.getInstance().getShopId(), 1, PreferenceUtil.getInstance().getShopBanner(), PreferenceUtil.getInstance().getShopDesc());
        }

        public Vshop() {
        }

        public Vshop(String shop_title, String pic_path, ShopInfoBean info, int is_closed, String v_shop_id, int shopType,  String shop_banner,  String shop_desc) {

            this.shop_title = shop_title;
            this.pic_path = pic_path;
            this.info = info;
            this.is_closed = is_closed;
            this.v_shop_id = v_shop_id;
            this.shopType = shopType;
            this.shop_banner = shop_banner;
            this.shop_desc = shop_desc;

        }

        public String shop_banner;
        public String shop_desc;

        /**
         * For shopType 0 the share URL is built from this shop's shop_url_rule and v_shop_id. Any
         * other value, such as the 1 set by GetMyOwnShop, uses the no-argument variant.
         */
        @JSONField(serialize = false, deserialize = false)
        public String getShopUrl() {
            return shopType == SHOP_TYPE_V ? ServerUrl.SHOP.getShopShareUrl(shop_url_rule,v_shop_id) : ServerUrl.SHOP.getShopShareUrl();
        }

    }

    public static class Supplier implements Serializable {
        public String supplier_id;
        public String supplier_title;
        public String pic_path;
    }
}
