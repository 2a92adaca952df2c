/*
 * Binds TYPE_GEMII rows to item_product_gemii. Unlike the default row it shows no forward count,
 * and its second button, tv_sale, calls showDialog to build a share image rather than opening the
 * forward screen. The buy and sale buttons are shown together only while hasQuantity holds.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.module.recycler.ProductType;

public class ProductGemiiProvider extends BaseProductProvider {

    @Override
    public int viewType() {
        return ProductType.TYPE_GEMII;
    }

    @Override
    public int layout() {
        return R.layout.item_product_gemii;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final Product_Arr data, int position) {

        helper.setText(R.id.tv_product_name, data.title);
        helper.setText(R.id.tv_selling_price, "¥ " + data.getVip_priceBySpliteRule());
        helper.setText(R.id.tv_earn_money, Utils.eran_moneyWithRemark(data.retail_price,data.getVip_price()));
        // The sales count here has no unit suffix, unlike the other rows.
        helper.setText(R.id.tv_sell_count, "已售  " + data.sell_count);


        SimpleDraweeView sdv_image = helper.getView(R.id.sdv_image);
        sdv_image.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.img, getProductImageWidth())));
        sdv_image.setOnClickListener(new View.OnClickListener() {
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
        helper.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(data);
            }
        });
        // showDialog may do nothing when no init info is cached, so this tap can have no visible
        // effect.
        helper.getView(R.id.tv_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(data);
            }
        });
        // Both branches set visibility so recycled rows do not keep the previous item's button
        // state.
        if (hasQuantity(data)) {
            helper.setVisible(R.id.tv_buy, true);
            helper.setVisible(R.id.tv_sale, true);
        }else{
            helper.setVisible(R.id.tv_buy, false);
            helper.setVisible(R.id.tv_sale, false);
        }
    }
}
