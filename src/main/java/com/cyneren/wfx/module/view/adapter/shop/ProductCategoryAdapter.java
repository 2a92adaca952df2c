/*
 * Shows product categories as rows of a name and a radio image chosen by each bean's default tag.
 * Inflation and row reuse are handled by CommonAdapter, which calls convert for each item.
 */
package com.cyneren.wfx.module.view.adapter.shop;

import android.content.Context;
import android.widget.ImageView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.List;

/**
 * 商品类别
 */
public class ProductCategoryAdapter extends CommonAdapter<ProductCategoryBean> {


    public ProductCategoryAdapter(Context context, List<ProductCategoryBean> data) {
        // Each row uses item_product_category, and its views are reached by id.
        super(context, data, R.layout.item_product_category);
    }

    @Override
    public void convert(ViewHolder holder, ProductCategoryBean bean) {
        // The radio image is chosen by the bean's default tag. A tag of 1 shows radio_select, and
        // any other value, such as 0 or 2, shows radio_normal.
        holder.setText(R.id.tv_product_category, bean.name);
        ImageView checkImg = (ImageView) holder.getView(R.id.iv_checked);
        checkImg.setImageResource(bean.getDefault_tag() == 1 ? R.drawable.radio_select : R.drawable.radio_normal);
    }
}
