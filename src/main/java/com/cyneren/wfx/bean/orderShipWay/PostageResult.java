package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * Entries are told apart by trade_id; the list is null until filled.
 */
public class PostageResult {
    public List<Postage> postage;
}
