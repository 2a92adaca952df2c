/*
 * Renders one team search result per row as a rounded avatar and the team name. Items arrive
 * through the inherited update() with index 1.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.module.view.widget.TImgView;

public class SearchTeamAdapter extends SearchBaseAdapter<GlobalSearch.TeamEntity.TeamArrEntity> {

    public SearchTeamAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        GlobalSearch.TeamEntity.TeamArrEntity item = mList.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_team_item, null);
        }
        vh = new ViewHolder(convertView);
        // The avatar uses the same rounding, size40 dimensions and default_avatar placeholder as
        // the supplier rows.
        vh.iv_logo.setAsRound(2);
        vh.iv_logo.setImageURI_HasActualSize(item.getTeam_avatar(), mContext.getResources().getDimension(R.dimen.size40), mContext.getResources().getDimension(R.dimen.size40)).setPlaceholderImage(R.drawable.default_avatar);
        vh.tv_title.setText(item.getTeam_name());
        return convertView;
    }

    static class ViewHolder {
        TImgView iv_logo;
        ImageView iv_flag;
        TextView tv_title, tv_content;

        public ViewHolder(View convertView) {
            iv_logo = (TImgView) convertView.findViewById(R.id.iv_logo);
            iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }
}
