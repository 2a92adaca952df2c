/*
 * Binds TYPE_ZMSQ_BANNER rows: a wide 16:9 image sized from mWidth, title, price, a struck-through
 * retail price and the sales count. Image, row and buy clicks go to the BaseProductProvider
 * handlers, and buy is shown only while hasQuantity holds.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.module.recycler.ProductType;

public class ProductZmsqBannerProvider extends BaseProductProvider {
    @Override
    public int viewType() {
        return ProductType.TYPE_ZMSQ_BANNER;
    }

    @Override
    public int layout() {
        return R.layout.item_product_zmsq_banner;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final Product_Arr data, int position) {
        helper.setText(R.id.tv_product_name, data.title);
        helper.setText(R.id.tv_selling_price, "¥ " + data.getVip_priceBySpliteRule());
        helper.setText(R.id.tv_original_price, data.retail_price);
        helper.setText(R.id.tv_sell_count, "已售" + data.sell_count + "件");
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // setFlags replaces all of the paint's flags with the strike-through flag rather than
        // adding it to the existing ones.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        SimpleDraweeView aliv = helper.getView(R.id.sdv_image);
        // mWidth minus 30dp; the height keeps 16:9 with integer math, multiplied before dividing,
        // e.g. width 1050 gives 1050*9/16 = 590 (590.625 truncated).
        int mainWidth = (JalvadorApplication.mWidth) - Utils.dp2px(mContext,30);
        int mainHeigth = mainWidth * 9 / 16;
        // Both width and height go to the URL processor, unlike the thumbnail rows, which pass
        // only a width.
        aliv.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.img, mainWidth, mainHeigth)));
        aliv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductImgClick(data);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConvertViewClick(data);
            }
        });
        helper.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(data);
            }
        });
        // Set in both branches so recycled holders do not keep the previous item's buy button
        // state.
        if (hasQuantity(data)) {
            helper.setVisible(R.id.tv_buy, true);
        }else{
            helper.setVisible(R.id.tv_buy, false);
        }
    }
}
