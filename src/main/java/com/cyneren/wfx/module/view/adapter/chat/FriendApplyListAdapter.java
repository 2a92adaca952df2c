/*
 * Shows friend requests, each with the sender's nickname and avatar and a status view. While the
 * status is "apply" an option button appears; any other status shows fixed text instead. One
 * ApproveApplyEvent is created per inflated row and reused through recycling. Each bind points it
 * at the current FriendApplyBean, and a click on the button hands that bean to the
 * ApproveApplyCallback the caller set. setData swaps the list and asks the list view to rebind.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.GlideRoundRectHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Replaced by the list given to the constructor or setData; the caller's list is read
     * directly, so changes to it show after notifyDataSetChanged.
     */
    private List<FriendApplyBean> data = new ArrayList<FriendApplyBean>();
    private ApproveApplyCallback approveApplyCallback;
    private Context context;

    public FriendApplyListAdapter(Context context, List<FriendApplyBean> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    public ApproveApplyCallback getApproveApplyCallback() {
        return approveApplyCallback;
    }

    /**
     * Returns this for chaining; with no callback set, clicks do nothing.
     */
    public FriendApplyListAdapter setApproveApplyCallback(ApproveApplyCallback approveApplyCallback) {
        this.approveApplyCallback = approveApplyCallback;
        return this;
    }

    public void setData(List<FriendApplyBean> data) {
        this.data = data;
        // Makes the list view rebind its rows against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public FriendApplyBean getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= this.getCount()) {
            return null;
        }
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout
                    .layout_apply_friends, null);
            viewHolder = new ViewHolder();
            viewHolder.imgB = (ImageView) convertView.findViewById(R.id.img_b);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            viewHolder.tv_apply_desc = (TextView) convertView.findViewById(R.id.tv_apply_desc);

            // The listener lives in the holder, so recycling only retargets it instead of creating
            // a new one for every bind.
            viewHolder.approveApplyEvent = new ApproveApplyEvent();
            viewHolder.tv_option.setOnClickListener(viewHolder.approveApplyEvent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendApplyBean friendApplyBean = this.getItem(position);
        HttpUserInfoBean httpUserInfoBean = friendApplyBean.getFrom_userinfo();
        // With no sender info the row's text, status views and click target are cleared before it
        // is returned.
        if (httpUserInfoBean == null) {
            viewHolder.title.setText("");
            viewHolder.tv_option.setVisibility(View.GONE);
            viewHolder.tv_apply_desc.setVisibility(View.GONE);
            viewHolder.approveApplyEvent.setFriendApplyBean(friendApplyBean);
            return convertView;
        }
        viewHolder.title.setText(httpUserInfoBean.getNickname());
        // Both status views are hidden first so a recycled row starts clean; the branches below
        // show only the one that applies.
        viewHolder.tv_option.setVisibility(View.GONE);
        viewHolder.tv_apply_desc.setVisibility(View.GONE);
        // The literal is on the left, so a null status, like any value other than "apply" or
        // "approve", falls to the final branch.
        if ("apply".equals(friendApplyBean.getStatus())) {
            // Only requests still in the "apply" state expose the button that triggers the
            // callback.
            viewHolder.tv_option.setVisibility(View.VISIBLE);
        } else if ("approve".equals(friendApplyBean.getStatus())) {
            viewHolder.tv_apply_desc.setVisibility(View.VISIBLE);
            viewHolder.tv_apply_desc.setText("已通过");
        } else {
            viewHolder.tv_apply_desc.setText("已拒绝");
            viewHolder.tv_apply_desc.setVisibility(View.VISIBLE);
        }
        // The avatar loads through GlideRoundRectHelper, with vip_default as the fallback image.
        GlideRoundRectHelper.loadImage(context,httpUserInfoBean.getAvatar(),R.drawable.vip_default,viewHolder.imgB);
        // Retargets the reused listener to this row's bean; without this, a click would act on
        // whichever request the view showed before.
        viewHolder.approveApplyEvent.setFriendApplyBean(friendApplyBean);
        return convertView;
    }

    /**
     * Click handler for the option button; friendApplyBean is reassigned on every bind of its row.
     */
    public class ApproveApplyEvent implements View.OnClickListener {
        private FriendApplyBean friendApplyBean;

        @Override
        public void onClick(View view) {
            // With no callback set, the click is ignored.
            if (approveApplyCallback != null) {
                approveApplyCallback.onApproveApply(this.friendApplyBean);
            }
        }

        public FriendApplyBean getFriendApplyBean() {
            return friendApplyBean;
        }

        public ApproveApplyEvent setFriendApplyBean(FriendApplyBean friendApplyBean) {
            this.friendApplyBean = friendApplyBean;
            return this;
        }
    }

    protected class ViewHolder {
        private ImageView imgB;
        private TextView title;
        private TextView tv_option;
        TextView tv_apply_desc;
        ApproveApplyEvent approveApplyEvent;
    }

    public interface ApproveApplyCallback {
        void onApproveApply(FriendApplyBean friendApplyBean);
    }
}
