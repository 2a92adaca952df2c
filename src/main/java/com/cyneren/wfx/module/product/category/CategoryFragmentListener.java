package com.cyneren.wfx.module.product.category;

/**
 * The category screen's tab counts: getCount sets the in-category (isCategory) or the other
 * tab's count; plusCount and minusCount follow a product moved into or out of the category.
 */
public interface CategoryFragmentListener {
    void getCount(int count, boolean isCategory);

    /**
     * Each changes the count by one, for a single product moved.
     */
    void plusCount();

    void minusCount();
}
