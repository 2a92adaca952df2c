package com.cyneren.wfx.bean;

/**
 * A product category with its tags, as the category menu shows it.
 */
public class ProductAllTag extends ProductAllTagNew {
}
