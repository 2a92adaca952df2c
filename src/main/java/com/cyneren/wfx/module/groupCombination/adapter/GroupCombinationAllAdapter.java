/*
 * Lists group buys of every status, so it turns on the status badge and chooses bottom labels and
 * actions per status. Status 1 (not started) offers edit and share, status 2 (in progress) offers
 * share and group list, and status 3 (ended) offers only group list. setBottomLayout and both
 * click hooks switch on the same status values, so each button runs the action its label names.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

/**
 * 全部拼团Adapter
 */
public class GroupCombinationAllAdapter extends BaseGroupCombinationListAdapter {
    public GroupCombinationAllAdapter(Context context) {
        super(context);
    }

    public GroupCombinationAllAdapter(Context context, List<GroupCombinationBean> data) {
        super(context, data);
    }

    @Override
    protected void setBottomLayout(GroupCombinationViewHolder holder, int RealPosition, GroupCombinationBean data) {

        // Cases 1 and 2 set the left layout back to VISIBLE because case 3 hides it, and one
        // holder can be rebound to entries of different statuses.
        switch (data.status) {
            case 1:
                holder.leftBottomLayout.setVisibility(View.VISIBLE);
                holder.leftBottomTv.setText("编辑");
                holder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_editor_gray, 0, 0, 0);
                holder.rightBottomTv.setText("分享");
                holder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
                break;
            case 2:
                holder.leftBottomLayout.setVisibility(View.VISIBLE);
                holder.leftBottomTv.setText("分享");
                holder.leftBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_combination_share_gray, 0, 0, 0);
                holder.rightBottomTv.setText("团列表");
                holder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combination_list_gray, 0, 0, 0);

                break;
            case 3:
                // Ended entries have no left button, which is why onLeftClick has no case 3.
                holder.leftBottomLayout.setVisibility(View.GONE);
                holder.rightBottomTv.setText("团列表");
                holder.rightBottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combination_list_gray, 0, 0, 0);
                break;
        }
    }

    @Override
    protected void onLeftClick(int RealPosition, GroupCombinationBean data) {
        switch (data.status) {
            case 1:
                // Opens the edit screen for the entry's pt_product_id and team_id, using the same
                // fixed trailing arguments as GroupCombinationListNotStartedAdapter.
                UiHelper.startEditGroupProductByActivity(mContext, data.pt_product_id, data.team_id, 3, 2, 101);

                break;
            case 2:
                super.onLeftClick(RealPosition, data);
                break;
        }
    }

    @Override
    protected void onRightClick(int RealPosition, GroupCombinationBean data) {
        switch (data.status) {
            case 1:
                // For status 1 the right button is labelled share, so it calls onShare instead of
                // the base group-list action.
                super.onShare(data);
                break;
            case 2:
                super.onRightClick(RealPosition, data);
                break;
            case 3:
                super.onRightClick(RealPosition, data);
                break;
        }
    }

    @Override
    protected boolean isShowStatusTv() {
        return true;
    }
}
