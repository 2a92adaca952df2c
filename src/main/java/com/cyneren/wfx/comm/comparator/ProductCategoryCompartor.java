package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.Comparator;

public class ProductCategoryCompartor implements Comparator<ProductCategoryBean>{
    @Override
    public int compare(ProductCategoryBean lhs, ProductCategoryBean rhs) {

        // Categories are ordered by ascending position, the order the server sends them in.
        return lhs.position < rhs.position ? -1 : (lhs.position == rhs.position ? 0 : 1);
    }
}
