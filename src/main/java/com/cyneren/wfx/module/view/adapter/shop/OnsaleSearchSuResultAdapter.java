/*
 * Shows supplier search results as one flat list of products. setData and AddData both walk each
 * supplier in result.supplier_arr and then each of its products. They copy the supplier title onto
 * every product before adding it. setData replaces the list and AddData appends to it, and both
 * refresh the view afterwards. getView fills a reused row with the product's texts, its supplier
 * title and a 65 by 65 image.
 */
package com.cyneren.wfx.module.view.adapter.shop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Product_Arr;
import com.cyneren.wfx.bean.shop.ShopSearchGoodsResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品搜索货源Adapter
 */
public class OnsaleSearchSuResultAdapter extends BaseAdapter {

    private Context                 context;
    private LayoutInflater          layoutInflater;
    /**
     * Only ever set to lists built here, so it is never null and AddData can append straight away.
     */
    private List<Product_Arr> data = new ArrayList<>();

    public OnsaleSearchSuResultAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Two suppliers with 2 and 3 products give 5 rows: the first supplier's two come first, then
     * the second's three. result.supplier_arr and each product_arr must not be null.
     */
    public void setData(ShopSearchGoodsResult result) {
        List<Product_Arr> mData = new ArrayList<>();
        Supplier_Arr supplier_arr;
        for (int i = 0; i < result.supplier_arr.size(); i++) {
            supplier_arr = result.supplier_arr.get(i);
            for (int j = 0; j < supplier_arr.product_arr.size(); j++) {
                Product_Arr product_arr = supplier_arr.product_arr.get(j);
                // This writes to the product beans of result itself, so the caller's objects keep
                // the supplier title.
                product_arr.supplier_title = supplier_arr.supplier_title;
                mData.add(product_arr);
            }
        }
        // A fresh list replaces the old one, so rows from earlier pages are dropped.
        this.data = mData;
        this.notifyDataSetChanged();
    }

    /**
     * Flattens the same way as setData but keeps the rows already shown. If 5 rows are loaded and
     * a page of 3 products comes in, the list holds 8 rows.
     */
    public void AddData(ShopSearchGoodsResult result) {
        List<Product_Arr> mData = new ArrayList<>();
        Supplier_Arr supplier_arr;
        for (int i = 0; i < result.supplier_arr.size(); i++) {
            supplier_arr = result.supplier_arr.get(i);
            for (int j = 0; j < supplier_arr.product_arr.size(); j++) {
                Product_Arr product_arr = supplier_arr.product_arr.get(j);
                product_arr.supplier_title = supplier_arr.supplier_title;
                mData.add(product_arr);
            }
        }

        // Appends after the existing rows, in supplier order, so positions of earlier rows do not
        // move.
        this.data.addAll(mData);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Product_Arr> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        // This null check can never fire here, because data is never null.
        if (this.data == null) return 0;
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Same reuse pattern as the plain result adapter, with one more view for the supplier title.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_resultp_supplier_item, null);
            viewHolder = new ViewHolder();

            viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_img = (TImgView) convertView.findViewById(R.id.product_img);
            viewHolder.vip_price = (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.product_like = (TextView) convertView.findViewById(R.id.product_like);
            viewHolder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.product_sell_count = (TextView) convertView.findViewById(R.id.product_sell_count);
            viewHolder.supplier_title = (TextView) convertView.findViewById(R.id.supplier_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Product_Arr product_arr = data.get(i);

        viewHolder.product_name.setText(product_arr.title);
        // Set from the title copied in setData or AddData.
        viewHolder.supplier_title.setText(product_arr.supplier_title);
        viewHolder.product_like.setText("转发" + product_arr.forward_count + "次");
        viewHolder.product_sell_count.setText("已销售" + product_arr.sell_count + "件");
        viewHolder.vip_price.setText(Utils.eran_moneyWithRemark(product_arr.max_retail_price, product_arr.getVip_price()));
        viewHolder.product_price.setText(Html.fromHtml("¥ " + product_arr.getVip_priceBySpliteRule()));
        // The image is loaded with a fixed size of 65 by 65 passed to TImgView.
        viewHolder.product_img.setImageURI_HasActualSize(product_arr.img,65,65);
        return convertView;
    }

    /**
     * Kept in the row's tag so the find calls run once per inflated row.
     */
    protected class ViewHolder {

        private TextView product_name;
        private TextView supplier_title;
        private TextView product_price;
        private TextView vip_price;
        private TextView product_sell_count;
        private TImgView product_img;
        private TextView product_like;
    }
}
