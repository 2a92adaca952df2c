package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * results is null, not empty, until it is filled.
 */
public class OrderShipWayResult {
    public List<OrderShipWay> results;
}
