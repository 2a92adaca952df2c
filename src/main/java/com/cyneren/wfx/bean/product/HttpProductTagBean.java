package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * The product tags of a shop or team.
 */
public class HttpProductTagBean {
    /**
     * tags is null, not empty, when none are set.
     */
    public List<ProductCategoryBean> tags;

    public List<ProductCategoryBean> getTags() {
        return tags;
    }
}
