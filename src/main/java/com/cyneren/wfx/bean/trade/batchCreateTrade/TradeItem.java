package com.cyneren.wfx.bean.trade.batchCreateTrade;

public class TradeItem {
    public String product_id;
    public String sku_id;
    public String team_id;
    public String price;
    /**
     * A long; price is text, sent as set.
     */
    public long quantity;
}
