package com.cyneren.wfx.bean.trade;

/**
 * What the buyer pays for an order's goods.
 */
public class TradeInfo {
    /**
     * Text; parse it before doing arithmetic.
     */
    public String total_price;
}
