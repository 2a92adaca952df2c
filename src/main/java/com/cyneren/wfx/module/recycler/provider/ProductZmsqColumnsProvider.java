/*
 * Binds one product to a two-column grid cell. It fills the title, price, earnings and sold-count
 * texts and loads the image at a width derived from the screen. It wires image, item and
 * buy-button clicks to the handlers inherited from BaseProductProvider. The buy button is shown
 * only when hasQuantity allows it. The provider registers under view type 4 with the multi-column
 * layout.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;

public class ProductZmsqColumnsProvider extends BaseProductProvider{
    @Override
    protected int getProductImageWidth() {
        // Screen width minus 18dp, halved and truncated: a 1080px screen at density 3 has 18dp =
        // 54px, so (1080 - 54) / 2 = 513px.
        return (JalvadorApplication.mWidth - Utils.dp2px(mContext, 18)) / 2;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final Product_Arr pr, int position) {
        //产品名称
        holder.setText(R.id.tv_product_name, pr.title);
        //零售价
        holder.setText(R.id.tv_selling_price,"¥ " + pr.getVip_priceBySpliteRule());
        //赚xx
        holder.setText(R.id.tv_earn_money, Utils.eran_moneyWithRemark(pr.retail_price,pr.getVip_price()));

        holder.setText(R.id.tv_sell_count, "已售" + pr.sell_count + "件");
        //图片
        SimpleDraweeView sdvImage = (SimpleDraweeView) holder.getView(R.id.sdv_image);
        // The image URL is processed with the same column width that the view is later sized to.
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

        // Both branches are needed because holders are recycled, so a button hidden for an earlier
        // product must be shown again.
        if (hasQuantity(pr)){
            holder.setVisible(R.id.tv_buy, true);
        } else {
            holder.setVisible(R.id.tv_buy, false);
        }

        // The cast requires the image's parent in item_product_zmsq_multi to be a LinearLayout,
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sdvImage.getLayoutParams();
        params.width = getProductImageWidth();
        // Width and height are equal, so the image is a square one column wide.
        params.height = getProductImageWidth();
        sdvImage.setLayoutParams(params);
    }

    @Override
    public int layout() {
        return R.layout.item_product_zmsq_multi;
    }

    @Override
    public int viewType() {
        // Must differ from the types of the other providers in the same list (3 for labels, 5 for
        // the default row).
        return 4;
    }
}
