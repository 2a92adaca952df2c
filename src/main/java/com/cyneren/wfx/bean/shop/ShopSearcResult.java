package com.cyneren.wfx.bean.shop;

/**
 * A search: products on sale and the goods sources that match.
 */
public class ShopSearcResult {
    /**
     * Both parts are null until filled; check each before use.
     */
    public OnsaleResult sale;
    public ShopSearchGoodsResult goods_source;
}
