/*
 * Shows the withdrawal-request-succeeded page stretched to fill the window, with the bar titled
 * 提交成功 and the right title hidden. Its close button goes back to the income and withdrawal screen.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 提现申请成功
 */
public class DialogIncomeApplySuccessActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_money_successs;
    }


    @Override
    protected void initView() {
        super.initView();
        // 窗口铺满全屏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        bar_title.setText("提交成功");
        right_title.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.img_id_close})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_id_close:
                // CLEAR_TOP brings back an existing MyIncomeOrWithdrawActivity and drops whatever
                // lies above it in the task. The explicit finish() also ends this page in case it
                // does not sit above that one.
                Intent intent = new Intent(this, MyIncomeOrWithdrawActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

}
