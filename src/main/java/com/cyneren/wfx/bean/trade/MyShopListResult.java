package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.MyShopDataBean;

import java.util.List;

/**
 * A page of the suppliers' shops the user sells in.
 */
public class MyShopListResult {
    /**
     * null until filled; holds one page only.
     */
    public List<MyShopDataBean> supplier_arr;
}
