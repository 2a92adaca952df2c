/*
 * Shows a team member's profile and decides which actions the viewer may take on that member. The
 * member arrives either as a serialized TeamMember in the intent or only as a shop id, in which
 * case the profile is fetched first. The layout is then refined by a chain of responses in
 * onResponseSuccess: the viewer's own team relation (3170), then the member's team relation
 * (3160), then the friend status, which finally drives setRelationUi. isHaveRight and
 * isCanModifyNickName read the two relation fields, so their answers are only complete after that
 * chain has run. Results from the nickname editor and the more-info screen are relayed back to
 * this activity's caller.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberRelationData;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyTeamNickActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

/**
 * 成员资料
 */
public class MemberInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the serialized TeamMember; when it is absent, MEMBER_SHOP_ID must carry
     * the id or the screen shows an error and closes.
     */
    public static final String TEAM_MEMBER_TAG = "teammember";

    public static final String MEMBER_SHOP_ID = "membershopid";

    private View addFriendLayout;

    /**
     * Member currently shown; set from the intent, the 2128 response or the more-info screen's
     * result, and it must be non-null before the 3160 request or the add-friend action.
     */
    private TeamMember mMember;

    /**
     * Member parsed from the 3230 response; besides filling the labels it is kept so a team
     * nickname edited in ModifyTeamNickActivity can be mirrored into it.
     */
    private TeamMember memberBean;

    /**
     * Viewer's own member id in this team, taken from the 3170 response and passed on to
     * MemberMoreInfoActivity; null until that response arrives.
     */
    private String myMemberId;

    private TextView sendMsgBtn, addFriendBtn;

    private View sendMsgLayout;

    private TImgView memberAvatarImage;

    private TextView memberNumberTv, memberNameTv, memberInfoTv, areaTv,
            signatureTv, arrowTv, teamNickNameTv;

    private View teamNickNameLayout, theBottomLayout;

    /**
     * Last known team nickname, used to prefill the nickname editor; left unchanged when the
     * member has none.
     */
    private String team_nick_name;

    public static final int REQUEST_MODIFY_TEAMNICK = 100;
    public static final int REQUEST_MORE_INFO = 200;

    /**
     * Overwritten by mMember.b_id when a member is passed in, so both entry paths query with the
     * same id.
     */
    private String memberShopId; //用于查询用户信息的id

    /**
     * Relation status values; in this class only FRIEND is ever compared against
     * memberRelationStatus.
     */
    public static final String FRIEND = "friend";
    public static final String STRANGE = "strange";
    public static final String OTHER_STRANGE = "other_strange";
    public static final String SELF_STRANGE = "self_strange";

    private String teamid;

    //我在本群的关于自己的信息
    private MemberTeamRelation meTeamRelation;
    //我在本群的关于对方的信息
    private MemberTeamRelation memberTeamRelation;

    /**
     * Result extra key under which ModifyTeamNickActivity returns the new nickname.
     */
    public static final String NICKNAME_TAG = "nickname";

    /**
     * Friend relation status with the member, read from the 2128 or 3150 response; when still
     * empty after 3160 a separate relation request is made.
     */
    private String memberRelationStatus;

    private MemberInfoRequestController mController;

    private FriendRequestController friendRequestController;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Reads the extras, binds views and starts loading. The "more" title starts INVISIBLE, or GONE
     * on the id-only path, and only setRelationUi can show it once the viewer's rights are known.
     */
    private void init() {
        mMember = (TeamMember) getIntent().getSerializableExtra(TEAM_MEMBER_TAG);
        teamid = getIntent().getStringExtra("teamid");

        memberShopId = getIntent().getStringExtra(MEMBER_SHOP_ID);

        teamNickNameLayout = findViewById(R.id.teamNickNameLayout);
        teamNickNameTv = (TextView) findViewById(R.id.teamNickNameTv);
        teamNickNameLayout.setOnClickListener(this);
        theBottomLayout = findViewById(R.id.theBottomLayout);
        addFriendLayout = findViewById(R.id.addFriendLayout);
        mController = new MemberInfoRequestController(this);

        addFriendBtn = (TextView) findViewById(R.id.addFriendBtn);
        sendMsgBtn = (TextView) findViewById(R.id.sendMsgBtn);
        arrowTv = (TextView) findViewById(R.id.arrowTv);
        signatureTv = (TextView) findViewById(R.id.signatureTv);
        areaTv = (TextView) findViewById(R.id.areaTv);
        memberInfoTv = (TextView) findViewById(R.id.memberInfoTv);
        memberNameTv = (TextView) findViewById(R.id.memberNameTv);
        memberNumberTv = (TextView) findViewById(R.id.memberNumberTv);
        memberAvatarImage = (TImgView) findViewById(R.id.memberAvatarImage);
        sendMsgLayout = findViewById(R.id.sendMsgLayout);
        setTitleRes(R.string.memberInfo);
        setRightTitle(R.string.more);
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        tv_bar_right_title.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
        friendRequestController = new FriendRequestController(this);
        // Without a TeamMember the screen needs the shop id to fetch the profile; with neither it
        // toasts an error and finishes.
        if (mMember == null) {
            if(!TextUtils.isEmpty(memberShopId)) {
                //去请求网络
                tv_bar_right_title.setVisibility(View.GONE);
                friendRequestController.getFriendInfo(PreferenceUtil.getInstance().getShopId(), memberShopId);
            }else{
                showToast("出错了!");
                finish();
            }
        } else {
            memberShopId = mMember.b_id;
            // Starts the relation chain here only when the member object already exists, because
            // the 3170 handler goes on to read mMember.b_id; on the id-only path the 2128 handler
            // starts it instead.
            mController.requestMemberTeamRelation(teamid, PreferenceUtil.getInstance().getShopId(), 3170, true,"");
            setMemberInfoUI(mMember, true);
        }
        // Requested on every path through init, after memberShopId has been taken from mMember
        // when one was passed.
        mController.requestMemberInfo(memberShopId, teamid,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the placeholder "无" for null or empty text, so an empty signature or location still
     * shows a value.
     */
    private String getContent(String content) {
        return TextUtils.isEmpty(content) ? "无" : content;
    }

    /**
     * Fills the basic profile fields and hides the bottom action bar until setRelationUi decides
     * which button to show. isNeedUpdate also writes the team nickname row; the 2128 path passes
     * false and leaves that row to the 3230 response.
     */
    private void setMemberInfoUI(TeamMember member, boolean isNeedUpdate) {
        theBottomLayout.setVisibility(View.GONE);
        signatureTv.setText(getContent(member.signature));
        areaTv.setText(getContent(member.location));
        memberInfoTv.setText(member.getGenderAsStr());
        memberNameTv.setText(getMemberName(member));
        if (isNeedUpdate) {
            setMemberNameTv(member);
        }
        // Circular avatar with a 2dp white border, showing default_avatar as placeholder.
        memberAvatarImage.setAsCircle(getResources().getColor(R.color.white), Utils.dp2px(this, 2));
        memberAvatarImage.setPlaceholderImage(R.drawable.default_avatar);
        memberAvatarImage.setThumbniailUrl(member.getAvatar());
    }

    /**
     * Prefers the member's own nickname, then the owner_userinfo nickname, and returns an empty
     * string when neither is set.
     */
    private String getMemberName(TeamMember member) {
        if (!TextUtils.isEmpty(member.getNickname())) {
            return member.getNickname();
        }
        if (member.getOwner_userinfo() != null && !TextUtils.isEmpty(member.getOwner_userinfo().getNickname())) {
            return member.getOwner_userinfo().getNickname();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Before the relation responses arrive isHaveRight is false, so only the viewer's own
            // profile opens the editor.
            case R.id.teamNickNameLayout:
                //有权限才可以设置
                if(!isCanModifyNickName()){
                    return;
                }
                Intent intent = new Intent(MemberInfoActivity.this, ModifyTeamNickActivity.class);
                intent.putExtra("canmodify", true);
                if (!TextUtils.isEmpty(team_nick_name)) {
                    intent.putExtra("content", team_nick_name);
                }
                intent.putExtra("title", "编辑团队昵称");
                // The editor receives the member's shop id and the team id; the new value comes
                // back through onActivityResult under NICKNAME_TAG.
                intent.putExtra("membershopid", memberShopId);
                intent.putExtra("teamid", teamid);
                startActivityForResult(intent, REQUEST_MODIFY_TEAMNICK);
                break;
            case R.id.tv_bar_right_title:
                //查看更多信息
                Intent intent2 = new Intent(MemberInfoActivity.this, MemberMoreInfoActivity.class);
                // MemberMoreInfoActivity needs a non-null relation; setRelationUi makes this
                // button visible only once meTeamRelation is loaded.
                intent2.putExtra(MemberMoreInfoActivity.MEMBER_TAG, mMember);
                intent2.putExtra(MemberMoreInfoActivity.MY_MEMBER_ID_TAG, myMemberId);
                intent2.putExtra(MemberMoreInfoActivity.ME_TEAM_RELATION, meTeamRelation);
                intent2.putExtra("key_team_id", teamid);
                startActivityForResult(intent2, REQUEST_MORE_INFO);
                break;

            case R.id.addFriendBtn:
                // Builds the friend application from the member's shop and passport ids and the
                // viewer's own; mMember is loaded by then because the bottom bar stays hidden
                // until the relation chain has run.
                PreferenceUtil instance = PreferenceUtil.getInstance();
                HttpApplyReasonBean reasonBean = new HttpApplyReasonBean();
                reasonBean.setTo_b_id(mMember.getB_id());
                reasonBean.setTo_passport_id(mMember.getPassport_id());
                reasonBean.setFrom_passport_id(instance.getPassport_id());
                reasonBean.setFrom_b_id(instance.getShopId());
                friendRequestController.applyFriends(reasonBean);
                break;

            case R.id.sendMsgBtn:
                if (mMember == null) {
                    ToastUtil.showMessage(this, "未请求到成员信息,请尝试刷新界面");
                    return;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MORE_INFO) {
            // A kicked-out member has no profile left to show here, so the result is passed up and
            // this screen closes.
            if (resultCode == MemberMoreInfoActivity.RESULT_KICKEDOUT_TEAM) {
                setResult(resultCode);
                finish();
            } else if (resultCode == RESULT_OK && data != null) {
                // Takes the member copy updated by the manager or ban toggles, so a later visit to
                // the more-info screen starts from the new flags.
                mMember = (TeamMember) data.getSerializableExtra(MemberMoreInfoActivity.MEMBER_TAG);
            }
        } else if (requestCode == REQUEST_MODIFY_TEAMNICK && resultCode == RESULT_OK) {
            // Mirrors the new nickname into memberBean, the cached editor prefill and the label.
            String newNickName = data.getStringExtra(NICKNAME_TAG);
            if (memberBean != null) {
                memberBean.nickname = newNickName;
            }
            team_nick_name = newNickName;
            teamNickNameTv.setText(newNickName);
        }
        setResult(resultCode);
    }

    @Override
    public void onResponseFail(String errorCode, int requestCode, String msg) {
        super.onResponseFail(errorCode, requestCode, msg);
        hideLoadingDialog();
        switch (requestCode){
            case 2123:
                if("30004".equals(errorCode)){
                    showToast("这个用户不存在");
                    return;
                }

                if("42004".equals(errorCode)){
                    showToast("你所邀请的好友不能是你自己");
                    return;
                }

                if("42005".equals(errorCode)){
                    showToast("你们已经是好友");
                }else {
                    showToast(msg);
                }
                break;
            case 3230:
                showToast("团员信息请求失败,请重试");
                break;
            default:
                showToast(msg);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String msg) {
        super.onResponseSuccess(requestCode, msg);
        disMissLoadingDialog();
        switch (requestCode) {
            case 2123:
                // Locks the add-friend button in a grey, disabled "已申请" state so the same
                // application is not sent twice.
                showToast("发送请求成功");
                HttpUserInfoBean teamMemberBaseInfoBean = new HttpUserInfoBean();
                teamMemberBaseInfoBean.setAvatar(mMember.getAvatar());
                teamMemberBaseInfoBean.setNickname(mMember.getNickname());
                addFriendBtn.setBackgroundResource(R.drawable.rectangle_round_gray);
                addFriendBtn.setTextColor(getResources().getColor(R.color.black));
                addFriendBtn.setText("已申请");
                addFriendBtn.setEnabled(false);
                break;
            case 3230:
                // Team-member details: the parsed object is cached through
                // TempTeamMemberInfoCacheWarp and fills the team nickname, name and member number;
                // a null parse leaves the UI as it was.
                memberBean = JSON.parseObject(msg, TeamMember.class);
                if (memberBean == null) {
                    return;
                }
                TempTeamMemberInfoCacheWarp.addTeamMemberToMember(this, memberBean);
                setMemberNameTv(memberBean);
                memberNameTv.setText(getMemberName(memberBean));
                memberNumberTv.setText(memberBean.member_no);
                break;

            case 2128:
                // Builds mMember from to_userinfo and forces its b_id to the queried shop id,
                // since the 3160 request and the add-friend action read mMember.b_id.
                MemberRelationData memberRelationData = JSON.parseObject(msg, MemberRelationData.class);
                memberRelationStatus = memberRelationData.rel_status;
                mMember = memberRelationData.to_userinfo;
                mMember.b_id = memberShopId;
                mMember.passport_id = memberRelationData.to_userinfo.passport_id;
                HttpUserInfoBean teamMemberBaseInfoBean2 = new HttpUserInfoBean();
                teamMemberBaseInfoBean2.setAvatar(mMember.getAvatar());
                teamMemberBaseInfoBean2.setNickname(mMember.getNickname());
                setMemberInfoUI(mMember, false);
                // Now that mMember exists, starts the same relation chain that init starts for a
                // passed-in member.
                mController.requestMemberTeamRelation(teamid, PreferenceUtil.getInstance().getShopId(), 3170, true, "");
                break;

            case 3150:
                // Reads only rel_status from the response and redraws the bottom bar with it.
                JSONObject relationObject = JSON.parseObject(msg);
                memberRelationStatus = relationObject.getString("rel_status");
                setRelationUi(memberRelationStatus);
                break;
            case 3170:
                // Stores the viewer's own relation; when tm is null myMemberId stays unset. Then
                // requests the target member's relation under code 3160.
                meTeamRelation = JSON.parseObject(msg, MemberTeamRelation.class);
                if(meTeamRelation.tm!=null){
                    myMemberId = meTeamRelation.tm.id;
                }
                mController.requestMemberTeamRelation(teamid, mMember.b_id, 3160, true, "");
                break;

            case 3160:
                memberTeamRelation = JSON.parseObject(msg, MemberTeamRelation.class);
                // Merges the member's team relation into mMember, then resolves the friend status:
                // it is requested when no earlier response set it, otherwise the bottom bar is
                // drawn now.
                mMember.setInfoFromMemberTeamRelation(memberTeamRelation);

                if (TextUtils.isEmpty(memberRelationStatus)) {
                    mController.requestMemberRelation(mMember.b_id);
                } else {
                    setRelationUi(memberRelationStatus);
                }
                // The edit arrow appears only once both relations are known, matching what onClick
                // will allow.
                arrowTv.setVisibility(isCanModifyNickName()?View.VISIBLE:View.GONE);
                break;

        }

    }

    //设置团队昵称
    private void setMemberNameTv(TeamMember memberBean) {
        // An empty team nickname shows "未设置" and keeps any earlier team_nick_name.
        if (TextUtils.isEmpty(memberBean.team_nickname)) {
            teamNickNameTv.setText("未设置");
        } else {
            team_nick_name = memberBean.team_nickname;
            teamNickNameTv.setText(memberBean.team_nickname);
        }
    }

    //成员是否可以修改昵称
    private boolean isCanModifyNickName(){
        //任何人都可以修改自己的昵称
        if(PreferenceUtil.getInstance().getShopId().equals(memberShopId)){
            // Self-edit compares the viewer's shop id with memberShopId; for example, a manager
            // viewing a plain member fails this test and is then allowed through isHaveRight.
            return true;
        }

        //有权限才可以修改他人的昵称
        if(isHaveRight()){
            return true;
        }

        return false;
    }

    /**
     * 是否有查看更多权利
     */
    private boolean isMoreInfoCanBeVisible(){
        //有权限才可以查看更多
        if(!PreferenceUtil.getInstance().getShopId().equals(memberShopId)){
            // True only for another member's profile and only when isHaveRight holds; the viewer's
            // own profile never shows the more button.
            if(isHaveRight()){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有权限
     */
    private boolean isHaveRight(){
        // Before the 3170 response no rights are granted.
        if(meTeamRelation == null){
            return false;
        }

        //自己是群主, 可以修改任何人的昵称
        if (meTeamRelation.isOwner()) {
            return true;
        }

        //自己是管理员, 且对方不是群主也不是管理员, 则可以修改该成员的昵称
        if (memberTeamRelation != null && !memberTeamRelation.isOwner()) {
            if (meTeamRelation.isManagerOrOwner()) {
                if(memberTeamRelation.tm == null){
                    return false;
                }
                if(!memberTeamRelation.tm.isManagerOrOwner()) {
                    return true;
                }
            }
        }
        return false;
    }


    //设置业务有关的UI
    private void setRelationUi(String relationStatus) {
        // Does nothing until the viewer's relation is known, so a 3150 response arriving earlier
        // leaves the more button and bottom bar hidden.
        if (meTeamRelation != null) {
            tv_bar_right_title.setVisibility(isMoreInfoCanBeVisible()?View.VISIBLE:View.INVISIBLE);
            theBottomLayout.setVisibility(View.VISIBLE);
            // On the viewer's own profile neither add-friend nor send-message is offered.
            if(PreferenceUtil.getInstance().getShopId().equals(memberShopId)){
                theBottomLayout.setVisibility(View.GONE);
                return;
            }
            // relationStatus must be non-null here; with any status other than FRIEND the add-friend
            // button is shown.
            if (relationStatus.equals(FRIEND)) {
                addFriendLayout.setVisibility(View.GONE);
                sendMsgLayout.setVisibility(View.VISIBLE);
            } else {
                addFriendLayout.setVisibility(View.VISIBLE);
                sendMsgLayout.setVisibility(View.GONE);
            }
        }
    }
}
