package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.Comparator;

public class ProductCategoryCompartor implements Comparator<ProductCategoryBean>{
    @Override
    public int compare(ProductCategoryBean lhs, ProductCategoryBean rhs) {

        // Returns 1 when lhs.position is less than or equal to rhs.position and 0 otherwise; it
        // never returns a negative value.
        return lhs.position - rhs.position <= 0 ? 1 : 0;
    }
}
