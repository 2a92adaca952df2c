package com.cyneren.wfx.bean.trade.batchCreateTrade;

import java.util.List;

/**
 * An order of a batch, for one receiver.
 */
public class Trade {
    public String supplier_id;
    public String name;
    public String note;
    public TradeShip address;
    /**
     * is_express, is_used_prestore and is_used_voucher are int flags that read 0 when unset.
     */
    public int is_express;
    public String shipping_type;
    public int is_used_prestore;
    public String prestore_id;
    public int is_used_voucher;
    public List<TradeItem> trade_item_arr;
}
