/*
 * Holds a product's retail and vip prices and picks which one to show from the split rule stored
 * in preferences.
 */
package com.cyneren.wfx.bean;

import com.jalvador.comm.PreferenceUtil;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProductBase implements Serializable {
    public String retail_price;
    public String vip_price;//供应商价格


    /***
     * sq 规则下取售价，否则取供应商价格
     * */
    public String getVip_priceBySpliteRule() {
        // Any rule other than exactly "sq", null included, falls through to vip_price. The rule is
        // read on every call, so a changed preference applies at once.
        String rule = PreferenceUtil.getInstance().getPassportSpliteRule();
        if ("sq".equals(rule))
            return retail_price;
        else//差价模式
            return vip_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {

        this.vip_price = vip_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getRetail_price() {
        return retail_price;
    }
}
