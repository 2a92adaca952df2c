package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * The ways an order (trade_id) can be shipped.
 */
public class Postage {
    public String trade_id;
    /**
     * postage_items is null until it is filled.
     */
    public List<OrderShipWay> postage_items;
}
