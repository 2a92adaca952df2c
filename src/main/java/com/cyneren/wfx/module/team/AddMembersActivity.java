/*
 * Offers the ways to invite people into a team: an in-app friend picker, entry by phone number,
 * and sharing an invite link to WeChat chat, WeChat Moments, QQ, Sina and QQ Zone. The team id,
 * admin flag, name and avatar arrive as intent extras. getDataByBundle builds the share text from
 * them and requests the invite URL, and onResponseSuccess turns the reply into the share link.
 * When no team name was passed, onCreate also fetches the team with its managers and owner, works
 * out again whether the current shop is an admin, and rebuilds the share title, message and image.
 * The activity is also the share listener and shows a toast for success, failure or cancel.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.GetResourceUtil;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.http.modle.TeamInfoRequestModule;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AddMembersActivity extends BaseActivity implements PlatformActionListener {
    private RelativeLayout rlAddMyFriend;
    private RelativeLayout rlAddByHand;
    private RelativeLayout rlAddByWeixin;
    private RelativeLayout rlAddByWeixinFriend;
    private RelativeLayout rlAddByQq;
    private RelativeLayout rlAddBySina;
    private RelativeLayout addByQZone;
    private ShareInfo shareInfo;
    private TeamInfoRequestModule teamInfoRequestModule;
    /**
     * Starts from the key_is_admin extra. combineManagers can only turn it on, never off, and the
     * value is passed to the friend invitation page.
     */
    private boolean isAdmin = false;
    private String team_id;
    private String shop_id;
    private String team_name;
    private String team_avatar;
    //我的分销推荐连接
    private String my_share_url;
    /**
     * Extra sections requested with the team info. combineManagers reads exactly these two,
     * managers and owner.
     */
    private static String[] defaultTeamAdditional = new String[]{"managers", "owner"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtil.setAsYLShare();
        rlAddMyFriend = findViewById(R.id.rl_add_my_friend);
        rlAddByHand = findViewById(R.id.rl_add_by_hand);
        rlAddByWeixin = findViewById(R.id.rl_add_by_weixin);
        rlAddByWeixinFriend = findViewById(R.id.rl_add_by_weixin_friend);
        rlAddByQq = findViewById(R.id.rl_add_by_qq);
        rlAddBySina = findViewById(R.id.rl_add_by_sina);
        addByQZone = findViewById(R.id.add_by_q_zone);
        rlAddMyFriend.setOnClickListener(this);
        rlAddByHand.setOnClickListener(this);
        rlAddByWeixin.setOnClickListener(this);
        rlAddByWeixinFriend.setOnClickListener(this);
        rlAddByQq.setOnClickListener(this);
        rlAddBySina.setOnClickListener(this);
        addByQZone.setOnClickListener(this);
        setTitleRes(R.string.str_title_add_member);
        // Must run before the team_name check below, because it fills team_name from the extras.
        // shop_id is read next, before any team info reply compares member ids with it.
        getDataByBundle();
        shop_id = PreferenceUtil.getInstance().getShopId();
        // Team details are fetched only when the caller passed no name. A passed name and avatar
        // are used as they are.
        if (TextUtils.isEmpty(team_name)) {
            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, team_id, shop_id);
            teamInfoRequestModule.requestTeamInfo(new BaseHttpCallBack<TeamInfo>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    disMissLoadingDialog();
                }

                @Override
                public void onResponse(TeamInfo response) {
                    super.onResponse(response);
                    disMissLoadingDialog();
                    // Called here for its effect on isAdmin.
                    combineManagers(response);
                    team_name = response.team.team_name;
                    team_avatar = response.team.team_avatar;
                    // Rebuilds the share texts now that the fetched name is known. The share URL
                    // set from the invite URL reply is not touched.
                    shareInfo.setMessage(GetResourceUtil.getString(AddMembersActivity.this, R.string.str_add_member_share_content, team_name));
                    shareInfo.setTitle(GetResourceUtil.getString(AddMembersActivity.this, R.string.str_add_member_share_title, team_name));
                    shareInfo.setImgPath(team_avatar);
                }
            });
        }
    }

    /**
     * Builds the manager list as a copy of teamInfo.managers, or an empty list, with the owner
     * added last, so the TeamInfo list itself is not changed. Any entry whose b_id equals shop_id
     * and that is a manager or owner sets isAdmin. For example, managers [A, B] plus owner C gives
     * [A, B, C], and if C's b_id matches shop_id, isAdmin becomes true. No entry ever sets it back
     * to false.
     */
    private List<TeamMember> combineManagers(TeamInfo teamInfo) {
        List<TeamMember> targetManager = null;
        if (Utils.isListNotEmpty(teamInfo.managers)) {
            targetManager = new ArrayList<>(teamInfo.managers);
        } else {
            targetManager = new ArrayList<>();
        }
        if (teamInfo.owner != null) {
            targetManager.add(teamInfo.owner);
        }
        //判断用户是不是管理员
        for (TeamMember member : targetManager) {
            if (member.getB_id().equals(shop_id)) {
                if (member.isManagerOrOwner())
                    isAdmin = true;
            }
        }
        return targetManager;
    }

    private void getDataByBundle() {
        Bundle b = getIntent().getExtras();
        if (b == null) return;
        team_id = b.getString("key_team_id");
        isAdmin = b.getBoolean("key_is_admin");
        team_name = b.getString("key_team_name");
        team_avatar = b.getString("teamavatar");
        // shareInfo exists only when extras were present. While it is null, onClick returns early
        // for every option except the friend picker.
        shareInfo = new ShareInfo();
        shareInfo.setMessage(GetResourceUtil.getString(this, R.string.str_add_member_share_content, team_name));
        shareInfo.setTitle(GetResourceUtil.getString(this, R.string.str_add_member_share_title, team_name));
        shareInfo.setImgPath(team_avatar);
        TeamInfoController teamInfoController = new TeamInfoController(this);
        teamInfoController.requestInviteUrl(team_id, PreferenceUtil.getInstance().getPassport_id());
    }

    @Override
    public void onResponseSuccess(int requestId, String responseString) {
        super.onResponseSuccess(requestId, responseString);
        hideLoadingDialog();
        // Every successful reply is taken as the invite link and stored twice: my_share_url feeds
        // the Moments share, and the shareInfo copy feeds the other share targets.
        my_share_url = responseString;
        shareInfo.setShare_infourls(responseString);
    }

    @Override
    public void onResponseFail(String tag, int errCode, String errMsg) {
        super.onResponseFail(tag, errCode, errMsg);
        hideLoadingDialog();
        showToast(errMsg);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_add_member;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The friend picker opens even without shareInfo. Every option below, entry by hand
        // included, needs shareInfo.
        if (v.getId() == R.id.rl_add_my_friend) {
            UiHelper.startInvitationMemberPage(this, isAdmin, team_id);
        }
        if (shareInfo == null) return;
        // The avatar URL is passed through qiniuUrlProcess with 80, and the result is the image
        // for all five share targets.
        String imgUrl = Utils.qiniuUrlProcess(shareInfo.getImgPath(), 80);
        switch (v.getId()) {
            case R.id.rl_add_by_hand:
                Intent intent = new Intent(this, AddMemberByHandActivity.class);
                Bundle b = new Bundle();
                b.putString("key_team_id", team_id);
                intent.putExtras(b);
                // Only the team id is handed on to the number entry screen.
                intentToActivity(intent, false, true);
                break;
            case R.id.rl_add_by_weixin:
                // A false return from either WeChat helper is shown as the client-unavailable
                // toast. The QQ, Sina and QQ Zone calls return nothing that is checked here.
                if (!ShareUtil.wechatAppShare(shareInfo.getTitle(), shareInfo.getMessage(), imgUrl, shareInfo.getShare_infourls(), this)) {
                    showToast(R.string.wechat_client_inavailable);
                }
                break;
            case R.id.rl_add_by_weixin_friend:
                if (!ShareUtil.wechatMomentShare(shareInfo.getTitle(), shareInfo.getMessage(), imgUrl, my_share_url, this)) {
                    showToast(R.string.wechat_client_inavailable);
                }
                break;
            case R.id.rl_add_by_qq:
                ShareUtil.tencentQQAppShare(shareInfo.getTitle(), shareInfo.getShare_infourls(), shareInfo.getMessage(), imgUrl, this);
                break;
            case R.id.rl_add_by_sina:
                // Sina takes a single text, so the link is added after the message, separated by
                // two spaces.
                String sinaContent = shareInfo.getMessage() + "  " + shareInfo.getShare_infourls();
                ShareUtil.sinaAppShare(this, sinaContent, imgUrl, this);
                break;
            case R.id.add_by_q_zone:
                ShareUtil.qqZoneAppShare(shareInfo.getTitle(), shareInfo.getShare_infourls(), shareInfo.getMessage(), imgUrl, getString(R.string.AppName), "www.shopapp.example", this);
                break;
        }

    }

    /**
     * This callback and the two below report the outcome of every share above, since each one
     * passes this activity as its listener.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }
}
