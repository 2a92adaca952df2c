/*
 * Binds TYPE_SQ rows to item_product_sq with the same text and thumbnail as the default row but
 * with only a buy button; no share control is wired here. Image, row and buy clicks go to the
 * BaseProductProvider handlers.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.module.recycler.ProductType;

public class ProductSqProvider extends BaseProductProvider {

    @Override
    public int viewType() {
        return ProductType.TYPE_SQ;
    }

    @Override
    public int layout() {
        return R.layout.item_product_sq;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final Product_Arr data, int position) {

        helper.setText(R.id.tv_product_name, data.title);
        helper.setText(R.id.tv_product_like, "转发" + data.forward_count + "次");
        helper.setText(R.id.tv_sell_count, "已销售" + data.sell_count + "件");
        helper.setText(R.id.tv_earn_money,Utils.eran_moneyWithRemark(data.retail_price,data.getVip_price()));
        helper.setText(R.id.tv_selling_price, "¥ " + data.getVip_priceBySpliteRule());
        SimpleDraweeView iv_product = helper.getView(R.id.sdv_image);
        iv_product.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.img, getProductImageWidth())));
        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductImgClick(data);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConvertViewClick(data);
            }
        });
        // onShopCartClick also checks hasQuantity, so the handler agrees with the button
        // visibility set below.
        helper.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(data);
            }
        });

        // Set in both branches so a recycled holder does not keep a buy button from an in-stock
        // item.
        if (hasQuantity(data)) {
            helper.setVisible(R.id.tv_buy, true);
        }else{
            helper.setVisible(R.id.tv_buy, false);
        }
    }
}
