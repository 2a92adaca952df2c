/*
 * Shows one request to join a team, taken from the serialized MemberVerify extra, and lets the
 * viewer approve or refuse it. It reuses a member profile layout: the rows it does not use are
 * hidden, a reason view is inflated into the bottom area, and the add-friend and send-message
 * buttons are relabelled approve and refuse. Approve goes straight to ApplyingInfoController,
 * while refuse opens RefuseApplyActivity for a result. Either path ends by finishing with
 * RESULT_OK.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.http.controller.ApplyingInfoController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.RefuseApplyActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

public class ApplyingInfoActivity extends BaseActivity {

    public static final String MEMBER_VERIFY = "memberverify";
    public static final String TAG_PROCESS_NUM = "processnum";
    public static final int REQUEST_REFUSE = 100; //拒绝申请页面

    private ApplyingInfoController mController;
    private MemberVerify mMemberVerify;
    private TextView addFriendBtn;
    private TextView sendMsgBtn;
    private TextView signatureTv, areaTv, memberInfoTv, verifyReasonTv, memberNameTv;
    private TImgView memberAvatarImage;
    /**
     * Passed unchanged, alongside the request id, to both the approve request and the refuse page.
     */
    private String memberId; //和处理相关

    private FrameLayout bottomLayout;
    /**
     * Counts handled requests for the caller. The activity finishes after the first one, so the
     * value it returns is 1.
     */
    private int mProcessNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new ApplyingInfoController(this);
        // Every view filled below reads from this object.
        mMemberVerify = (MemberVerify) getIntent().getSerializableExtra(MEMBER_VERIFY);
        memberId = getIntent().getStringExtra("memberid");
        setTitleRes(R.string.verifyDetail);
        View teamNickNameLayout = findViewById(R.id.teamNickNameLayout);
        View membberNumberLayout = findViewById(R.id.memberNumberLayout);
        teamNickNameLayout.setVisibility(View.GONE);
        membberNumberLayout.setVisibility(View.GONE);
        bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
        addFriendBtn = (TextView) findViewById(R.id.addFriendBtn);
        sendMsgBtn = (TextView) findViewById(R.id.sendMsgBtn);
        signatureTv = (TextView) findViewById(R.id.signatureTv);
        areaTv = (TextView) findViewById(R.id.areaTv);
        memberInfoTv = (TextView) findViewById(R.id.memberInfoTv);
        memberInfoTv.setVisibility(View.GONE);
        memberNameTv = (TextView) findViewById(R.id.memberNameTv);
        memberAvatarImage = (TImgView) findViewById(R.id.memberAvatarImage);
        // The reason view is inflated into bottomLayout, so verifyReasonTv can only be looked up
        // in that container after this call.
        getLayoutInflater().inflate(R.layout.layout_verify_reason, bottomLayout);
        verifyReasonTv = (TextView) bottomLayout.findViewById(R.id.verifyReasonTv);
        memberNameTv.setText(mMemberVerify.nickname);
        // An empty reason shows the default reason string instead.
        if (TextUtils.isEmpty(mMemberVerify.apply_reason))
            verifyReasonTv.setText(R.string.userDefaultApplyReason);
        else
            verifyReasonTv.setText(mMemberVerify.apply_reason);

        View sendMsgLayout = findViewById(R.id.sendMsgLayout);
        View addFriendLayout = findViewById(R.id.addFriendLayout);

        addFriendBtn.setText(R.string.approve);
        sendMsgBtn.setText(R.string.refuse);
        // Only a status of exactly "apply" shows approve and refuse. Any other status leaves the
        // request read-only.
        if (!mMemberVerify.apply_status.equals("apply")) {
            addFriendLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
        }else {
            addFriendLayout.setVisibility(View.VISIBLE);
            sendMsgLayout.setVisibility(View.VISIBLE);
        }

        signatureTv.setText(getContent(mMemberVerify.signature));
        areaTv.setText(getContent(mMemberVerify.location));
        memberAvatarImage.setAsCircle(getResources().getColor(R.color.white));
        memberAvatarImage.setPlaceholderImage(R.drawable.default_avatar);
        memberAvatarImage.setThumbniailUrl(mMemberVerify.avatar);
        sendMsgBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);

    }

    /**
     * Returns "无" for null or empty text, for example for a member with no signature or location.
     */
    private String getContent(String input) {
        return TextUtils.isEmpty(input) ? "无" : input;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_applying_info;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendMsgBtn:
                Intent intent = new Intent(this, RefuseApplyActivity.class);
                // The refuse page starts with empty content that it is allowed to edit.
                intent.putExtra("vid", mMemberVerify.id);
                intent.putExtra("memberid", memberId);
                intent.putExtra("content", "");
                intent.putExtra("canmodify", true);
                startActivityForResult(intent, REQUEST_REFUSE);
                break;
            case R.id.addFriendBtn:
                mController.requestApproveApply(mMemberVerify.id, memberId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refusal is carried out by the refuse page, so this screen only passes RESULT_OK up
        // and closes, without TAG_PROCESS_NUM.
        if (requestCode == REQUEST_REFUSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponseSuccess(int requestId, String responseString) {
        super.onResponseSuccess(requestId, responseString);
        disMissLoadingDialog();
        // Request 3113 also broadcasts a team refresh, then falls through to the shared 3114
        // handling. Any other request id is ignored, and the screen stays open.
        switch (requestId) {
            case 3113:
                sendBroadcastToRefreshTeam(false);
                // fall through
            case 3114:
                mProcessNum++;
                ToastUtil.showMessage(this, "处理成功!");
                Intent intent = new Intent();
                intent.putExtra(TAG_PROCESS_NUM, mProcessNum);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onResponseFail(String tag, int errCode, String errMsg) {
        super.onResponseFail(tag, errCode, errMsg);
        disMissLoadingDialog();
        // The failure toast appears only when errCode is 3113 or 3114. Any other failure only
        // dismisses the dialog, and the screen stays open for another try.
        switch (errCode) {
            case 3113:
            case 3114:
                ToastUtil.showMessage(this, "处理失败!");
                break;
        }
    }
}
