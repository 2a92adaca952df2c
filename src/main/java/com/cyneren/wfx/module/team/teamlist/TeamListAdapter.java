/*
 * Binds each team entity to a list row showing its avatar, name and member count, plus an
 * add-member button and a group header. Rows are recycled through a ViewHolder kept in the view's
 * tag. The header and its divider line appear only on the first row of each run of consecutive
 * entities with the same ownerType. This works only if the list arrives grouped by type, as the
 * presenter builds it. Tapping a row goes through onContentLayoutClick, which subclasses override
 * to change where the tap leads.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class TeamListAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> {
    public TeamListAdapter(Activity context) {
        super(context);
    }
    public TeamListAdapter(Activity context, List<Teams.TeamArrEntity.OwnerEntity> list) {
        super(context, list);
    }
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated and given a holder only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_team_list, null);
            holder = new ViewHolder(convertView);
            holder.teamLogoImage = (SimpleDraweeView) convertView.findViewById(R.id.teamLogoImage);
            holder.teamMemberNumTv = (TextView) convertView.findViewById(R.id.teamMemberNumTv);
            holder.teamNameTv = (TextView) convertView.findViewById(R.id.teamNameTv);
            holder.teamTypeTv = (TextView) convertView.findViewById(R.id.teamTypeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Teams.TeamArrEntity.OwnerEntity entity = mList.get(position);
        // The dimension is converted to pixels and truncated to an int, then passed with the
        // avatar URL to Utils.qiniuUrlProcess.
        int size = (int) mContext.getResources().getDimension(R.dimen.my_team_pic_size);
        holder.teamLogoImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(entity.team_avatar, size)));
        holder.teamNameTv.setText(entity.team_name);
        holder.teamMemberNumTv.setText("成员 " + entity.members_num);
        // The listener is set again on every bind so that it captures this row's entity; a
        // recycled view would otherwise act on the entity it showed before.
        holder.add_people_to_team.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean b =false;
                // The flag is true for 100 (managed) or 101 (created) and false for 102 (joined)
                // or any other value.
                switch (entity.ownerTypeInt) {
                    case 100://我管理的团队
                    case 101:// '我创建的团队'
                        b = true;
                        break;
                }
                UiHelper.goAddMembersActivity(mContext, entity.team_name,entity.team_avatar,b,entity.getId());
            }
        });
        // An entity with no type label never shows a header.
        if(TextUtils.isEmpty(entity.ownerType)){
            holder.teamTypeTv.setVisibility(View.GONE);
        }else{
            // For example, with types [created, created, managed], positions 0 and 2 show the
            // header and position 1 hides it.
            if (position==0){
                holder.teamTypeTv.setVisibility(View.VISIBLE);
            }
            else if (!entity.ownerType.equals(mList.get(position-1).ownerType)){
                holder.teamTypeTv.setVisibility(View.VISIBLE);
            }
            else {
                holder.teamTypeTv.setVisibility(View.GONE);
            }
        }
        // The divider line always takes the same visibility as the header.
        holder.teamTypeTvLine.setVisibility(holder.teamTypeTv.getVisibility());
        // The text is set even when the header is hidden, so it is correct if the row is later
        // shown.
        holder.teamTypeTv.setText(entity.ownerType);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onContentLayoutClick(entity);
            }
        });
        return convertView;
    }

    /**
     * By default a tap opens the team business page; subclasses may send the tap elsewhere.
     */
    protected void onContentLayoutClick(Teams.TeamArrEntity.OwnerEntity entity){
        UiHelper.startTeamBusinessPage(mContext, entity.team_name, entity.team_avatar, entity.getId());
    }

    /**
     * Holds the row's child views so that recycled rows skip repeated lookups.
     */
    protected class ViewHolder {
        private View contentLayout;
        private SimpleDraweeView teamLogoImage;
        private TextView teamNameTv;
        private TextView teamMemberNumTv;
        private TextView teamTypeTv;
        private TextView add_people_to_team ;
        private View teamTypeTvLine;
        public ViewHolder(View view){
            contentLayout = view.findViewById(R.id.contentLayout);
            teamTypeTv = (TextView) view.findViewById(R.id.teamTypeTv);
            teamLogoImage = (SimpleDraweeView) view.findViewById(R.id.teamLogoImage);
            teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
            teamMemberNumTv = (TextView) view.findViewById(R.id.teamMemberNumTv);
            teamTypeTvLine = view.findViewById(R.id.teamTypeTvLine);
            add_people_to_team = (TextView) view.findViewById(R.id.add_people_to_team);
        }
    }
}
