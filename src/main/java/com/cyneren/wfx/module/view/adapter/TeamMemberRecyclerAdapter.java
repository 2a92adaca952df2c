/*
 * Shows group member avatars in a RecyclerView. Every item except the last loads its avatar string
 * as an image URL with a placeholder; the last item's avatar string is parsed as a drawable
 * resource id. Clicks go from each holder to the listener handed over when the holder was created.
 * updateWithClear replaces the contents in place, or adopts the given list when none is held.
 */
package com.cyneren.wfx.module.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

/**
 * 群成员列表显示的adapter
 */
public class TeamMemberRecyclerAdapter extends RecyclerView.Adapter<TeamMemberRecyclerAdapter.TeamMemberViewHolder> {
		// 群成员列表
		private List<TeamMemberAvatar> mMembers;
		// 条目点击监听，传给每个holder使用
		private OnItemClickedListener onItemClickedListener;
		
		public TeamMemberRecyclerAdapter(List<TeamMemberAvatar> mMembers) {
				this.mMembers = mMembers;
		}
		
		/**
		 * Holders copy the listener when they are created, so a listener set after holders exist
		 * reaches only holders created later.
		 */
		public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
				this.onItemClickedListener = onItemClickedListener;
		}
		
		// 清空members
		public void clear() {
				// The held list is the caller's own object, so clearing it empties that list too.
				if (mMembers == null) return;
				mMembers.clear();
				this.notifyDataSetChanged();
		}
		
		public String getAvatar(int position) {
				return mMembers.get(position).avatar;
		}
		
		// 更新members
		public void updateWithClear(List<TeamMemberAvatar> members) {
				if (members == null) return;
				// With no list held, the caller's list is kept by reference, so later clear and
				// update calls change it.
				if (mMembers == null) mMembers = members;
				else {
						mMembers.clear();
						mMembers.addAll(members);
				}
				this.notifyDataSetChanged();
		}
		
		@Override
		public TeamMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				View view;
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team_member_recyclerview, null);
				TeamMemberViewHolder holder = new TeamMemberViewHolder(view, onItemClickedListener);
				return holder;
		}
		
		@Override
		public void onBindViewHolder(TeamMemberViewHolder teamMemberViewHolder, int i) {
				teamMemberViewHolder.imageView.setAsCircle();
				// Example: with 4 items, positions 0 to 2 load URLs and position 3 parses its
				// avatar as a resource id; a non-numeric value there throws NumberFormatException.
				if (i != mMembers.size() - 1) {
						// 以下两句注意顺序
						teamMemberViewHolder.imageView.setPlaceholderImage(R.drawable.default_avatar);
						teamMemberViewHolder.imageView.setThumbniailUrl(mMembers.get(i).avatar);
				} else {
						teamMemberViewHolder.imageView.setImageRes(Integer.parseInt(mMembers.get(i).avatar));
				}
		}
		
		@Override
		public int getItemCount() {
				if (mMembers == null) return 0;
				return mMembers.size();
		}
		
		public class TeamMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
				public TImgView imageView;
				private OnItemClickedListener holderOnItemClickedListener;
				
				public TeamMemberViewHolder(View itemView, OnItemClickedListener onItemClickedListener) {
						super(itemView);
						imageView = (TImgView) itemView.findViewById(R.id.teamMemberHeadImage);
						this.holderOnItemClickedListener = onItemClickedListener;
						itemView.setOnClickListener(this);
				}
				
				@Override
				public void onClick(View v) {
						// getLayoutPosition is read at click time, so the reported position
						// matches the current layout.
						if (holderOnItemClickedListener != null) holderOnItemClickedListener.onItemClick(v, getLayoutPosition());
				}
		}
		
		public interface OnItemClickedListener {
				void onItemClick(View view, int position);
		}
}
