package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * An order to create at one supplier.
 */
public class HttpTradeBean {
    public String supplier_id;
    /**
     * Items are for one supplier; items from another supplier belong in another HttpTradeBean.
     */
    public List<HttpSkuBean> trade_item_arr;
    /**
     * source has a setter only and stays null unless set.
     */
    public String source;
    private String passport_id;

    public void setSource(String source) {
        this.source = source;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public List<HttpSkuBean> getTrade_item_arr() {
        return trade_item_arr;
    }

    public void setTrade_item_arr(List<HttpSkuBean> trade_item_arr) {
        this.trade_item_arr = trade_item_arr;
    }
}
