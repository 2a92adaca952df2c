/*
 * Lists teams in the shared contacts row layout, showing each team's name and avatar with the
 * letter header always hidden. The avatar URL is passed through Utils.qiniuUrlProcess with a size
 * from Utils.dp2px for 48, and team_avatar_default is the placeholder.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;

import java.util.List;

public class TeamAdapter extends MyAdapter<TeamBean> {

    public TeamAdapter(List<TeamBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder holder) {
        ViewHolder holder2 = (ViewHolder) holder;
        holder2.icon_user = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
        holder2.tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
        holder2.sort_key_layout = (ViewGroup) convertView.findViewById(R.id.sort_key_layout);
        holder2.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
        // sort_key and item_line are bound but left unchanged by setItemValue.
        holder2.item_line = convertView.findViewById(R.id.item_line);

    }

    @Override
    protected void setItemValue(int position, BaseViewHolder holderView) {
        ViewHolder viewHolder = (ViewHolder) holderView;
        TeamBean teamBean = getItem(position);
        viewHolder.tv_chat_name.setText(teamBean.getGroup_name());
         // The dp2px result for 48 is the size passed with the avatar URL below.
         int size = Utils.dp2px(mContext, 48);
        // The placeholder is set only when the view has a hierarchy, and it is set before the
        // image request so it covers the load.
        if (viewHolder.icon_user.getHierarchy() != null) {
            viewHolder.icon_user.getHierarchy().setPlaceholderImage(R.drawable.team_avatar_default);
        }
        viewHolder.icon_user.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(teamBean.getGroup_avatar(), size)));
        // Teams reuse the contacts layout, so its letter header is hidden on every row.
        viewHolder.sort_key_layout.setVisibility(View.GONE);
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_constancts;
    }

    class ViewHolder extends BaseViewHolder {
        SimpleDraweeView icon_user;
        TextView sort_key;
        TextView tv_chat_name;
        ViewGroup sort_key_layout;//item headview
        View item_line;
    }

}
