package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * A page of the user's goods sources (suppliers and independent teams).
 */
public class GoodsSource {
    /**
     * gs_arr is null until filled.
     */
    public List<GoodsSourceArray> gs_arr;
}
