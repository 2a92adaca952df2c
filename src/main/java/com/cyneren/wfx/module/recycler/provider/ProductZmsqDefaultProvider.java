/*
 * Binds one product to the default single-row layout. It differs from the column provider in two
 * ways: it also shows the retail price struck through as the original price, and it leaves image
 * sizing to the layout and to the base class's getProductImageWidth. Click handling and buy-button
 * visibility follow the same pattern through the BaseProductProvider handlers.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;

public class ProductZmsqDefaultProvider extends BaseProductProvider {
    @Override
    public void convert(BaseRecyclerViewHolder holder, final Product_Arr pr, int position) {
        //产品名称
        holder.setText(R.id.tv_product_name, pr.title);
        //产品已售
        holder.setText(R.id.tv_sell_count, "已售" + pr.sell_count + "件");
        //赚xx
        holder.setText(R.id.tv_earn_money, Utils.eran_moneyWithRemark(pr.retail_price,pr.getVip_price()));
        //零售价
        holder.setText(R.id.tv_selling_price,"¥ " + pr.getVip_priceBySpliteRule());
        //花店原价
        holder.setText(R.id.tv_original_price,pr.retail_price);
        final TextView originalPriceTv = (TextView) holder.getView(R.id.tv_original_price);
        // The view is reused across products, so the strike-through is applied on every bind.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //图片
        SimpleDraweeView sdvImage = (SimpleDraweeView) holder.getView(R.id.sdv_image);
        // getProductImageWidth is not overridden here, so the width comes from the base class.
        sdvImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(pr.img, getProductImageWidth())));
        //查看大图
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductImgClick(pr);
            }
        });

        //跳转详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConvertViewClick(pr);
            }
        });

        holder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(pr);
            }
        });

        // Set on every bind because recycled holders keep the previous product's visibility.
        if (hasQuantity(pr)){
            holder.setVisible(R.id.tv_buy, true);
        } else {
            holder.setVisible(R.id.tv_buy, false);
        }
    }

    @Override
    public int layout() {
        return R.layout.item_product_zmsq_default;
    }

    @Override
    public int viewType() {
        // View type 5 selects this layout among the sibling providers (3 and 4).
        return 5;
    }
}
