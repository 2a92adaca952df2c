/*
 * Edits the team nickname and shows a live count of remaining characters. onCreate appends a
 * counter text view to the root layout, caps input at MAX_LENGTH with a LengthFilter and installs
 * a TextWatcher that rewrites the counter on each change. It then loads the current nickname from
 * the intent. The done button sends the non-empty text through a new ModifyTeamNickController with
 * the member shop id and team id. Success code 3220 returns the text in the nickname extra and
 * closes the screen, and any failure shows the server's message.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ModifyTeamNickController;

/**
 * 修改团队昵称
 */

public class ModifyTeamNickActivity extends ModifyInfoBaseActivity {
    /**
     * Kept apart from the inherited modifyRootLayout; onCreate fills it by looking up the same
     * view id.
     */
    private LinearLayout modifyRootLayout;
    private String teamid;
    private String memberShopId;
    private String nickName;
    private static final int MAX_LENGTH = 20;
    private TextView showTextNumTv;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        modifyRootLayout = (LinearLayout) findViewById(R.id.modifyRootLayout);
        showTextNumTv=new TextView(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin= Utils.dp2px(this,6);
        modifyRootLayout.addView(showTextNumTv, layoutParams);
        showTextNumTv.setGravity(Gravity.RIGHT);
        tv_bar_right_title.setOnClickListener(this);
        tv_bar_right_title.setText("完成");
        teamid = getIntent().getStringExtra("teamid");
        memberShopId = getIntent().getStringExtra("membershopid");
        nickName = getIntent().getStringExtra("content");
        // The LengthFilter counts chars, so with MAX_LENGTH 20, text past 20 chars that passes
        // through the filter is dropped.
        InputFilter[] textFilters = { new InputFilter.LengthFilter(MAX_LENGTH) };
        modifyEditText.setMaxLines(1);
        modifyEditText.setFilters(textFilters);
        modifyEditText.setEllipsize(TextUtils.TruncateAt.END);
        modifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: a 7-character nickname gives 20 - 7 = 13 remaining.
                String text="还可以填写"+(MAX_LENGTH-s.length())+"个字符";
                showTextNumTv.setText(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is added so the counter is filled for the starting text; otherwise
        // the counter stays blank until the first edit.
        modifyEditText.setText(nickName);
        if(!TextUtils.isEmpty(nickName)){
            // Puts the cursor at the end of the loaded nickname.
            modifyEditText.setSelection(modifyEditText.getText().length());
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            // Stored in a field so that onResponseSuccess returns the text that was sent, even if
            // the field changes while the request is pending.
            nickName = modifyEditText.getText().toString();
            if(TextUtils.isEmpty(nickName)){
                showToast("团队昵称不能为空");
               return;
            }
            ModifyTeamNickController controller = new ModifyTeamNickController(this);
            controller.requestModifyTeamNick(nickName,memberShopId,teamid);
        }
    }

    @Override public void onResponseSuccess(int successCode, String json) {
        super.onResponseSuccess(successCode, json);
        if(successCode == 3220){
            Intent intent=new Intent();
            intent.putExtra("nickname",nickName);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override public void onResponseFail(String errorCode, int requestCode, String message) {
        super.onResponseFail(errorCode, requestCode, message);
        // The toast uses the application context, an empty message shows nothing, and the loading
        // dialog is hidden either way.
        if(!TextUtils.isEmpty(message))  ToastUtil.showMessage(JalvadorApplication.instance,message);
        hideLoadingDialog();
    }
}
