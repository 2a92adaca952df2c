package com.cyneren.wfx.bean;

import java.util.List;

/**
 * A page of shop products; count is the total, count1 the products whose price the supplier changed.
 */
public class ShopProductArrResult {
    /**
     * count is the total, which can exceed product_arr's size, since the list is one page.
     */
    public int count;
    public int count1;
    public List<ShopProductArr> product_arr;
}
