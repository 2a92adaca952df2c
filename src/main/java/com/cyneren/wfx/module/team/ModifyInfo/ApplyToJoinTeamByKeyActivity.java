/*
 * Reuses the join-request screen to join by a team key instead of a reason: the field gets a key
 * hint and no default reason text, the key goes in the controller's third argument with an empty
 * reason, and success shows its own toast.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;

import com.cyneren.wfx.R;

/**
 * 根据团队口令申请加入团队
 */
public class ApplyToJoinTeamByKeyActivity extends ApplyToJoinTeamActivity {

    @Override protected void setModifyEditText() {
        modifyEditText.setHint("请输入口令");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToastResId(R.string.inputKey);
        setHintText("请输入入团口令:");
    }
    @Override protected void requestApply() {
        String key = modifyEditText.getText().toString();
        mController.requestApplyJoinTeam(teamId,"",key,sourceId);
    }

    @Override protected String getSuccessToast() {
        return getString(R.string.enterSuccess);
    }
}
