package com.cyneren.wfx.module.view.adapter;

import android.content.Context;

import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.List;

/**
 * The category list as the drop-down of a tag selector tab; rows are drawn as in the shop's
 * category list.
 */
public class ProductCategoryAdapter extends com.cyneren.wfx.module.view.adapter.shop.ProductCategoryAdapter implements SelectorAdapter {

    public ProductCategoryAdapter(Context context, List<ProductCategoryBean> data) {
        super(context, data);
    }

    @Override
    public void setData(List<? extends DataBean> data) {
        // Replaced in place, so a caller holding the list from getData sees the new entries.
        if (data == mDatas) return;
        // The check above keeps clear() from emptying the very list that addAll would then copy
        // from.
        mDatas.clear();
        // The cast is unchecked: entries that are not ProductCategoryBean go in unnoticed and fail
        // only when a row reads them.
        mDatas.addAll((List<ProductCategoryBean>) data);
    }

    @Override
    public List<ProductCategoryBean> getData() {
        return mDatas;
    }

    @Override
    public int getItemHeight() {
        return 50;
    }
}
