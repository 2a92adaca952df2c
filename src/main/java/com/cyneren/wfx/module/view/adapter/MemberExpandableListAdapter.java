/*
 * Shows team members in two fixed groups: index 0 holds managers and owners, and index 1 holds
 * everyone else. Members are sorted into the groups by their flags when passed to the constructor
 * or to addAll, and tm_arr keeps the flat list alongside. Group titles show counts that addAll
 * supplies, not the number of children in each group. A page counter is kept for callers that load
 * members in pages.
 */
package com.cyneren.wfx.module.view.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberExpandable;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员页面的可扩展ListAdapter
 */
public class MemberExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Flat list of every member added; it is the constructor's list or the first non-null list
     * given to addAll, held by reference.
     */
    private List<TeamMember> tm_arr;
    private List<TeamMemberExpandable> teamMemberExpandables =new ArrayList<>();
    private int page;
    /**
     * Set only by addAll, so group titles show 0 until addAll runs, even if the constructor
     * already sorted members into the groups.
     */
    private int managerNum;
    private int memberNum;

    public MemberExpandableListAdapter(List<TeamMember> tm_arr){
        TeamMemberExpandable teamManager =new TeamMemberExpandable();
        teamManager.title="团队管理";
        teamManager.tm_arr=new ArrayList<>();

        TeamMemberExpandable teamMember =new TeamMemberExpandable();

        teamMember.title="团队成员";
        teamMember.tm_arr=new ArrayList<>();

        teamMemberExpandables.add(teamManager);
        teamMemberExpandables.add(teamMember);



        if(tm_arr!=null) {
            this.tm_arr = tm_arr;

            for(TeamMember tm:tm_arr){
                // A member with is_manager or is_owner equal to 1 goes to group 0; a member with
                // both flags also lands there.
                if (tm.is_manager==1||tm.is_owner==1) {
                    teamManager.tm_arr.add(tm);
                }else{
                    teamMember.tm_arr.add(tm);
                }
            }
        }

    }


    @Override
    public int getGroupCount() {
        return teamMemberExpandables.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return teamMemberExpandables.get(groupPosition).tm_arr.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return teamMemberExpandables.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int chileddPosition) {
        return teamMemberExpandables.get(groupPosition).tm_arr.get(chileddPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int chileddPosition) {
        return chileddPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        if(convertView ==null){

            convertView=View.inflate(parent.getContext(),R.layout.item_memberexpandablegroup,null);
            groupViewHolder=new GroupViewHolder();

            groupViewHolder.titleTv=(TextView)convertView.findViewById(R.id.titleTv);

            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder=(GroupViewHolder)convertView.getTag();
        }

        TeamMemberExpandable teamGroup=(TeamMemberExpandable)getGroup(groupPosition);
        int num=0;

        // The count shown comes from the totals given to addAll; with managerNum 3, group 0 reads
        // "团队管理(3人)".
        if(groupPosition==0) {
            num=managerNum;
        }
        else if(groupPosition==1){
            num=memberNum;
        }

        StringBuilder builder=new StringBuilder(teamGroup.title).append("(").append(num).append("人)");
        groupViewHolder.titleTv.setText(builder.toString());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean islastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView ==null){
            childViewHolder =new ChildViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.item_memberexpandablechildview,null);
            childViewHolder.memberAvatarImage=(SimpleDraweeView)convertView.findViewById(R.id.memberAvatarImage);
            childViewHolder.memberNameTv=(TextView)convertView.findViewById(R.id.memberNameTv);
            childViewHolder.memberTitleTv=(TextView)convertView.findViewById(R.id.memberTitleTv);

            convertView.setTag(childViewHolder);
        }else{
            childViewHolder =(ChildViewHolder)convertView.getTag();
        }

        TeamMember teamMember=(TeamMember)getChild(groupPosition,childPosition);
        // Name fallback: team_nickname first, then getNickname, else an empty string so a recycled
        // row does not keep the previous name.
        if(!TextUtils.isEmpty(teamMember.team_nickname)){
            childViewHolder.memberNameTv.setText(teamMember.team_nickname);
        }else{
            if(!TextUtils.isEmpty(teamMember.getNickname())){
                childViewHolder.memberNameTv.setText(teamMember.getNickname());
            }else{
                childViewHolder.memberNameTv.setText("");
            }
        }


        if(teamMember.is_manager==1||teamMember.is_owner==1){
            childViewHolder.memberTitleTv.setVisibility(View.VISIBLE);
            // When both flags are set, the manager label and yellow background win over the owner
            // label.
            if(teamMember.is_manager==1){
                childViewHolder.memberTitleTv.setText("管理员");
                childViewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_yellow);
            }else{
                childViewHolder.memberTitleTv.setText("团长");
                childViewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_green);
            }
        }else{
            childViewHolder.memberTitleTv.setVisibility(View.GONE);
        }
        // The avatar value goes through Utils.qiniuUrlProcess before being parsed as a URI.
        childViewHolder.memberAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(teamMember.avatar)));
        return convertView;
    }



    public void addAll(List<TeamMember> teamMembers,int managerNum,int memberNum) {
        // A null list is ignored entirely, and the counts passed in are not applied.
        if (teamMembers == null) return;
        if (tm_arr == null) {
            tm_arr = teamMembers;
        } else tm_arr.addAll(teamMembers);

        for(TeamMember tm:teamMembers){
            if (tm.is_manager==1||tm.is_owner==1) {
                teamMemberExpandables.get(0).tm_arr.add(tm);
            }else{
                teamMemberExpandables.get(1).tm_arr.add(tm);
            }
        }
        // The counts replace the earlier values rather than adding to them, so callers pass
        // totals, not per-page numbers.
        this.managerNum=managerNum;
        this.memberNum=memberNum;
        notifyDataSetChanged();
    }


    public void clear(){
        // The groups only fill together with tm_arr, so when tm_arr is null there is nothing to
        // clear. managerNum and memberNum are not reset here.
        if(tm_arr!=null) {
            tm_arr.clear();
            for(TeamMemberExpandable teamMemberExpandable:teamMemberExpandables){
                teamMemberExpandable.tm_arr.clear();

            }

        }
        notifyDataSetChanged();
    }

    public void pagePlusOne(){
        // Page counter for callers; the adapter never reads it.
        page+=1;
    }

    public int getPage(){
        return page;
    }

    public void setPageZero(){
        page=0;
    }


    class GroupViewHolder {
        TextView titleTv;

    }

    class ChildViewHolder {
        SimpleDraweeView memberAvatarImage;
        TextView memberNameTv;
        TextView memberTitleTv;
    }
}
