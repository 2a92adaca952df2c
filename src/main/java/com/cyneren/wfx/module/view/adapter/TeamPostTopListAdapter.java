/*
 * Lists pinned team posts, showing each post's title, or its content when the title is empty.
 * Dividers depend on position: the top line shows only on the first row, and the bottom line is
 * indented 10dp except on the last row, which runs full width.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class TeamPostTopListAdapter extends ArrayListAdapter<TeamPostTopList> {
		public TeamPostTopListAdapter(Activity context) {
				super(context);
		}
		
		public TeamPostTopListAdapter(Activity context, List<TeamPostTopList> mList) {
				super(context, mList);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				if (view == null) {
						view = mInflater.inflate(R.layout.item_teamposttop_listview, null);
						holder = new ViewHolder();
						holder.teamPostTopContentTv = (TextView) view.findViewById(R.id.teamPostTopContent);
						holder.line = view.findViewById(R.id.line);
						holder.topLine = view.findViewById(R.id.topLine);
						view.setTag(holder);
				} else {
						holder = (ViewHolder) view.getTag();
				}
				// Rows are recycled, so the margin is set again on every bind; with 3 rows, rows 0
				// and 1 get 10dp and row 2 gets 0. The cast needs the line's parent to be a
				// LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
				if (position == getCount() - 1) {
						layoutParams.leftMargin = 0;
				} else {
						layoutParams.leftMargin = Utils.dp2px(mContext, 10);
				}
				holder.line.setLayoutParams(layoutParams);
				if (position == 0) {
						holder.topLine.setVisibility(View.VISIBLE);
				} else {
						holder.topLine.setVisibility(View.GONE);
				}
				String title = mList.get(position).title;
				// A null or empty title falls back to content, e.g. title "" and content "X" shows
				// "X".
				String content = TextUtils.isEmpty(title) ? mList.get(position).content : title;
				holder.teamPostTopContentTv.setText(content);
				return view;
		}
		
		class ViewHolder {
				private TextView teamPostTopContentTv;
				private View line;
				private View topLine;
		}
}
