package com.cyneren.wfx.bean.order;

import com.cyneren.wfx.bean.product.SkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A value of a product option and the SKUs that carry it.
 */
public class CategoryItem {
    private String itemId;
    private String name;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both lists start empty and have no setters, so the getters never return null; adds keep
     * duplicates.
     */
    private List<String> skuids = new ArrayList<>();
    /**
     * Filled apart from skuids, and nothing here keeps the two lists in step. Both getters return
     * the live lists.
     */
    private List<SkuBean> skuBean = new ArrayList<>();

    public List<String> getSkuids() {
        return skuids;
    }

    public void addSkuid(String skuid) {
        skuids.add(skuid);
    }

    public List<SkuBean> getSkuBean() {
        return skuBean;
    }

    public void addSkuBean(SkuBean sku) {
        skuBean.add(sku);
    }
}
