package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductAllTag;

import java.util.List;

/**
 * category_arr is null until filled.
 */
public class ProductTagArr {
    public List<ProductAllTag> category_arr;
}
