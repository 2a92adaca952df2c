/*
 * Binds team members into a search result list, showing each member's team nickname when it is set
 * and the plain nickname otherwise, next to a round avatar loaded from its URL. Rows are reused
 * through a holder stored in the view tag, with the list and inflater taken from ArrayListAdapter.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.List;

/**
 * 搜索客户的适配器
 */
public class MemberSearchListAdapter extends ArrayListAdapter<TeamMember> {
    public MemberSearchListAdapter(Activity context) {
        super(context);
    }

    public MemberSearchListAdapter(Activity context, List<TeamMember> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder viewHolder;
        // Only a newly inflated row gets the round shape and placeholder; a recycled row already
        // has them, so only the name and avatar URL are reset below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_search_memberlist, null);
            viewHolder.imageView = (TImgView) view.findViewById(R.id.memberAvatarImage);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.memberNameTv);

            viewHolder.imageView.setAsRound();
            viewHolder.imageView.setPlaceholderImage(R.drawable.default_avatar);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        TeamMember teamMember = mList.get(position);
        // A null or empty team_nickname falls back to nickname, e.g. team_nickname "" and nickname
        // "A" shows "A".
        if (TextUtils.isEmpty(teamMember.team_nickname)) {
            viewHolder.nameTv.setText(teamMember.nickname);
        } else {
            viewHolder.nameTv.setText(teamMember.team_nickname);
        }
        viewHolder.imageView.setThumbniailUrl(teamMember.avatar);
        return view;
    }

    private class ViewHolder {
        TImgView imageView;
        TextView nameTv;
    }
}
