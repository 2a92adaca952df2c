/*
 * Renders a team's member list for a RecyclerView, with section titles, role badges, each member's
 * amount under the current sort label, and an optional edit mode that shows a selection button per
 * row. The screen feeds counts through setNums, the viewer's role through setOwner and the sort
 * through setSort_type. These values only appear after the next bind or notifyDataSetChanged. Row
 * clicks are forwarded to OnContentClickListener, which decides what selecting means; the adapter
 * only reads each TeamMember.selected flag, for display and for the selection queries at the end.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class MemberManagerAdapter extends BaseRecyclerAdapter<TeamMember> {

    /**
     * True when the viewing user owns the team; in edit mode it lets them select managers and the
     * owner, which other viewers cannot.
     */
    private boolean isOwner;

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    private boolean isEditMode;


    /**
     * Counts shown in the two section titles; setNums keeps memberAll equal to their sum.
     */
    public int managerNum;
    public int memberNum;
    public int memberAll;

    private OnContentClickListener onContentClickListener;
    private String sort_type;

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        /**
         * isEditMode tells the receiver whether the click should toggle selection rather than open
         * the member.
         */
        void onContentClick(int position, TeamMember member, boolean isEditMode);
    }

    public void setNums(int managerNum, int memberNum) {
        this.managerNum = managerNum;
        this.memberNum = memberNum;
        memberAll = managerNum + memberNum;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    /**
     * Leaving edit mode clears every member's selected flag, so a later edit session starts with
     * nothing selected; the full refresh redraws the selection buttons either way.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (!isEditMode) {
            for (TeamMember teamMember : mList) {
                teamMember.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    public MemberManagerAdapter(Context context, List<TeamMember> data) {
        super(context, data);
    }

    public MemberManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_member_list, parent, false);
        return new MemberManagerViewHolder(rootView);
    }

    /**
     * Maps the known sort_type values to their display label; null, empty or unknown types give an
     * empty label.
     */
    private String getSortType() {
        if (TextUtils.isEmpty(sort_type)) {
            return "";
        }
        switch (sort_type) {
            case "total":
                return "总成交额";
            case "month":
                return "月成交额";
            case "day":
                return "今日成交额";
            default:
                return "";
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, final TeamMember data) {
        MemberManagerViewHolder viewHolder = (MemberManagerViewHolder) holder;
        // Rows are recycled, so titles, enabled state and button drawable are reset to defaults
        // before this member's rules apply; otherwise a disabled or titled row would carry its
        // state into the next member bound to it.
        viewHolder.titleTv.setVisibility(View.GONE);
        viewHolder.titleLine.setVisibility(View.GONE);
        viewHolder.selectCB.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        viewHolder.selectCB.setEnabled(true);
        viewHolder.contentLayout.setEnabled(true);
        viewHolder.selectCB.setButtonDrawable(R.drawable.selector_member_list);
        // Non-owners in edit mode cannot select managers or the owner, so those rows get a
        // disabled button and content area with the gray drawable; the presenter also ignores such
        // clicks.
        if (!isOwner && isEditMode) {
            if (data.isManagerOrOwner()) {
                viewHolder.selectCB.setEnabled(false);
                viewHolder.contentLayout.setEnabled(false);
                viewHolder.selectCB.setButtonDrawable(R.drawable.radio_select_gray);
            }
        }
        viewHolder.sortKeyTv.setText(getSortType());
        viewHolder.amountTv.setText(data.amount);

        // Section titles assume the list is ordered with managers and the owner first. Example:
        // for [owner, manager, member, member], row 0 gets the first title with managerNum, and
        // row 2, the first non-manager right after a manager, gets the second title with
        // memberNum.
        if (RealPosition == 0) {
            viewHolder.titleTv.setVisibility(View.VISIBLE);
            viewHolder.titleLine.setVisibility(View.VISIBLE);
            viewHolder.titleTv.setText("团队管理(" + managerNum + "人)");
        } else {
            TeamMember previous = mList.get(RealPosition - 1);
            if (previous.isManagerOrOwner() && !data.isManagerOrOwner()) {
                viewHolder.titleTv.setVisibility(View.VISIBLE);
                viewHolder.titleLine.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText("团队成员(" + memberNum + "人)");
            }
        }

        // Managers get one badge label on yellow; the remaining manager-or-owner case, the owner,
        // gets the other label on green.
        if (data.isManagerOrOwner()) {
            viewHolder.memberTitleTv.setVisibility(View.VISIBLE);
            if (data.isManager()) {
                viewHolder.memberTitleTv.setText("管理员");
                viewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_yellow);
            } else {
                viewHolder.memberTitleTv.setText("团长");
                viewHolder.memberTitleTv.setBackgroundResource(R.drawable.rectangle_round_green);
            }
        } else {
            viewHolder.memberTitleTv.setVisibility(View.GONE);
        }

        // The name falls back from the team nickname to the account nickname, then to an empty
        // string, so a recycled row never keeps a previous member's name.
        if (!TextUtils.isEmpty(data.team_nickname)) {
            viewHolder.memberNameTv.setText(data.team_nickname);
        } else if (!TextUtils.isEmpty(data.getNickname())) {
            viewHolder.memberNameTv.setText(data.getNickname());
        } else {
            viewHolder.memberNameTv.setText("");
        }

        viewHolder.selectCB.setChecked(data.selected);
        // Tapping the button always reports edit mode as true, since the button is only visible in
        // edit mode; tapping the row reports the current mode.
        viewHolder.selectCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.onContentClick(RealPosition, data, true);
                }
            }
        });

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.onContentClick(RealPosition, data, isEditMode);
                }
            }
        });


        viewHolder.memberAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(data.avatar)));
    }

    /**
     * Counts the selected members the viewer may act on: owners count every selected row, others
     * only selected plain members. Example: with one selected manager and two selected members, an
     * owner gets 3 and a manager gets 2.
     */
    int getSelectedNum() {
        int count = 0;
        for (TeamMember member : mList) {
            if (isOwner ? member.selected : !member.isManagerOrOwner() && member.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears both lists, then fills them in parallel with every selected member and its adapter
     * index; a null argument leaves both untouched.
     */
    void getSelectedMembersAndPositions(List<TeamMember> selectedMemberList, List<Integer> selectedPosition) {
        if (selectedMemberList == null || selectedPosition == null) {
            return;
        }
        selectedMemberList.clear();
        selectedPosition.clear();
        for (int i = 0; i < mList.size(); i++) {
            TeamMember teamMember = mList.get(i);
            if (teamMember.selected) {
                selectedMemberList.add(teamMember);
                selectedPosition.add(i);
            }
        }
    }

    /**
     * Holds the row's views, looked up once per inflated item_member_list layout.
     */
    private class MemberManagerViewHolder extends RecyclerView.ViewHolder {


        public View bottomLine;

        public View titleLine;
        public TextView titleTv;
        public SimpleDraweeView memberAvatarImage;
        public TextView memberTitleTv;
        public TextView memberNameTv;
        public RadioButton selectCB;
        public View contentLayout;
        public TextView amountTv;
        public TextView sortKeyTv;

        public MemberManagerViewHolder(View itemView) {
            super(itemView);

            bottomLine = itemView.findViewById(R.id.bottomLine);
            titleLine = itemView.findViewById(R.id.titleLine);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            memberAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.memberAvatarImage);
            memberTitleTv = (TextView) itemView.findViewById(R.id.memberTitleTv);
            memberNameTv = (TextView) itemView.findViewById(R.id.memberNameTv);
            selectCB = (RadioButton) itemView.findViewById(R.id.selectCB);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            amountTv = (TextView) itemView.findViewById(R.id.amountTv);
            sortKeyTv = (TextView) itemView.findViewById(R.id.sortKeyTv);


        }
    }
}
