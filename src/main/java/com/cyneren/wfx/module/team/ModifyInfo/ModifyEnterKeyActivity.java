/*
 * Lets the user change the team's entry key. initView adds a right-aligned copy text view below
 * the edit field and wires it and the save button to onClick. Both actions first run
 * checkEditText, which requires a trimmed length of 6 to 20 characters. Save wraps the text as a
 * one-field JSON object under invitecode and sends it through TeamInfoController with the team id
 * and the current shop id. Success code 3115 returns the entered text to the caller in the content
 * extra and closes the screen; any failure shows a generic toast.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamInfoController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改入团口令
 */
public class ModifyEnterKeyActivity extends ModifyInfoBaseActivity {

    private TextView               copyTv;
    private TeamInfoController     mController;
    private String                 teamId;

    @Override protected void initView() {
        super.initView();
        mController = new TeamInfoController(this);
        teamId = getIntent().getStringExtra("teamid");
        copyTv = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = Utils.dp2px(this, 10);
        layoutParams.rightMargin = Utils.dp2px(this, 10);
        copyTv.setGravity(Gravity.RIGHT);
        modifyRootLayout.addView(copyTv,layoutParams);

        copyTv.setText("复制口令");
        setRightTitle(R.string.save);
        tv_bar_right_title.setOnClickListener(this);
        modifyEditText.setHint(R.string.six2twentyStrings);
        copyTv.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v == copyTv) {
            // Validation also runs before copying, so a key that could not be saved is not put on
            // the clipboard.
            if (!checkEditText()) return;
            Utils.copyContent(this,modifyEditText.getText().toString());
            ToastUtil.showMessage(this,"复制成功!");
        }
        if (v.getId() == R.id.tv_bar_right_title) {
            if (!checkEditText()) return;
            requestLeaderEditTeam(getJsonStr("invitecode",modifyEditText.getText().toString()));
        }
    }

    private boolean checkEditText() {
        // Length is measured after trim: "  abc12  " counts as 5 and is refused, while " abcdef "
        // trims to 6 and passes, and the copied and sent text keeps both spaces.
        String content = modifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(this,"请输入内容!");
            return false;
        } else if (content.length() < 6 || content.length() > 20) {
            ToastUtil.showMessage(this,"入团口令在6-20个字符之内");
            return false;
        }
        return true;
    }

    /**
     * Builds a single-key JSON string such as {"invitecode":"abcdef"}; if put throws, the
     * exception is printed and the returned string lacks the key.
     */
    private String getJsonStr(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void requestLeaderEditTeam(String json) {
        mController.requestLeaderEditTeam(teamId, PreferenceUtil.getInstance().getShopId(), json);
    }

    @Override public void onResponseSuccess(int successCode, String json) {
        super.onResponseSuccess(successCode, json);
        if (successCode == 3115) {
            disMissLoadingDialog();
            Intent data = new Intent();
            // The field is read again when the reply arrives, so the value returned is whatever
            // the field holds at that moment.
            data.putExtra("content",modifyEditText.getText().toString());
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    @Override public void onResponseFail(String errorCode, int requestCode, String message) {
        super.onResponseFail(errorCode, requestCode, message);
        disMissLoadingDialog();
        ToastUtil.showMessage(this,"保存失败");
    }
}
