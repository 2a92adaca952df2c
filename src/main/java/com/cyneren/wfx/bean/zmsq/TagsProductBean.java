/*
 * Wraps a list of Product_Arr entries; it does not extend BaseData.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.List;

public class TagsProductBean {

    public List<Product_Arr> product_arr;

}
