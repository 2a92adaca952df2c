package com.cyneren.wfx.bean.shop;

import java.util.List;

public class ShopSearchGoodsResult {
    /**
     * count is not tied to supplier_arr's size, so the two may differ.
     */
    public int count;
    public List<Supplier_Arr> supplier_arr;
}
