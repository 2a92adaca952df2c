/*
 * Shows ended group buys: the left button is hidden and only the right "团列表" button remains, which
 * keeps the base action of opening tuan_list_url.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.bean.GroupCombinationBean;

import java.util.List;

/**
 * 已结束的拼团
 */
public class GroupCombinationEndedListAdapter extends BaseGroupCombinationListAdapter {
    public GroupCombinationEndedListAdapter(Context context) {
        super(context);
    }

    public GroupCombinationEndedListAdapter(Context context, List<GroupCombinationBean> data) {
        super(context, data);
    }

    @Override
    protected void setBottomLayout(GroupCombinationViewHolder holder, int RealPosition, GroupCombinationBean data) {
        // Nothing in this adapter sets the left layout back to VISIBLE, so every row shows only
        // the right button.
        holder.leftBottomLayout.setVisibility(View.GONE);
        holder.rightBottomTv.setText("团列表");
    }

}
