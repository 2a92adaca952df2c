/*
 * Shows member verification requests as rows with a round avatar, a nickname and an optional
 * application reason. An arrow appears only when the adapter was built as clickable. A page
 * counter is kept through overridden base-class hooks for paged loading.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

public class VerifyListAdapter extends ArrayListAdapter<MemberVerify> {

	/**
	 * Starts at 0; pagePlusOne advances it and setPageZero resets it.
	 */
	private int page;
	/**
	 * Only controls arrow visibility; the one-argument constructor leaves it false.
	 */
	private boolean canClick;

	public VerifyListAdapter(Activity activity) {
		super(activity);
	}

	public VerifyListAdapter(Activity activity, List<MemberVerify> list, boolean canClick) {
		super(activity, list);
		this.canClick = canClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_verifylistview, null);
			holder.memberAvatarImage = (TImgView) convertView
					.findViewById(R.id.memberAvatarImage);
			holder.memberNameTv = (TextView) convertView
					.findViewById(R.id.memberNameTv);
			holder.verifyReasonTv = (TextView) convertView
					.findViewById(R.id.verifyReasonTv);
			holder.arrowTv = (TextView) convertView.findViewById(R.id.arrowTv);
			// Round shape and placeholder are set once at inflation, since they persist on the
			// recycled view.
			holder.memberAvatarImage.setAsRound();
			holder.memberAvatarImage
					.setPlaceholderImage(R.drawable.default_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MemberVerify memberVerify = mList.get(position);

		if(canClick){
			holder.arrowTv.setVisibility(View.VISIBLE);
		}else{
			holder.arrowTv.setVisibility(View.GONE);
		}
		// Only null hides the reason; an empty string still shows the label with nothing after it.
		if(memberVerify.apply_reason == null){
			holder.verifyReasonTv.setVisibility(View.GONE);
		}else{
			holder.verifyReasonTv.setVisibility(View.VISIBLE);
			holder.verifyReasonTv.setText("申请理由:" + memberVerify.apply_reason);
		}
		holder.memberNameTv.setText(memberVerify.nickname);
		holder.memberAvatarImage.setThumbniailUrl(memberVerify.avatar);
		return convertView;
	}

	class ViewHolder {
		TextView memberNameTv;
		TextView verifyReasonTv;
		TextView arrowTv;
		TImgView memberAvatarImage;
	}

	@Override
	public void pagePlusOne() {
		page++;
	}

	@Override
	public void setPageZero() {
		page = 0;
	}

	@Override
	public int getPage() {
		return page;
	}
}
