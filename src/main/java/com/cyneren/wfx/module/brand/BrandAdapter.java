/*
 * Shows brand entries as rows in a RecyclerView and opens the product list for a row when it is
 * tapped. onCreate builds each row holder and gives it one click listener. onBind stores the bound
 * item as the tag of view_content. The listener reads that tag back when a tap happens, so a
 * recycled row always opens the item it was last bound to. Item storage and paging come from
 * BaseRecyclerAdapter.
 */
package com.cyneren.wfx.module.brand;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<BrandBean.SpecialArrBean> {


    public BrandAdapter(Context mContext, List<BrandBean.SpecialArrBean> list) {
        super(mContext, list);
    }

    public BrandAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // Inflated without a parent, so item_brand's root layout_ attributes are not applied as
        // layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, null);
        final ViewHolder holder = new ViewHolder(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is created once per holder, so it cannot capture a fixed item; it
                // reads the tag onBind set most recently on this row.
                BrandBean.SpecialArrBean tag = (BrandBean.SpecialArrBean) holder.view_content.getTag();
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context; BrandFragment passes getActivity().
                UiHelper.startBrandProductListActivity((Activity) mContext,tag);
            }
        });
        return holder;
    }


    public class ViewHolder extends Holder {
        public SimpleDraweeView simpleDraweeView;
        public TextView textView;
        public View view_content;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById((R.id.simpleDraweeView));
            textView = (TextView) itemView.findViewById((R.id.textView));
            view_content = (View) itemView.findViewById((R.id.view_content));
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewholder, int RealPosition, BrandBean.SpecialArrBean data) {
        ViewHolder holder = (ViewHolder) viewholder;
        holder.simpleDraweeView.setImageURI(data.getImg());
        if (data.getTitle() != null) {

            holder.textView.setText(data.getTitle());
        }
        // This tag is the only link from a tap back to its data; without it the click handler
        // would get null.
        holder.view_content.setTag(data);
    }
}
