/*
 * Renders one row per product in search results: image, name, agent and retail prices, and a
 * source label. Tapping a row opens that product's detail screen. Rows are recycled through a
 * holder kept in each view's tag, so every field is rewritten on each bind.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class RecentSearchProductListAdapter  extends ArrayListAdapter<Product_Arr> {

    public RecentSearchProductListAdapter(Activity context) {
        super(context);
    }

    public RecentSearchProductListAdapter(Activity context, List<Product_Arr> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no view to recycle. A recycled row returns the
        // holder stored in its tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_search_result, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Product_Arr item = mList.get(position);

        // The agent price comes from getVip_priceBySpliteRule, while the retail price is shown as
        // the raw field.
        viewHolder.agentPriceTv.setText("代理价: " + mContext.getString(R.string.rmb) + item.getVip_priceBySpliteRule());
        viewHolder.priceTv.setText("零售价: " + mContext.getString(R.string.rmb) + item.retail_price);

        // A team row shows team_name and a supplier row shows supplier_title. Any other fromtype,
        // including null, clears the text so a recycled row keeps no earlier source.
        if ("team".equals(item.fromtype)){
            viewHolder.fromTv.setText("来自: " + item.team_name);
        }else if ("supplier".equals(item.fromtype)){
            viewHolder.fromTv.setText("来自: " + item.supplier_title);
        }else{
            viewHolder.fromTv.setText("");
        }

        // The image URL is requested at 75 dp, converted to pixels, through qiniuUrlProcess.
        final int width = Utils.dp2px(mContext,75);
        viewHolder.productImg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.img, width)));
        viewHolder.productName.setText(item.title);

        // The listener is replaced on every bind, so a recycled row opens the item now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startProductDetail(mContext, item.team_id, item.product_id);
            }
        });

        return convertView;
    }




    /**
     * The holder stores the five child views found once at inflation, so later binds skip
     * findViewById.
     */
    protected class ViewHolder{

        private SimpleDraweeView productImg;
        private TextView productName;
        private TextView agentPriceTv;//代理价
        private TextView priceTv;//零售价
        private TextView fromTv;

        public ViewHolder(View convertView) {
            productImg = ((SimpleDraweeView) convertView.findViewById(R.id.product_img));
            productName = ((TextView) convertView.findViewById(R.id.product_name));
            agentPriceTv = (TextView) convertView.findViewById(R.id.agentPriceTv);
            priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            fromTv = (TextView) convertView.findViewById(R.id.fromTv);
        }
    }

}
