/*
 * Lets a user send a request to join a team, with a written reason. onCreate reads the team and
 * source ids from the launching intent, sets up the send button and prefills the reason. A click
 * on that button checks that the field is non-empty and passes the text to
 * ApplyToJoinTeamController. Replies come back through onResponseSuccess and onResponseFail, both
 * keyed on request code 3117, which set the activity result and close the screen. Subclasses
 * change the behaviour by overriding setModifyEditText, requestApply and getSuccessToast, and by
 * calling setToastResId.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ApplyToJoinTeamController;

/**
 * 申请加入团队
 */
public class ApplyToJoinTeamActivity extends ModifyInfoBaseActivity{

    protected ApplyToJoinTeamController mController;
    protected String                    teamId;
    protected  String sourceId;
    /**
     * String resource shown when send is tapped with an empty field; subclasses replace it after
     * super.onCreate by calling setToastResId.
     */
    protected  int inputContentToastId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("key_team_id");
        sourceId = getIntent().getStringExtra("key_sourceid");
        setRightTitle(R.string.send);
        setBiggerEditText();
        mController = new ApplyToJoinTeamController(this);
        tv_bar_right_title.setOnClickListener(this);
        setTitleRes(R.string.applyToEnter);
        setModifyEditText();
        setToastResId(R.string.plzInputReason);
    }

    protected void setModifyEditText() {
        modifyEditText.setHint(R.string.plzInputReason);
        modifyEditText.setText(R.string.defaultApplyReason);
    }
    protected void setToastResId(int res) {
        inputContentToastId = res;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            // Only an empty field is refused; text made only of spaces still passes isEmpty and is
            // sent.
            if (!TextUtils.isEmpty(modifyEditText.getText())) {
                requestApply();
            } else {
                ToastUtil.showMessage(this, inputContentToastId);
            }
        }
    }

    protected void requestApply() {
        String reason = modifyEditText.getText().toString();
        // The empty third argument means the request carries a reason and no key;
        // ApplyToJoinTeamByKeyActivity swaps the two.
        mController.requestApplyJoinTeam(teamId, reason, "",sourceId);
    }

    @Override public void onResponseSuccess(int successCode, String json) {
        super.onResponseSuccess(successCode, json);
        disMissLoadingDialog();
        if (successCode == 3117) {
            setResult(Activity.RESULT_OK);
            ToastUtil.showMessage(this,getSuccessToast());
            finish();
        }
    }

    protected String getSuccessToast() {
        return getString(R.string.applySuccess);
    }

    @Override public void onResponseFail(String errorCode, int requestCode, String message) {
        super.onResponseFail(errorCode, requestCode, message);
        disMissLoadingDialog();
        if (requestCode == 3117) {
            // A repeated application closes with RESULT_CANCELED so the caller can tell it apart
            // from a new one.
            if ("apply_log is exist".equals(message)) {
                ToastUtil.showMessage(this, "已发送过申请!");
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else if ("30004".equals(errorCode)) {
                ToastUtil.showMessage(this, "请输入正确的口令!");
            }
        }
    }

    @Override protected int getContentViewRes() {
        return R.layout.activity_apply_to_join_team;
    }
}
