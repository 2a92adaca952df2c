package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.shop.OnsaleResult;

/**
 * Search result split into products on sale and products from the goods sources.
 */
public class RecentSearch {
    /**
     * Either part may be null when unset; check both before use.
     */
    public OnsaleResult sale;
    public OnsaleResult goods_source;
}
