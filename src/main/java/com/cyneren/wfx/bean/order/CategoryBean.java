package com.cyneren.wfx.bean.order;

import java.util.List;

/**
 * A product option (e.g. colour) with its values, as the specification view shows it.
 */
public class CategoryBean {
    private String categoryId;
    private String categoryName;
    /**
     * The field and both of its accessors use the spelling cagetoryItem. Rename all three
     * together, or the callers break. The list is null until it is set.
     */
    private List<CategoryItem> cagetoryItem;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryItem> getCagetoryItem() {
        return cagetoryItem;
    }

    public void setCagetoryItem(List<CategoryItem> cagetoryItem) {
        this.cagetoryItem = cagetoryItem;
    }
}
