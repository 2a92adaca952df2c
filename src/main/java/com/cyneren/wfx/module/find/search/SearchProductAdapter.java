/*
 * Renders one product search result per row from SpArrEntity items held in the inherited mList.
 * Each row shows the title, the member and retail prices, the supplier name and an image. Items
 * arrive through the inherited update() with index 2.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.module.view.widget.TImgView;

public class SearchProductAdapter extends SearchBaseAdapter<GlobalSearch.SupplierProductEntity.SpArrEntity> {


    public SearchProductAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        GlobalSearch.SupplierProductEntity.SpArrEntity item = mList.get(position);
        ViewHolder vh;
        if (convertView == null) {
            // A layout is inflated only when there is no view to recycle. The holder is rebuilt on
            // every call, so its fields always come from the view that is returned.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_product_item, null);
        }
        vh = new ViewHolder(convertView);
        vh.tv_title.setText(item.getTitle());
        // The member price comes from getVip_priceBySpliteRule and the retail price from
        // getRetail_price. Both get the yuan sign in front.
        vh.tv_third_price.setText("￥" + item.getVip_priceBySpliteRule());
        vh.tv_sell_price.setText("￥" + item.getRetail_price());
        vh.tv_supplier_name.setText(item.getSupplier_title());
        // The size64 dimension is passed as both the width and the height of the product image.
        vh.iv_logo.setImageURI_HasActualSize(item.getImg(), mContext.getResources().getDimension(R.dimen.size64), mContext.getResources().getDimension(R.dimen.size64));
        return convertView;
    }

    static class ViewHolder {
        TImgView iv_logo;
        ImageView iv_flag;
        TextView tv_title, tv_content, tv_third_price, tv_sell_price, tv_supplier_name;

        public ViewHolder(View convertView) {
            iv_logo = (TImgView) convertView.findViewById(R.id.iv_logo);
            iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_third_price = (TextView) convertView.findViewById(R.id.tv_third_price);
            tv_sell_price = (TextView) convertView.findViewById(R.id.tv_sell_price);
            tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
        }
    }
}
