/*
 * Fills each row of the joined-supplier list. getView reuses a recycled row through the
 * JoinedHolder stored as its tag, then shows avatar, title, default member level, selected-product
 * count and commission rule. showSelectProduct and showSplit each pick one of a few fixed texts
 * from the item's fields.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class JoinedAdapter extends ArrayListAdapter<SupplierModle> {

    /**
     * mInflater and mContext, used below, come from ArrayListAdapter along with the item storage
     * these constructors fill.
     */
    public JoinedAdapter(Activity activity){
        super(activity);
    }

    public JoinedAdapter(Activity activity, List<SupplierModle> mData){
        super(activity, mData);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JoinedHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its six views are cached in a holder tag so later reuse skips findViewById.
        if (convertView == null){
            holder = new JoinedHolder();
            convertView = mInflater.inflate(R.layout.item_supplier_joined, null);
            holder.imageview_icon = (SimpleDraweeView) convertView.findViewById(R.id.imageview_icon);
            holder.textview_supplier = (TextView) convertView.findViewById(R.id.textview_supplier);
            holder.textview_price = (TextView) convertView.findViewById(R.id.textview_price);
            holder.textview_level = (TextView) convertView.findViewById(R.id.textview_level);
            holder.textview_selete = (TextView) convertView.findViewById(R.id.textview_selete);
            holder.textview_selete_num = (TextView) convertView.findViewById(R.id.textview_selete_num);
            convertView.setTag(holder);
        }else {
            holder = (JoinedHolder) convertView.getTag();
        }

        SupplierModle item = (SupplierModle) getItem(position);
        // The avatar string passes through Utils.qiniuUrlProcess before being parsed into a Uri
        // for the image view.
        holder.imageview_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.getSupplier_avatar())));
        holder.textview_supplier.setText(item.getSupplier_title());
        holder.textview_level.setText("团员默认等级: " + item.getDefault_level_name());
        showSelectProduct(holder.textview_selete, holder.textview_selete_num, item.getProduct_num());
        showSplit(holder.textview_price, item.getSplit_type(), item.getSplit_percentage(), item.getSplit_level_name());
        return convertView;
    }


    /**
     * 显示返佣方式
     */
    private void showSplit(TextView textView, String split_type, int split_percentage, String split_level_name) {
        // "difference" names split_level_name in a price-difference rule; "percentage" shows
        // split_percentage, so 15 reads 按成交额15%返佣; any other type, null included, falls to the
        // no-reward text.
        if ("difference".equals(split_type)) {
            textView.setText("根据" + split_level_name + "等级差价进行返佣");
        }else if("percentage".equals(split_type)){
            textView.setText("按成交额"+ split_percentage + "%返佣");
        }else {
            textView.setText("供应商未设置团长奖励");
        }
    }

    /**
     * 显示已选商品数量
     */
    private void showSelectProduct(TextView textview_selete, TextView textview_selete_num, int product_num) {
        // A count above zero shows the selected label in grey and, for 3, the text 3种; zero or
        // below shows the unselected label in red.
        if (product_num > 0) {
            textview_selete.setText("已选商品");
            textview_selete.setTextColor(mContext.getResources().getColor(R.color.color_999));
            textview_selete_num.setText(product_num + "种");
        }else {
            textview_selete.setText("未选商品");
            textview_selete.setTextColor(mContext.getResources().getColor(R.color.color_ff5236));
            // Clearing the count matters because a recycled row may still hold the number from an
            // earlier item.
            textview_selete_num.setText("");
        }
    }

    /**
     * Holds one row's views, kept as the row's tag between getView calls.
     */
    class JoinedHolder{
        public SimpleDraweeView imageview_icon;
        public TextView textview_supplier;
        public TextView textview_price;
        public TextView textview_level;
        public TextView textview_selete;
        public TextView textview_selete_num;
    }
}
