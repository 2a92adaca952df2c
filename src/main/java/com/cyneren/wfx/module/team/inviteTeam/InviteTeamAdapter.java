/*
 * Binds invited team members (Team_arr records) to rows of item_invite_team. onCreate inflates a
 * row and wraps it in InviteTeamHolder, which looks up each child view once. onBind fills those
 * cached views from one record: the avatar image URI, the mobile number, the registration date
 * formatted by DateUtil.year_month_day, and the number of people this member recommended. The type
 * label is filled in but kept hidden.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请的团队Adapter
 */


public class InviteTeamAdapter extends BaseRecyclerAdapter<InviteTeamBean.Team_arr> {
    public InviteTeamAdapter(Context context, List<InviteTeamBean.Team_arr> values) {
        super(context, values);
    }

    public InviteTeamAdapter(Context context) {
        super(context);
    }

    public static List<InviteTeamBean> getTestList() {
        List<InviteTeamBean> testList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            testList.add(new InviteTeamBean());
        }

        return testList;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // 加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite_team, parent, false);
        return new InviteTeamHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, InviteTeamBean.Team_arr data) {
        // The cast holds because onCreate only ever returns an InviteTeamHolder.
        InviteTeamHolder inviteTeamHolder = (InviteTeamHolder) holder;
        inviteTeamHolder.iv_user_icon.setImageURI(data.avatar);
        inviteTeamHolder.tv_phone.setText(data.mobile);
        inviteTeamHolder.tv_date.setText(DateUtil.year_month_day(data.registered_at));
        // The count sits between fixed prefix and suffix text; for example, a ds_team_count of 3
        // shows 3 there.
        inviteTeamHolder.tv_invite_num.setText("推荐" + data.ds_team_count + "人");
        inviteTeamHolder.tv_type.setText("消费");
        // INVISIBLE keeps the label's space in the row, so the other views keep their positions,
        // which GONE would not do.
        inviteTeamHolder.tv_type.setVisibility(View.INVISIBLE);

    }

    /**
     * Looks up every child once per inflated row so that onBind does not repeat findViewById.
     * onBind never sets iv_arrow_right.
     */
    class InviteTeamHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_user_icon;
        TextView tv_phone;
        TextView tv_date;
        TextView tv_type;
        TextView tv_invite_num;
        ImageView iv_arrow_right;


        public InviteTeamHolder(View itemView) {
            super(itemView);
            iv_user_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_icon);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_invite_num = (TextView) itemView.findViewById(R.id.tv_invite_num);
            iv_arrow_right = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }
}
