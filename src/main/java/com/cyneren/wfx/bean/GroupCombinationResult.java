package com.cyneren.wfx.bean;

import java.util.List;

/**
 * pt_product_arr is null until set; check it before iterating.
 */
public class GroupCombinationResult extends BaseData {
    public List<GroupCombinationBean> pt_product_arr;
}
