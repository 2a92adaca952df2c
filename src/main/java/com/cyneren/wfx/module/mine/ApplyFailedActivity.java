/*
 * Shows the review-failed screen with the bar titled 审核提醒 and the right bar title hidden. Back
 * returns to MyIncomeOrWithdrawActivity. Confirm opens MyCertifyActivity for a result, and this
 * screen closes only when that returns RESULT_OK.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 申请返回失败
 */
public class ApplyFailedActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_fail;
    }
    @ViewInject(R.id.txt_confirm)
    private TextView txt_confirm ;

    @Override
    protected void initView() {
        super.initView();
        TextView bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        bar_title.setText("审核提醒");
        right_title.setVisibility(View.INVISIBLE);
    }

    /**
     * Both the back title and the confirm button are bound here.
     */
    @OnClick({R.id.tv_back_title, R.id.txt_confirm})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                Intent intent = new Intent(this,MyIncomeOrWithdrawActivity.class);
                // CLEAR_TOP reuses an existing MyIncomeOrWithdrawActivity in the task and removes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.txt_confirm:
                 // Reuses the intent variable declared in the first case, which stays in scope
                 // across the whole switch.
                 intent = new Intent(this,MyCertifyActivity.class);
                 intent.putExtra("auth_type",1);
                startActivityForResult(intent,1003);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1003 matches the certification launch above, so a cancelled certification
        // leaves this screen open.
        if(requestCode == 1003 && resultCode == RESULT_OK){
            finish();
        }
    }
}
