/*
 * Shows one supplier's level options as a single-choice list. Each row displays a level's name and
 * a check icon driven by the item's select flag. Tapping a row runs select, which sets the flag on
 * the tapped item, clears it on the others, remembers the tapped item and redraws. Callers read
 * the choice back through getSelectedLevel.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class MemberLevelAdapter extends ArrayListAdapter<TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean> {
    /**
     * Last level the user tapped. It stays null until a row is clicked, even if an item arrived
     * with its select flag already set.
     */
    private TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean mLevelsBean;

    public MemberLevelAdapter(Activity context) {
        super(context);
    }

    public MemberLevelAdapter(Activity context, List<TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_level_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean bean = getItem(position);
        holder.tv_member_level.setText(bean.getName());
        if (bean.isSelect()) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the selection moves.
            holder.iv_select.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on every bind because recycled rows show new positions. The
        // captured final position selects the item this row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return convertView;
    }

    private void select(int position) {
        // Walks the whole list so only one flag stays true. For example, tapping position 2 of
        // three items leaves the flags false, false, true.
        for (int i = 0; i < mList.size(); i++) {
            TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean b = getItem(i);
            if (i == position) {
                b.setSelect(true);
                mLevelsBean = b;
            } else {
                b.setSelect(false);
            }
            mList.set(i, b);
        }
        // Redraws so every visible row picks up its new icon state.
        notifyDataSetChanged();
    }

    public TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean getSelectedLevel() {
        return mLevelsBean;
    }

    public static final class ViewHolder {
        public TextView tv_member_level;
        public ImageView iv_select;

        public ViewHolder(View v) {
            tv_member_level = (TextView)v.findViewById( R.id.tv_member_level);
            iv_select = (ImageView) v.findViewById( R.id.iv_select);
        }
    }
}
