package com.cyneren.wfx.bean.trade;

import java.util.List;

public class TradeListResult {
    /**
     * count is not tied to trade_arr's size, so the two may differ.
     */
    public int count;
    public List<TradeArr> trade_arr;
}
