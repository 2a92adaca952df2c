/*
 * Public-field holder of two counts, a status string, an int flag and a Product_Arr list.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.List;

public class OnsaleResult {

    public int count;
    public int count1;
    public String b_status;
    public List<Product_Arr> product_arr;
    public int is_bshop;
}
