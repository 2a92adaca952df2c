package com.cyneren.wfx.bean.my;

/**
 * The shop's orders found by a search.
 */
public class ShopTrade {

    public static class Trade_arrEntity {
    }
}
