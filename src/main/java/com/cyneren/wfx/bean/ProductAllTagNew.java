/*
 * Adds child tags to a product tag, plus the index of the selected child.
 */
package com.cyneren.wfx.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.product.ProductTagBase;

import java.util.List;

/**
 * 新的产品分类
 */
public class ProductAllTagNew extends ProductTagBase {
    public List<ProductTagBase> tags;

    /**
     * -1 means no child is selected; fastjson neither writes nor reads this client-side state.
     */
    @JSONField(deserialize = false, serialize = false)
    public int childCheckedPosition = -1;   //选中品牌分类的下标

}
