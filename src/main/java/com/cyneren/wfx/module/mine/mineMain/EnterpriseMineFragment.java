/*
 * Deprecated variant of the shared mine screen that adds a header with a title bar, message icon
 * and unread dot, avatar, user name and grade. initView runs the base setup first, then reveals
 * the about and settings rows and the spacer, hides the order divider, and wires the avatar and
 * message clicks. It fills the name and grade from the cached init-info JSON. onResume then
 * overwrites the avatar and name with stored preference values when they are non-empty. The unread
 * dot follows UpdateUnreadCountEvent through an EventBus subscriber.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class EnterpriseMineFragment extends BaseMineFragment {

    private HttpInfo mInfo;

    protected ViewGroup rl_mine_avatar;
    protected TextView tv_user_name;
    protected TextView tv_agent_grade;

    protected RecyclerView recyclerView;

    protected ImageView iv_message;

    private SimpleDraweeView iv_user_icon;

    private View circleView;

    private TextView tv_bar_title;

    private TextView tv_back_title;

    /**
     * Supplies the layout that the base class leaves as 0.
     */
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_mine;
    }

    @Override
    public void initView(View view) {
        // Must run first: it assigns base fields such as layout_my_ent_about and
        // v_ent_mine_common_button_space, which the lines below set visible.
        super.initView(view);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_back_title.setVisibility(View.INVISIBLE);
        circleView = view.findViewById(R.id.icon_shop_cart_tip);

        // The message icon is the view with the shopcart id, so onClick matches it on
        // R.id.iv_shopcart.
        iv_message = (ImageView) view.findViewById(R.id.iv_shopcart);
        iv_message.setBackgroundResource(R.drawable.icon_enterprise_msg_gray);

        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("我的");

        layout_my_ent_about.setVisibility(View.VISIBLE);
        layout_my_setting.setVisibility(View.VISIBLE);
        v_ent_mine_common_button_space.setVisibility(View.VISIBLE);
        View view_my_ent_about_above = view.findViewById(R.id.view_my_ent_about_above);
        view_my_ent_about_above.setVisibility(View.VISIBLE);
        rl_mine_avatar = (ViewGroup) view.findViewById(R.id.rl_mine_avatar);
        View order_line = view.findViewById(R.id.my_order_line);
        order_line.setVisibility(View.GONE);
        iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_agent_grade = (TextView) view.findViewById(R.id.tv_agent_grade);

        recyclerView = (RecyclerView)view.findViewById(R.id.recycleView);

        rl_mine_avatar.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        iv_message.setOnClickListener(this);

        setViewValue();
    }

    @Override
    public void onClick(View view) {
        // The base switch handles the shared tiles first, then this switch handles the header ids.
        // An id matched by neither does nothing.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_shopcart:
                UiHelper.startMessageActivity(getActivity());
                break;
            case R.id.iv_user_icon:
            case R.id.rl_mine_avatar:
                startActivity(new Intent(getActivity(),MyBasicInfoActivity.class));
                break;
        }
    }

    /**
     * With no cached string, or with ent_info null, the name and grade keep their layout text.
     * onResume may later replace the name with the stored nickname.
     */
    private void setViewValue() {
        String LastInitInfo = PreferenceUtil.getInstance().getInitInfoStr();
        if(!TextUtils.isEmpty(LastInitInfo)) {
            mInfo = JSON.parseObject(LastInitInfo, HttpInfo.class);
            if (mInfo.ent_info != null) {
                tv_user_name.setText(mInfo.ent_info.supplier_title);
                tv_agent_grade.setText(mInfo.ent_info.level_name);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUnreadCountEvent event){
        if (circleView != null) {
            circleView.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if (!TextUtils.isEmpty(preferenceUtil.getAvatar())) {
            Uri uri = Utils.parseStr2Uri(Utils.qiniuUrlProcess(preferenceUtil.getAvatar(), Utils.dp2px(JalvadorApplication.instance, 64)));
            iv_user_icon.setImageURI(uri);
        }
        if (!TextUtils.isEmpty(preferenceUtil.getNickName())) {
            tv_user_name.setText(preferenceUtil.getNickName());
        }
    }
}
