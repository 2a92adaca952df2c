/*
 * Shows products from a search as list rows. The list is replaced through setData, and each call
 * to setData refreshes the view. getView reuses old rows through a ViewHolder kept in the row's
 * tag. It fills in the title, the number of forwards and sales, two price texts and the image.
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
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品搜索结果Adapter
 */
public class OnsaleSearchResultAdapter extends BaseAdapter {
    private Context        context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<Product_Arr> data = new ArrayList<>();

    public OnsaleSearchResultAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored by reference, so changes the caller makes later show up after the next
     * refresh.
     */
    public void setData(List<Product_Arr> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads from, not a copy.
     */
    public List<Product_Arr> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        // Guards against setData(null), which would otherwise make size() throw.
        if (this.data == null) return 0;
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    /**
     * The position is used as the id, so ids do not stay with a product if the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no old one is given; reused rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_resultp_item, null);
            viewHolder = new ViewHolder();

            viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_img = (TImgView) convertView.findViewById(R.id.product_img);
            viewHolder.vip_price = (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.product_sell_count = (TextView) convertView.findViewById(R.id.product_sell_count);
            viewHolder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.product_like = (TextView) convertView.findViewById(R.id.product_like);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Product_Arr product_arr = data.get(i);

        viewHolder.product_name.setText(product_arr.title);
        // The counts are joined straight into the text; a forward_count of 12 gives "转发12次".
        viewHolder.product_like.setText("转发" + product_arr.forward_count + "次");
        viewHolder.product_sell_count.setText("已销售" + product_arr.sell_count + "件");
        // Built by Utils.eran_moneyWithRemark from the max retail price and the VIP price.
        viewHolder.vip_price.setText(Utils.eran_moneyWithRemark(product_arr.max_retail_price,product_arr.getVip_price()));
        // Passed through Html.fromHtml, so any markup in the split-rule price is rendered rather
        // than shown as text.
        viewHolder.product_price.setText(Html.fromHtml("¥ " + product_arr.getVip_priceBySpliteRule()));
        viewHolder.product_img.setImageURI(product_arr.img);

        return convertView;
    }

    /**
     * One per row, stored as the row's tag so views are looked up only once.
     */
    protected class ViewHolder {

        private TextView product_name;
        private TextView product_price;
        private TextView vip_price;
        private TextView product_sell_count;
        private TImgView product_img;
        private TextView product_like;
    }
}
