package com.cyneren.wfx.bean.orderShipWay;

/**
 * A way to ship an order: its label and detail, the price and whether it is the default (1).
 */
public class OrderShipWay {
    /**
     * shipping_price is text; parse it before any sum.
     */
    public String shipping_type;
    public String label;
    public String detail;
    public String value;
    public String shipping_price;
    public int is_default;
}
