package com.cyneren.wfx.module.message.im.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ViewController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.logic.UserLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

import org.json.JSONObject;

/**
 * Shows another user's profile and, depending on the relationship, offers chat, add friend, or
 * accept and refuse of an invitation.
 */
public class ProfileActivity extends BaseActivity {
    private TextView tv_location
            , tv_signature, btn_product_sell, btn_orded;
    private String to_b_id;
    private TImgView icon_friend;
    private String appvId;
    private HttpUserInfoBean to_userInfo;
    private TextView tv_user_name;
    private TextView tv_profile_detail;
    private TextView btn_dis_accepct;
    private FriendRequestController friendRequestController;
    private boolean justForCheck = false;
    private ContactBean contactBean;
    private String rel_status;

    @Override
    protected int getContentViewRes() {
        return R.layout.layout_profile_file_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_location = (TextView) findViewById(R.id.tv_loacation);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        btn_product_sell = (TextView) findViewById(R.id.btn_product_sell);
        btn_orded = (TextView) findViewById(R.id.btn_orded);
        icon_friend = (TImgView) findViewById(R.id.icon_friend_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_profile_detail = (TextView) findViewById(R.id.tv_profile_detail);
        btn_dis_accepct = (TextView) findViewById(R.id.btn_dis_accepct);

        findViewById(R.id.tv_bar_right_title).setOnClickListener(this);

        btn_product_sell.setText(R.string.str_send_message);
        btn_product_sell.setOnClickListener(this);
        btn_orded.setOnClickListener(this);
        btn_dis_accepct.setOnClickListener(this);
        setTitleRes(R.string.str_title_profile_detial);
        getDataByBundle();
        friendRequestController = new FriendRequestController(this);
        // False means the 2128 response only fills the view; true additionally closes the screen
        // once the users are no longer friends.
        requestFriendInfo(false);
    }

    private void requestFriendInfo(boolean justForCheck) {
        // Kept in a field because the response callback, not this call, acts on the flag.
        this.justForCheck = justForCheck;
        friendRequestController.getFriendInfo(PreferenceUtil.getInstance().getShopId(), to_b_id);
    }

    private void getDataByBundle() {
        // With no extras, to_b_id stays null and the shop-id comparison in updateView would throw.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        //对方的b_id
        to_b_id = bundle.getString("key_sender_user_id");
        //邀请的系统消息时，存储一个邀请该好友信息的appv_id
        appvId = bundle.getString("appv_id");
    }

    private void updateView(HttpUserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        String signature = userInfo.getSignature();
        signature = TextUtils.isEmpty(signature) ? "无" : signature;
        String location = userInfo.getLocation();
        location = TextUtils.isEmpty(location) ? "无" : location;
        tv_location.setText(location);
        tv_signature.setText(signature);
        tv_user_name.setText(userInfo.getNickname());
        String gender = UserLogic.getGender(userInfo);
        String ageStr = UserLogic.getAge(userInfo) + "岁";
        tv_profile_detail.setText(gender + "  " + ageStr);
        int avatarSize = Utils.dp2px(this, 90);
        icon_friend.setAsCircle(getResources().getColor(R.color.white), Utils.dp2px(this, 2)).
                setPlaceholderImage(R.drawable.vip_default).
                setImageURIWithReszing(userInfo.getAvatar(), avatarSize, avatarSize);
        // A pending invitation (appv_id present) that has not yet become a friendship shows only
        // the accept and refuse buttons.
        if (!TextUtils.isEmpty(appvId) && !"friend".equals(rel_status)) {//接受好友邀请
            ViewController.setVisible(false, btn_product_sell);
            ViewController.setVisible(true, btn_orded);
            ViewController.setVisible(true, btn_dis_accepct);
        } else {
            // Viewing one's own profile hides every action button.
            if (to_b_id.equals(PreferenceUtil.getInstance().getShopId())) {
                ViewController.setVisible(false, btn_product_sell);
                ViewController.setVisible(false, btn_orded);
                ViewController.setVisible(false, btn_dis_accepct);
            } else {
                if ("friend".equals(rel_status)) {//判断是否是好友
                    ViewController.setVisible(true, btn_product_sell);
                } else {
                    // For non-friends the buttons are relabelled and given chat and add-friend
                    // listeners, yet all of them stay hidden.
                    btn_dis_accepct.setText("发送消息");
                    btn_orded.setText("加好友");
                    btn_dis_accepct.setOnClickListener(goChatListener);
                    ViewController.setVisible(false, btn_dis_accepct);
                    findViewById(R.id.v_fenge).setVisibility(View.GONE);
                    // Setting null first drops the listener set in onCreate before the add-friend
                    // listener replaces it.
                    btn_orded.setOnClickListener(null);
                    btn_orded.setOnClickListener(addFriendListener);
                    ViewController.setVisible(false, btn_product_sell);
                    ViewController.setVisible(false, btn_orded);
                }
            }
        }
    }

    View.OnClickListener goChatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goChat();
        }
    };

    View.OnClickListener addFriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HttpApplyReasonBean httpApplyReason = new HttpApplyReasonBean();
            PreferenceUtil instance = PreferenceUtil.getInstance();
            httpApplyReason.setFrom_b_id(instance.getShopId());
            // to_userInfo is filled by the 2128 response; this listener needs that to have arrived
            // first.
            httpApplyReason.setTo_passport_id(to_userInfo.getPassport_id());
            httpApplyReason.setTo_b_id(to_b_id);
            httpApplyReason.setFrom_passport_id(instance.getPassport_id());
            friendRequestController.applyFriends(httpApplyReason);
            // The button is disabled right away so a second tap cannot send another application
            // before the reply.
            btn_orded.setBackgroundResource(R.drawable.rectangle_round_gray);
            btn_orded.setTextColor(getResources().getColor(R.color.black));
            btn_orded.setText("已申请");
            btn_orded.setEnabled(false);
        }
    };

    @Override
    public void onResponseSuccess(int method, String jsonString) {
        super.onResponseSuccess(method, jsonString);
        hideLoadingDialog();
        switch (method) {
            case 2128:
                try {
                    JSONObject object = new JSONObject(jsonString);
                    // rel_status is stored before updateView, which reads it to choose which
                    // buttons to show.
                    rel_status = object.optString("rel_status");
                    String member_relation = object.optString("member_relation");
                    String to_userinfo = object.optString("to_userinfo");
                    if (!TextUtils.isEmpty(to_userinfo)) {
                        to_userInfo = JSON.parseObject(to_userinfo, HttpUserInfoBean.class);
                    }
                    if (!TextUtils.isEmpty(member_relation)) {
                        contactBean = JSON.parseObject(member_relation, ContactBean.class);
                    }
                    // The view only updates when the response carries user info; otherwise the
                    // earlier fields stay as they were.
                    if (to_userInfo != null) {
                        updateView(to_userInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without the check flag the response only fills the view, and returning here also
                // skips the break.
                if (!justForCheck) {
                    return;

                }
                if (!"friend".equals(rel_status)) {
                    showToast("你们的好友关系已经解除");
                    finish();
                }
                break;
            case 2123:
                showToast("发送请求成功");
                break;
            case 2125:
                showToast("已拒绝");
                removeConversation();
                finishActivity();
                break;
        }
    }

    private void goChat() {
    }

    private void removeConversation() {
    }

    @Override
    public void onResponseFail(String code, int method, String error) {
        super.onResponseFail(code, method, error);
        hideLoadingDialog();
        // Only the friend-application request (2123) maps server codes to specific messages; other
        // failures show the server's error text.
        if (method != 2123) {
            showToast(error);
        } else {
            if ("30004".equals(code)) {
                showToast("这个用户不存在");
            } else if ("42004".equals(code)) {
                showToast("你所邀请的好友不能是你自己");
            } else if ("42005".equals(code)) {
                showToast("你们已经是好友");
            } else {
                showToast(error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_dis_accepct:
                friendRequestController.refuseRelation(appvId);
                break;
            case R.id.btn_product_sell:
                goChat();
                break;
            case R.id.btn_orded:
                // Like the add-friend button, approval disables itself first so the invitation
                // cannot be approved twice.
                btn_orded.setBackgroundResource(R.drawable.rectangle_round_gray);
                btn_orded.setTextColor(getResources().getColor(R.color.black));
                btn_orded.setText("已同意");
                btn_orded.setEnabled(false);
                friendRequestController.approveFriend(appvId);
                break;

        }

    }
}
