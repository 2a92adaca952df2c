package com.cyneren.wfx.bean.shop;

/**
 * A product in a shop search result: the same fields as the dynamic product.
 */
public class Product_Arr extends com.cyneren.wfx.bean.dynamic.Product_Arr {
}
