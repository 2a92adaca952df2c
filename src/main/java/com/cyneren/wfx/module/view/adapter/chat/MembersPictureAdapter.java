/*
 * Builds the member avatar grid for a conversation. Each cell shows the member's name and a round
 * avatar. In conversations that are not PRIVATE, it also shows a one-character role badge, green
 * for the owner and yellow for every other member. A member flagged by isAdd is drawn as an add
 * tile instead, with the add image, no badge and no name. The conversation type is fixed at
 * construction and decides badge visibility for every cell.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.widget.TImgView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class MembersPictureAdapter extends MyAdapter<ChatUserInfo> {

    public MembersPictureAdapter(List<ChatUserInfo> datas, Context context, Conversation.ConversationType conversationType) {
        super(datas, context);
        this.chatType = conversationType;
    }

    /**
     * Set once in the constructor; only PRIVATE versus any other type changes the output.
     */
    private Conversation.ConversationType chatType;

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder holder) {
        ViewHolder holder2 = (ViewHolder) holder;
        holder2.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
        holder2.iv_user_icon = (TImgView) convertView.findViewById(R.id.iv_user_icon);
        holder2.memberTitleTv = (TextView) convertView.findViewById(R.id.memberTitleTv);
    }

    @Override
    protected void setItemValue(int position, BaseViewHolder holderView) {
        ViewHolder viewHolder = (ViewHolder) holderView;
        ChatUserInfo chatUserInfo = getItem(position);
        viewHolder.tv_user_name.setText(chatUserInfo.getName());
        // The member id is kept as the name view's tag.
        viewHolder.tv_user_name.setTag(chatUserInfo.getId());
        if (chatType == Conversation.ConversationType.PRIVATE) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            viewHolder.memberTitleTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.memberTitleTv.setVisibility(View.VISIBLE);
            if (chatUserInfo.isOwner()) {
                viewHolder.memberTitleTv.setText("团");
                viewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_green);
            } else {
                viewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_yellow);
                viewHolder.memberTitleTv.setText("管");
            }
        }
        // Checked after the badge branch so the add tile overrides the badge and name set above.
        if (chatUserInfo.isAdd()) {
            viewHolder.iv_user_icon.setAsRound().setImageRes(R.drawable.picture_add_photo_pressed);
            viewHolder.memberTitleTv.setVisibility(View.INVISIBLE);
            viewHolder.tv_user_name.setText("");
        } else {
            // Regular members get default_avatar as the placeholder while the portrait URI loads.
            viewHolder.iv_user_icon.setPlaceholderImage(R.drawable.default_avatar).setAsRound()
                    .setThumbniailUrl(chatUserInfo.getPortraitUri());
        }
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_member_picture;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tv_user_name;
        TImgView iv_user_icon;
        TextView memberTitleTv;
    }
}
