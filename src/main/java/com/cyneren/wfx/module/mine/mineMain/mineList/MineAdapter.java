/*
 * Binds MineBean rows to the item_mine layout. onCreate inflates a row and keeps its three child
 * views in a MineViewHolder, and onBind copies each bean's icon, label and optional right-hand
 * text into them.
 */
package com.cyneren.wfx.module.mine.mineMain.mineList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class MineAdapter extends BaseRecyclerAdapter<MineBean> {
    public MineAdapter(Context context, List<MineBean> dataSource) {
        super(context, dataSource);
    }

    public MineAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it, because the RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_mine, parent, false);
        return new MineViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, MineBean data) {
        MineViewHolder vh = (MineViewHolder) holder;
        vh.iv_left.setImageResource(data.resId);
        vh.tv_lable.setText(data.lable);
        // Rows are recycled, so the right-hand text is cleared when the bean has none. Otherwise a
        // reused row would keep the previous item's text, such as the version name from the
        // SETTING row.
        if (!TextUtils.isEmpty(data.right)) {
            vh.tv_arrow.setText(data.right);
        } else {
            vh.tv_arrow.setText("");
        }
    }


    class MineViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_left;
        TextView tv_lable;
        TextView tv_arrow;

        public MineViewHolder(View itemView) {
            super(itemView);
            tv_lable = (TextView) itemView.findViewById(R.id.tv_lable);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_arrow = (TextView) itemView.findViewById(R.id.tv_arrow);
        }
    }
}
