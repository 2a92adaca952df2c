/*
 * Sends a written reason for refusing a join request. onCreate sets the title, the send button and
 * a multi-line field. A send click reads the verify id and the member id from the intent under
 * VERIFY_ID and MEMBER_ID and passes them with the reason to ApplyingInfoController. Replies for
 * request code 3114 either close the screen with RESULT_OK or show a failure toast.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.ApplyingInfoController;

/**
 * 拒绝入团申请
 */
public class RefuseApplyActivity extends ModifyInfoBaseActivity{

    public static final String VERIFY_ID    = "vid";
    public static final String MEMBER_ID    = "memberid";
    private ApplyingInfoController mController;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new ApplyingInfoController(this);
        setTitleRes(R.string.refuseReason);
        setRightTitle(R.string.send);
        setBiggerEditText();
        tv_bar_right_title.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            if (modifyEditText.getText() == null) return;
            // There is no emptiness check here, so an empty field is sent as an empty reason
            // string.
            String reason = modifyEditText.getText().toString();
            String memberId = getIntent().getStringExtra(MEMBER_ID);
            String vid = getIntent().getStringExtra(VERIFY_ID);
            mController.requestRefuseApply(vid,memberId,reason);
        }
    }

    @Override public void onResponseSuccess(int successCode, String json) {
        super.onResponseSuccess(successCode, json);
        if (successCode == 3114) {
            ToastUtil.showMessage(this,"处理成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override public void onResponseFail(String errorCode, int requestCode, String message) {
        super.onResponseFail(errorCode, requestCode, message);
        if (requestCode == 3114) {
            ToastUtil.showMessage(this,"处理失败");
        }
    }
}
