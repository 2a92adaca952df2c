/*
 * Renders a section-label row under view type 3. It shows only the item's title and, unlike the
 * product providers, extends BaseItemProvider directly and attaches no click handlers.
 */
package com.cyneren.wfx.module.recycler.provider;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.recyclerview.BaseItemProvider;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;

public class ProductZmsqLableProvider extends BaseItemProvider<Product_Arr, BaseRecyclerViewHolder>{

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_product_zmsq_lable;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Product_Arr arr, int position) {
        holder.setText(R.id.tv_lable, arr.title);
    }
}
