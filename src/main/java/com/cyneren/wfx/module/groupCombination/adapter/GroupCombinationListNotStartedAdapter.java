/*
 * Shows group buys that have not started: the left button edits and the right one shares, each
 * with a gray icon beside its label. Neither click hook checks status, so every row gets these two
 * actions.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

/**
 * 未开启拼团
 */
public class GroupCombinationListNotStartedAdapter extends BaseGroupCombinationListAdapter {

    public GroupCombinationListNotStartedAdapter(Context context) {
        super(context);
    }
    public GroupCombinationListNotStartedAdapter(Context context, List<GroupCombinationBean> data) {
        super(context,data);
    }
    @Override
    protected void setBottomLayout(GroupCombinationViewHolder holder, int RealPosition, GroupCombinationBean data) {
        holder.leftBottomTv.setText("编辑");
        holder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_editor_gray, 0, 0, 0);
        holder.rightBottomTv.setText("分享");
        holder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
    }

    @Override
    protected void onLeftClick(int RealPosition, GroupCombinationBean data) {
        // Opens the edit screen for the entry's pt_product_id and team_id. The three fixed
        // arguments match those GroupCombinationAllAdapter uses for status 1.
        UiHelper.startEditGroupProductByActivity(mContext, data.pt_product_id, data.team_id, 3, 2, 101);
    }

    @Override
    protected void onRightClick(int RealPosition, GroupCombinationBean data) {
        // The right button is labelled "分享" here, so it shares instead of opening the group list.
        onShare(data);
    }

}
