/*
 * Edits the team name or the team description, chosen by the title passed in the intent. onCreate
 * sets up the save button and, for the description title, a tall multi-line field. A save click
 * rejects empty text and wraps the text as JSON under team_description or team_name, according to
 * the title. It sends this through TeamInfoController with the team id and the current shop id.
 * The reply either closes the screen with the new text or shows a toast, with a special message
 * for error code 40009.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.TeamInfoController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改团队信息
 */
public class TeamInfoModifyActivity extends ModifyInfoBaseActivity {

    private TeamInfoController     mController;
    private String                 teamId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new TeamInfoController(this);
        teamId = getIntent().getStringExtra("teamid");
        setRightTitle(R.string.save);
        tv_bar_right_title.setOnClickListener(this);
        // mTitle comes from the intent in initView and is compared by exact string, so the caller
        // must pass the TEAM_INFO constant itself as the title.
        if (mTitle.equals(TEAM_INFO)) {
            setBiggerEditText();
        }
    }

    @Override public void onResponseSuccess(int successCode, String json) {
        super.onResponseSuccess(successCode, json);
        disMissLoadingDialog();
        // Any success code returns the field text in the content extra; the request code is not
        // checked.
        Intent data = new Intent();
        data.putExtra("content",modifyEditText.getText().toString());
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override public void onResponseFail(String errorCode, int requestCode, String message) {
        super.onResponseFail(errorCode, requestCode, message);
        disMissLoadingDialog();
        if ("40009".equals(errorCode)) {
            ToastUtil.showMessage(this,"保存失败: 非法团队名称");
        } else ToastUtil.showMessage(this,"保存失败");
    }

    private void requestLeaderEditTeam(String json) {
        mController.requestLeaderEditTeam(teamId, PreferenceUtil.getInstance().getShopId(), json);
    }

    /**
     * Same single-key JSON builder as in ModifyEnterKeyActivity; a failed put is printed and
     * leaves the object empty.
     */
    private String getJsonStr(String key, String modifyStr) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, modifyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            String content = modifyEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showMessage(this, "请输入内容!");
                return;
            }
            String jsonBody = null;
            if (mTitle.equals(TEAM_INFO)) {
                jsonBody = getJsonStr("team_description", content);
            } else if (mTitle.equals(TEAM_NAME)) {
                jsonBody = getJsonStr("team_name", content);
            }
            requestLeaderEditTeam(jsonBody);
        }
    }
}
