package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.address.MemberBean;

import java.util.List;

/**
 * Customers found by a search.
 */
public class CustomerSearch {
    /**
     * Each hit is a MemberBean. The list stays null if the reply does not fill it.
     */
    public List<MemberBean> sc_arr;

    public List<MemberBean> getSc_arr() {
        return sc_arr;
    }
}
