/*
 * Shows the platform version of the mine screen. initView binds the title bar, avatar, name,
 * signature and pull-to-refresh scroll view, hides two rows, and fills the name from the cached
 * supplier title. onResume then overwrites the avatar, name and signature with values saved in
 * PreferenceUtil. Clicking the avatar opens MyBasicInfoActivity, pulling to refresh restarts the
 * presenter, and dismissLoading also ends the refresh animation.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;

public class PlatformMineMainFragment extends BaseMineFragment implements PullToRefreshBase.OnRefreshListener{

    private TextView tv_user_name,tv_back_title,tv_signature,tv_bar_title;
    private SimpleDraweeView iv_user_icon;
    private HttpInfo mInfo;
    private ViewGroup rl_mine_avatar;
    private PullToRefreshScrollView pull_mine_scrollview;


    @Override
    public void initView(View view) {
        super.initView(view);
        //init view
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        // The signature is written into the view with id tv_agent_grade, so in this screen that
        // view holds the signature and not a grade.
        tv_signature = (TextView) view.findViewById(R.id.tv_agent_grade);
        //title_bar
        view.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);
        view.findViewById(R.id.my_order_line).setVisibility(View.GONE);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        // Made invisible rather than gone, so it still takes up its space in the title bar.
        tv_back_title.setVisibility(View.INVISIBLE);
        tv_bar_title.setText("我的");

        rl_mine_avatar = (ViewGroup) view.findViewById(R.id.rl_mine_avatar);
        iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
        pull_mine_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_mine_scrollview);

        rl_mine_avatar.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        pull_mine_scrollview.setOnRefreshListener(this);

        // Runs after all views are bound because it writes into tv_user_name.
        setViewValue();
    }

    private void setViewValue() {
        String strInfo = PreferenceUtil.getInstance().getInitInfoStr();
        // Null or empty cached info, or info without ent_info, leaves the name as laid out;
        // onResume may still set it from the nickname.
        if(TextUtils.isEmpty(strInfo)){
            return;
        }
        mInfo = JSON.parseObject(strInfo, HttpInfo.class);
        if(mInfo.ent_info == null){
            return;
        }

        tv_user_name.setText(mInfo.ent_info.supplier_title);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The icon and its surrounding container open the same basic-info screen.
            case R.id.iv_user_icon:
            case R.id.rl_mine_avatar:
                startActivity(new Intent(getActivity(), MyBasicInfoActivity.class));
                break;

        }
    }


    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Each dismissLoading call also ends the pull-to-refresh animation started by onRefresh.
        pull_mine_scrollview.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceUtil p = PreferenceUtil.getInstance();
        if(!TextUtils.isEmpty(p.getAvatar())) {
            int dp64 = Utils.dp2px(JalvadorApplication.instance, 64);
            String logo = Utils.qiniuUrlProcess(p.getAvatar(), dp64);
            Uri uri = Utils.parseStr2Uri(logo);
            iv_user_icon.setImageURI(uri);
        }

        // A non-empty nickname overrides the supplier title set in setViewValue; with an empty
        // nickname the supplier title stays.
        if(!TextUtils.isEmpty(p.getNickName())) {
            String nickname = p.getNickName();
            tv_user_name.setText(nickname);
        }

        String signature = PreferenceUtil.getInstance().getSignature();
        // Only a null signature gets the placeholder text; an empty one clears the view.
        if(null != signature) {
            tv_signature.setText(signature);
        } else {
            tv_signature.setText("这人很懒，还没有填写签名");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mPresenter.start();
    }
}
