/*
 * Binds TYPE_DEFAULT rows to item_product_default: title, forward and sales counts, earnings text,
 * price and a width-sized thumbnail. Image, row, buy and share clicks go to the
 * BaseProductProvider handlers, and both buttons are shown only while hasQuantity holds.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.module.recycler.ProductType;

/**
 * 默认商品布局
 */
public class ProductDefaultProvider extends BaseProductProvider {

    @Override
    public int viewType() {
        return ProductType.TYPE_DEFAULT;
    }

    @Override
    public int layout() {
        return R.layout.item_product_default;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final Product_Arr data, int position) {

        helper.setText(R.id.tv_product_name, data.title);
        helper.setText(R.id.tv_product_like, "转发" + data.forward_count + "次");
        helper.setText(R.id.tv_sell_count, "已销售" + data.sell_count + "件");
        // Earnings text is derived from the retail price and the vip price, while the price line
        // uses the split-rule price.
        helper.setText(R.id.tv_earn_money, Utils.eran_moneyWithRemark(data.retail_price,data.getVip_price()));
        helper.setText(R.id.tv_selling_price, "¥ " + data.getVip_priceBySpliteRule());
        SimpleDraweeView sdv_image = helper.getView(R.id.sdv_image);
        // The image URL is passed through qiniuUrlProcess with the 75dp thumbnail width before it
        // is parsed to a Uri.
        sdv_image.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.img, getProductImageWidth())));
        // Listeners are set on every bind because recycled holders carry the previous item's
        // listeners; each new listener captures this call's data.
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
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(data);
            }
        });
        // Visibility is set in both branches so a recycled row from an in-stock item does not keep
        // its buttons when it shows an out-of-stock one.
        if (hasQuantity(data)) {
            helper.setVisible(R.id.tv_buy, true);
            helper.setVisible(R.id.tv_share, true);
        }else{
            helper.setVisible(R.id.tv_buy, false);
            helper.setVisible(R.id.tv_share, false);
        }
    }
}
